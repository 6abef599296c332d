/*
 * Posts a vicinity request to the social-around service and hands the parsed list of discovery
 * beans back through a ModelListener. getUrl builds the address from the IP that IPGroupMgr
 * resolves for the domain. obtainSocialVicinity chooses the endpoint path from the request's
 * filter type. Its response callback parses the body and forwards either the list or a failure
 * code to the listener.
 */
package com.syvero.toon.business.interestgroup.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.interestgroup.contract.InterestGroupVicinityContract;
import com.syvero.toon.common.network.TNPService;
import com.syvero.toon.common.toontnp.common.HttpResponseListener;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.tak.social.around.activities.bean.SocialVicinityRequestBean;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestGroupVicinityModel implements InterestGroupVicinityContract.Model {
    /**
     * Returns the IP that IPGroupMgr resolves for the domain, or an empty string when it has none,
     * so getUrl never concatenates the text "null" into the address.
     */
    private String getIP(String domain) {
        String data = IPGroupMgr.getInstance().getIPByDomain(domain);
        if (data == null) {
            data = "";
        }
        return data;
    }

    private String getUrl(String domain, String URL) {
        return "http://" + getIP(domain) + URL;
    }
    @Override
    public void obtainSocialVicinity(SocialVicinityRequestBean requestBean, final ModelListener<List<DiscoveryListBean>> modelListener) {
        // A null request throws before any network request is queued.
        if (requestBean == null)
            throw new NullPointerException("map is null");
        String uri;
        // A null filter type selects /periphery, and any non-null value selects
        // /peripheralActivities.
        if (requestBean.getFilterType() == null) {
            uri = "/periphery";
        } else {
            uri = "/peripheralActivities";
        }
        TNPService.getInstance().addPostStringRequest(getUrl("v2.api.socialaround.example", uri), requestBean, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // With no listener the body is not parsed at all, so parse errors in that case
                    // are never reported.
                    if (modelListener != null) {
                        JSONObject resultJSON = new JSONObject(result);
                        Gson gson = new Gson();
                        Type retList = new TypeToken<List<DiscoveryListBean>>() {
                        }.getType();
                        // The list is read from the "date" key. A body that isn't an object or
                        // lacks that array logs the JSONException and reports onFail.
                        List<DiscoveryListBean> resultBean = gson.fromJson(resultJSON.getJSONArray("date").toString(), retList);
                        modelListener.onSuccess(resultBean);
                    }
                } catch (JSONException jsone) {
                    jsone.printStackTrace();
                    if (modelListener != null) modelListener.onFail(-1, "");
                }
            }

            @Override
            public boolean onFail(int statusCode) {
                // Transport failures pass the HTTP status code through unchanged, with an empty
                // message.
                if (modelListener != null) modelListener.onFail(statusCode, "");
                return false;
            }
        });
    }
}
