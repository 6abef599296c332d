/*
 * Sends a payload as a Volley POST form, wrapping it in a ParamWrapper with the current auth JSON
 * and serialising it with Gson under the key "toonKey". The URL is worked out each time it is
 * asked for, from the IP group registered for the domain, or from the domain itself. On error the
 * request re-queues itself while the group yields another IP, and it reports a failure to the
 * listener only when no further IP is available.
 */
package com.syvero.toon.common.network;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.toon.common.toontnp.common.HttpResponseListener;
import com.syvero.toon.common.toontnp.common.IPGroup;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.core.volley.AuthFailureError;
import com.syvero.toon.core.volley.RequestQueue;
import com.syvero.toon.core.volley.VolleyError;
import com.syvero.toon.core.volley.request.StringRequest;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class TNPRequest extends StringRequest {
    private RequestQueue mQueue;
    private String mDomain;
    private HttpResponseListener<String> mCallBack;
    private Object mTnpData;
    private String ipAddress;
    private IPGroup mIpGroup;
    private String appendUrl;

    public TNPRequest(RequestQueue queue, String url, String appendUrl, HttpResponseListener<String> callBack, Object data) {
        // 1 = POST
        super(1, null, null, null);
        mQueue = queue;
        mDomain = url;
        mCallBack = callBack;
        mTnpData = data;
        this.appendUrl = appendUrl;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        ParamWrapper data = new ParamWrapper(mTnpData);
        data.setAuthKey(TNPService.getAuthJson());
        Gson gson = new Gson();
        // The instanceof test is always true for a Gson local, so the instrumented toJson is the
        // branch that runs.
        map.put("toonKey", !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data));
        return map;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }


    @Override
    public void deliverError(VolleyError error) {
        boolean isReconnect = false;
        if (mIpGroup != null) {
            // A non-null next IP means another address is left to try; the same request object
            // goes back on the queue and the listener is not told of this error.
            String ip = mIpGroup.nextIp();
            if (ip != null) {
                isReconnect = true;
                ipAddress = ip;
                mQueue.add(this);
            }
        }

        if (!isReconnect && mCallBack != null) {
            // Stays -1 when no HTTP response arrived, such as on a timeout or connection failure;
            // otherwise it is the server's status code.
            int code = -1;
            if (error.networkResponse != null) {
                code = error.networkResponse.statusCode;
            }
            mCallBack.onFail(code);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (mCallBack != null) {
            mCallBack.onSuccess(response);
        }
    }

    @Override
    public String getUrl() {
        // The group is looked up again on every call and kept in mIpGroup so that deliverError can
        // move to the next IP.
        mIpGroup = IPGroupMgr.getInstance().getGroup(mDomain);
        if (mIpGroup != null) {
            ipAddress = mIpGroup.getCurrentIp();
        } else if (mDomain != null && !mDomain.equals("") &&
                (!appendUrl.startsWith("http://") && !appendUrl.startsWith("https://"))) {
            // The domain is used as the host only when appendUrl is a relative path; an absolute
            // appendUrl leaves ipAddress as an earlier call set it.
            ipAddress = mDomain;
        }
        if (ipAddress != null) {
            String flag = null;
            String str;
            StringBuilder sb;
            if (!ipAddress.contains("://")) {
                flag = "http://";
            }
            sb = new StringBuilder();
            if (flag != null) {
                sb.append(flag);
            }
            sb.append(ipAddress);
            sb.append(appendUrl);
            str = sb.toString();
            return str;
        }
        // Reached only when no address was ever resolved, e.g. with no group and an empty domain.
        return "";
    }

}
