package com.syvero.toon.business.discovery.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.discovery.model.DiscoveryHomeCacheDBMgr;

import java.util.List;

/**
 * The discovery page's content, read section by section from the DiscoveryResultBean set last, or
 * from the page cached by DiscoveryHomeCacheDBMgr where that result has no such section:
 * banners "fxgg", recommended "fxtj", column menu "fxlm", section settings "fxmk", activities
 * "fxhd", services "fxfw", teachers "fxms", masters "fxdr" and news flashes "fxky". setData must
 * be called before any getter.
 */
public class DiscoveryHomeBean {

    private DiscoveryResultBean data;

    public void setData(DiscoveryResultBean data) {
        this.data = data;
    }

    public List<DiscoveryHomeBannerBean> getBannerBeans() {
        return section(data.getFxgg(), "fxgg", new TypeToken<List<DiscoveryHomeBannerBean>>() {
        });
    }

    public List<DiscoveryHomeHotBeans> getHotBeans() {
        return section(data.getFxtj(), "fxtj", new TypeToken<List<DiscoveryHomeHotBeans>>() {
        });
    }

    public List<DiscoveryColumnBean> getColumnBeans() {
        return section(data.getFxlm(), "fxlm", new TypeToken<List<DiscoveryColumnBean>>() {
        });
    }

    public List<DiscoveryHomeConfigsBean> getConfigBeans() {
        return section(data.getFxmk(), "fxmk", new TypeToken<List<DiscoveryHomeConfigsBean>>() {
        });
    }

    public List<DiscoveryHotActivityBean> getActivityBeans() {
        return section(data.getFxhd(), "fxhd", new TypeToken<List<DiscoveryHotActivityBean>>() {
        });
    }

    public List<DiscoveryServiceBean> getServiceBeans() {
        return section(data.getFxfw(), "fxfw", new TypeToken<List<DiscoveryServiceBean>>() {
        });
    }

    public List<DiscoveryTeacherBean> getTeacherBeans() {
        return section(data.getFxms(), "fxms", new TypeToken<List<DiscoveryTeacherBean>>() {
        });
    }

    public List<DiscoveryMasterBean> getMasterBean() {
        return section(data.getFxdr(), "fxdr", new TypeToken<List<DiscoveryMasterBean>>() {
        });
    }

    public List<DiscoveryHomeAboutFastBeans> getAboutFastBeans() {
        return section(data.getFxky(), "fxky", new TypeToken<List<DiscoveryHomeAboutFastBeans>>() {
        });
    }

    /**
     * @return the section of the result set last, or, when it has none, the one cached under its code
     */
    private static <T> List<T> section(List<T> fromResult, String code, TypeToken<List<T>> type) {
        if (fromResult != null) {
            return fromResult;
        }
        String cached = DiscoveryHomeCacheDBMgr.getInstance().getData(code);
        return TextUtils.isEmpty(cached) ? null : new Gson().<List<T>>fromJson(cached, type.getType());
    }
}
