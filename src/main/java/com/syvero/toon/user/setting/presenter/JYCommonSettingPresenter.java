/*
 * Narrows the common-settings list to the blacklist entry alone, keeping id 3 as in the parent's
 * list.
 */
package com.syvero.toon.user.setting.presenter;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.user.TNPUserCommonSettingItem;

import java.util.List;

public class JYCommonSettingPresenter extends CommonSettingPresenter{

	@Override
	public List<TNPUserCommonSettingItem> getListData() {
		items.clear();
		TNPUserCommonSettingItem blackList = new TNPUserCommonSettingItem();
		blackList.setId(3);
		// Unlike the parent's entry, setShow is not called here.
		blackList.setName(mView.getContext().getString(R.string.common_setting_blacklist));
		items.add(blackList);
		return items;
	}

}
