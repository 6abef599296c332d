package com.syvero.toon.common.toontnp.common;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Calls the backend and reads its answer {"meta":{"code":..,"message":..},"data":..} into a pair
 * of the meta and the data, the data as JSON (its toString is the JSON text). A domain is a bare
 * host, a URL with its scheme, or empty with the whole URL in path; IPGroupMgr's interceptor sends
 * it to the address that serves it. The signed-in user goes along in the headers. No answer, or one without meta, ends
 * the Observable with RxError(-1, -1).
 */
public class ToonServiceRxWrapper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final ToonServiceRxWrapper INSTANCE = new ToonServiceRxWrapper();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(IPGroupMgr.getInstance().getInterceptor())
            .build();

    private final Gson gson = new Gson();

    public static ToonServiceRxWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * Drops every request in flight; their Observables end with RxError(-1, -1).
     */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    /**
     * POSTs params (a Map, or a bean whose fields become the form fields) as a form.
     */
    public Observable<Pair<MetaBean, Object>> addPostStringRequest(String domain, String path, Object params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, JsonElement> field : fields(params)) {
            form.add(field.getKey(), text(field.getValue()));
        }
        return call(domain, path, "POST", form.build(), null);
    }

    /**
     * POSTs body as JSON.
     */
    public Observable<Pair<MetaBean, Object>> addPostJsonRequest(String domain, String path, Object body) {
        return call(domain, path, "POST", RequestBody.create(JSON, body == null ? "{}" : gson.toJson(body)), null);
    }

    /**
     * POSTs body as JSON and emits the meta with the data read as type, whatever the meta's code.
     * Object keeps the data as JSON (JsonNull when the answer has none); any other type reads a
     * JSON null as null.
     */
    public <T> Observable<Pair<MetaBean, T>> postJsonPair(String domain, String path, Object body, final Type type) {
        return addPostJsonRequest(domain, path, body).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, T>>() {
            @Override
            public Pair<MetaBean, T> call(Pair<MetaBean, Object> pair) {
                return new Pair<>(pair.first, ToonServiceRxWrapper.this.<T>data(pair.second, type));
            }
        });
    }

    /**
     * POSTs body as JSON and emits the data read as type (as postJsonPair reads it) when the
     * meta's code is 0; any other code ends the Observable with RxError(1, code, message).
     */
    public <T> Observable<T> postJson(String domain, String path, Object body, final Type type) {
        return addPostJsonRequest(domain, path, body).flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, Object> pair) {
                if (pair.first.getCode() != 0) {
                    return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
                }
                return Observable.just(ToonServiceRxWrapper.this.<T>data(pair.second, type));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T data(Object json, Type type) {
        return type == Object.class ? (T) json : gson.<T>fromJson(json.toString(), type);
    }

    /**
     * GETs path with params (a Map or a bean) as its query.
     */
    public Observable<Pair<MetaBean, Object>> addGetStringRequest(String domain, String path, Object params) {
        return call(domain, path, "GET", null, params);
    }

    private Iterable<Map.Entry<String, JsonElement>> fields(Object params) {
        if (params == null) {
            return new JsonObject().entrySet();
        }
        JsonElement tree = gson.toJsonTree(params);
        return tree.isJsonObject() ? tree.getAsJsonObject().entrySet() : new JsonObject().entrySet();
    }

    private static String text(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private Observable<Pair<MetaBean, Object>> call(final String domain, final String path, final String method,
                                                    final RequestBody body, final Object query) {
        return Observable.fromCallable(new Callable<Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call() throws Exception {
                Request.Builder request = new Request.Builder();
                HttpUrl url = url(domain, path);
                if (query != null) {
                    HttpUrl.Builder withQuery = url.newBuilder();
                    for (Map.Entry<String, JsonElement> field : fields(query)) {
                        withQuery.addQueryParameter(field.getKey(), text(field.getValue()));
                    }
                    url = withQuery.build();
                }
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
                request.url(url).method(method, body)
                        .header("X-Toon-User-ID", sp.getUserId())
                        .header("X-Toon-User-Token", sp.getToken())
                        .header("X-Toon-Device-ID", sp.getDeviceId());
                try (Response response = client.newCall(request.build()).execute()) {
                    return parse(response.body() != null ? response.body().string() : null);
                } catch (IOException e) {
                    throw RxError.create(-1, -1, e.getMessage());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private static HttpUrl url(String domain, String path) {
        String full;
        if (TextUtils.isEmpty(domain)) {
            full = path;
        } else if (domain.startsWith("http://") || domain.startsWith("https://")) {
            full = domain + path;
        } else {
            full = "http://" + domain + path;
        }
        HttpUrl url = HttpUrl.parse(full);
        if (url == null) {
            throw RxError.create(-1, -1, "bad address " + full);
        }
        return url;
    }

    private Pair<MetaBean, Object> parse(String text) {
        JsonObject answer;
        try {
            JsonElement element = text == null ? null : JsonParser.parseString(text);
            answer = element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null || !answer.has("meta") || !answer.get("meta").isJsonObject()) {
            throw RxError.create(-1, -1);
        }
        MetaBean meta = gson.fromJson(answer.get("meta"), MetaBean.class);
        JsonElement data = answer.has("data") ? answer.get("data") : JsonNull.INSTANCE;
        return new Pair<MetaBean, Object>(meta, data);
    }
}
