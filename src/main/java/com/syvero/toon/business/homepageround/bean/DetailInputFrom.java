package com.syvero.toon.business.homepageround.bean;

/**
 * What the nearby-place detail page is opened with: the user id and the chosen place (POI), which
 * is passed on as JSON.
 */
public class DetailInputFrom {

    private String userid;
    private POI poi;

    public DetailInputFrom(String userid, POI poi) {
        this.userid = userid;
        this.poi = poi;
    }

    public String getUserid() {
        return userid;
    }

    public POI getPoi() {
        return poi;
    }

    /**
     * One place: id, type code, distance, address, name, latitude and longitude as text, and a flag
     * ("1" when picked from the search list).
     */
    public static class POI {

        private String uid;
        private String type;
        private int distance;
        private String address;
        private String name;
        private String flag;
        private String latitude;
        private String longitude;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
