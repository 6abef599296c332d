package com.syvero.toon.business.homepageround.models;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.homepageround.bean.SearchOfAmbitusResponse;
import com.syvero.toon.business.homepageround.contract.ANewHomePageRoundContract;

import java.util.List;

import rx.Observable;

/**
 * The nearby page's data: the kinds of places one can browse (each with the type code of its
 * search filter) and, as NewHomePageRoundSearchModel, the place search itself.
 */
public class ANewHomePageRoundModel extends NewHomePageRoundSearchModel implements ANewHomePageRoundContract.Model {

    private static final String PATH_TYPES = "/around/getTypeList";

    @Override
    public Observable<List<SearchOfAmbitusResponse>> onSearchRound() {
        return post(PATH_TYPES, null, new TypeToken<List<SearchOfAmbitusResponse>>() {
        }.getType());
    }
}
