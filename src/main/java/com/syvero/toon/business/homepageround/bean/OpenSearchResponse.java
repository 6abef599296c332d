package com.syvero.toon.business.homepageround.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the nearby search: the places found.
 */
public class OpenSearchResponse {

    private List<DocsBean> docs;

    public List<DocsBean> getDocs() {
        return docs;
    }

    /**
     * One place found, also used for the placeholder rows of the list (viewType 1 with a name such
     * as "openGps" or "emptyData" and a text in info or address) and as a search history entry,
     * stamped with historyTime and the user id. latitudeLongitude reads "lat,lng".
     */
    public static class DocsBean implements Serializable {

        private String id;
        private String uid;
        private String name;
        private String address;
        private String typeCode;
        /** in metres; -1 when the search was sent no position */
        private double distance = -1;
        private String latitudeLongitude;
        private int viewType;
        private String info;
        private String historyTime;
        private String userid;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public double getDistance() {
            return distance;
        }

        public String getLatitudeLongitude() {
            return latitudeLongitude;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setHistoryTime(String historyTime) {
            this.historyTime = historyTime;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
