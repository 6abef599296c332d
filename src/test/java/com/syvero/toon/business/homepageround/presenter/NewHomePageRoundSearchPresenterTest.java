package com.syvero.toon.business.homepageround.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.bean.SearchOfAmbitusResponse;
import com.syvero.toon.business.homepageround.contract.ANewHomePageRoundContract;
import com.syvero.toon.business.homepageround.util.HistoryUtil;
import com.syvero.toon.business.homepageround.view.HomePageSelectCityActivity;
import com.syvero.toon.business.homepageround.view.NewHomePageRoundSearchActivity;
import com.syvero.toon.common.dao.entity.SelectCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby search: a keyword search (NewHomePageRoundSearchPresenter) lists places nearest
 * first, page by page, and a tapped place opens its detail and goes into the history
 * (HistoryUtil); the nearby page (ANewHomePageRoundPresenter) lists the kinds of place around and
 * a city picked limits them to that city.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomePageRoundSearchPresenterTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000031", "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.995120);
        here.setLongitude(116.468230);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String name(ListView list, int position) {
        return ((OpenSearchResponse.DocsBean) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void aKeywordListsPlacesNearestFirstPageByPageAndATappedPlaceOpensAndEntersTheHistory() throws Exception {
        Activity search = Robolectric.buildActivity(NewHomePageRoundSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        EditText keyword = (EditText) search.findViewById(R.id.et_round_search);
        ListView list = (ListView) search.findViewById(R.id.lv_round_search);
        TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        keyword.setText("  ");
        search.findViewById(R.id.tv_round_search_btn).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        keyword.setText("朝阳区");
        search.findViewById(R.id.tv_round_search_btn).performClick();
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 11, 5000));
        assertEquals("望京小学", name(list, 0));
        assertEquals("小学门口书店", name(list, 1));
        more.performClick();
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 13, 5000));
        more.performClick();
        assertTrue(host.runUntil(() -> "没有更多了".equals(more.getText().toString()), 5000));
        assertEquals(13, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        String poi = Uri.parse(AppHost.webPage(detail)).getQueryParameter("poi");
        assertTrue(poi, poi.contains("\"name\":\"小学门口书店\"") && poi.contains("\"uid\":\"p008\""));
        assertEquals("小学门口书店", HistoryUtil.getInstance().getHistory().get(0).getName());
    }

    @Test
    public void theHistoryKeepsTheLastOpenedFirstOnceEachDropsWhatIsRemovedAndIsTheUsersOwn() {
        HistoryUtil history = HistoryUtil.getInstance();
        String[] ids = {"p001", "p002", "p003", "p001"};
        for (String id : ids) {
            history.addHistory(new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + id + "\"}", OpenSearchResponse.DocsBean.class));
        }
        OpenSearchResponse.DocsBean empty = new OpenSearchResponse.DocsBean();
        empty.setName("emptyData");
        history.addHistory(empty);
        List<String> order = new ArrayList<>();
        for (OpenSearchResponse.DocsBean place : history.getHistory()) {
            order.add(place.getId());
        }
        assertEquals(java.util.Arrays.asList("p001", "p003", "p002"), order);

        history.remove(history.getHistory().get(1));
        assertEquals(2, history.getHistory().size());
        assertEquals("p002", history.getHistory().get(1).getId());

        host.signIn("13900000032", "abc12345");
        assertTrue(history.getHistory().isEmpty());
    }

    @Test
    public void theNearbyPageListsTheKindsAroundAndAPickedCityLimitsThePlacesToIt() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> cities = new ArrayList<>();
        List<Object> kinds = new ArrayList<>();
        ANewHomePageRoundContract.View view = (ANewHomePageRoundContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ANewHomePageRoundContract.View.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return screen;
                        case "hasPermission":
                            return true;
                        case "setCity":
                            cities.add((String) args[0]);
                            return null;
                        case "setType":
                            kinds.addAll((List<?>) args[0]);
                            return null;
                        default:
                            return null;
                    }
                });
        ANewHomePageRoundPresenter presenter = new ANewHomePageRoundPresenter(view);
        presenter.onShow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertTrue(host.runUntil(() -> kinds.size() == 6, 5000));

        presenter.jumpToSelectCity();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePageSelectCityActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(HomePageSelectCityActivity.class, pick).setup().get();
        ListView list = findList(select.getWindow().getDecorView());
        assertEquals("当前定位：定位失败", list.getAdapter().getItem(0));
        list.performItemClick(null, 13, 13);
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals("杭州", ((SelectCity) picked.getSerializableExtra("city")).getName());

        presenter.onActivityResult(13, Activity.RESULT_OK, picked);
        assertEquals("杭州", cities.get(cities.size() - 1));
        assertTrue(host.runUntil(() -> !presenter.getRoundData().isEmpty(), 5000));
        assertEquals("emptyData", presenter.getRoundData().get(0).getName());
        presenter.loadData((SearchOfAmbitusResponse) kinds.get(4), "0", false);
        assertTrue(host.runUntil(() -> "西湖小学".equals(presenter.getRoundData().get(0).getName()), 5000));
        assertEquals(1, presenter.getRoundData().size());
        presenter.onDestroyPresenter();
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
