/*
 * Runs three keyword searches that differ only in their request path, all through one private
 * search method. That method posts a JSON body of keyword, offset and limit to DOMAIN with the
 * path, switches the answer to the main thread and relays it to the ModelListener. Each call
 * stands alone: nothing is shared between requests except the constant domain.
 */
package com.syvero.toon.business.discovery.provider;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Searches cards, groups and gateways by keyword through the backend's search service, one page
 * at a time; each result carries its feed. The listener hears on the main thread, with the
 * backend's code on a refusal (an empty keyword is refused) or -1 when no answer came.
 */
public class DiscoveryVicinityProvider implements IDiscoveryVicinityProvider {

    /**
     * The host for all three searches; the paths are chosen by the public methods.
     */
    static final String DOMAIN = "search.app.example";

    @Override
    public void getVicinityDataByCard(String keyword, int offset, int pageSize, ModelListener<List<DiscoveryListBean>> listener) {
        search("/search/card", keyword, offset, pageSize, listener);
    }

    @Override
    public void getVicinityDataByGroup(String keyword, int offset, int pageSize, ModelListener<List<DiscoveryListBean>> listener) {
        search("/search/group", keyword, offset, pageSize, listener);
    }

    @Override
    public void getVicinityDataByGateway(String keyword, int offset, int pageSize, ModelListener<List<DiscoveryListBean>> listener) {
        search("/search/gateway", keyword, offset, pageSize, listener);
    }

    /**
     * The path picks the kind of result; the body and the handling of the answer are the same for
     * all three kinds.
     */
    private static void search(String path, String keyword, int offset, int pageSize,
                               final ModelListener<List<DiscoveryListBean>> listener) {
        Map<String, Object> input = new HashMap<>();
        input.put("keyword", keyword);
        input.put("offset", offset);
        // The page size goes out under "limit", so the backend gets items to skip (offset) and
        // items to return (limit).
        input.put("limit", pageSize);
        // A TypeToken is needed because List<DiscoveryListBean>.class cannot be written in Java,
        // since generics are erased; the anonymous subclass keeps the full element type for
        // parsing.
        ToonServiceRxWrapper.getInstance().<List<DiscoveryListBean>>postJson(DOMAIN, path, input,
                new TypeToken<List<DiscoveryListBean>>() {
                }.getType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DiscoveryListBean>>() {
                    // Left empty: the listener hears only onSuccess or onFail, never completion.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any other Throwable carries no backend code, so it is reported as -1
                        // with a null message, the same as when no answer came.
                        RxError error = e instanceof RxError ? (RxError) e : null;
                        listener.onFail(error != null ? error.errorCode : -1, error != null ? error.errorMessage : null);
                    }

                    @Override
                    public void onNext(List<DiscoveryListBean> result) {
                        // The list goes to the listener as parsed and may be empty; paging onward
                        // is up to the caller.
                        listener.onSuccess(result);
                    }
                });
    }
}
