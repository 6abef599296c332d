/*
 * Builds the entry list for an about screen and replaces the parent presenter's list with an
 * agreement item and an item titled from the app name. A further item is added only on one domain.
 */
package com.syvero.user.setting.presenter;

import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.core.utils.ToonMetaData;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.user.TNPUserCommonSettingItem;

import java.util.List;

public class JYAboutToonPresenter extends AboutToonPresenter {
    public JYAboutToonPresenter(IBaseView baseView) {
        super(baseView);
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        // The inherited list is reused across calls, so clearing it first keeps repeated calls
        // from duplicating entries. The same list object is returned.
        items.clear();

        TNPUserCommonSettingItem item1 = new TNPUserCommonSettingItem();
        item1.setId(2);
        item1.setName(mView.getContext().getString(R.string.user_agreement));
        item1.setShow(true);
        items.add(item1);

        TNPUserCommonSettingItem item2 = new TNPUserCommonSettingItem();
        item2.setId(4);
        item2.setName(String.format(mView.getContext().getResources().getString(R.string.user_title_1), CommonConfig.APP_NAME));
        items.add(item2);
        // TextUtils.equals accepts null, so an unset TOON_DOMAIN just skips this item.
        if (TextUtils.equals(ToonMetaData.TOON_DOMAIN, "t100.")) {
            TNPUserCommonSettingItem item3 = new TNPUserCommonSettingItem();
            item3.setId(15);
            item3.setName("资源测试");
            item3.setShow(true);
            items.add(item3);
        }

        return items;
    }
}
