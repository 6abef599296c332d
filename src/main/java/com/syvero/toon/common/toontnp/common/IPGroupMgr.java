package com.syvero.toon.common.toontnp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvero.toon.core.utils.AppContextUtils;

import java.io.IOException;
import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Where the backend is reached. By default each domain is its own address. The setting "server"
 * (host:port) in the shared preferences file "ip_group" sends every backend domain to that one
 * address instead, and "im" gives the IM server's address.
 */
public class IPGroupMgr {

    public static final String SP_NAME = "ip_group";
    public static final String KEY_SERVER = "server";
    public static final String KEY_IM = "im";

    /** the IM server when no setting names one */
    private static final String DEFAULT_IM_ADDRESS = "im.app.example:20001";

    private static final IPGroupMgr INSTANCE = new IPGroupMgr();

    public static IPGroupMgr getInstance() {
        return INSTANCE;
    }

    private SharedPreferences settings() {
        return AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the address ("host:port" or host) that serves the domain, or null for no domain
     */
    public String getIPByDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        String server = settings().getString(KEY_SERVER, null);
        return TextUtils.isEmpty(server) ? domain : server;
    }

    /**
     * @return the addresses of the domain, or null for no domain
     */
    public IPGroup getGroup(String domain) {
        String ip = getIPByDomain(domain);
        return ip == null ? null : new IPGroup(Collections.singletonList(ip));
    }

    /**
     * @return an HTTP client interceptor that sends each request to the address serving its host:
     * where that is another address, over http to it, with the host kept in the Host header; a
     * request to that address's own host (on any port) goes as it is
     */
    public Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                String address = getIPByDomain(url.host());
                if (address == null || address.equals(url.host())) {
                    return chain.proceed(request);
                }
                HttpUrl target = HttpUrl.parse("http://" + address);
                if (target == null || target.host().equals(url.host())) {
                    return chain.proceed(request);
                }
                HttpUrl mapped = url.newBuilder().scheme("http").host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(mapped).header("Host", url.host()).build());
            }
        };
    }

    public String getImIpAddress() {
        return settings().getString(KEY_IM, DEFAULT_IM_ADDRESS);
    }
}
