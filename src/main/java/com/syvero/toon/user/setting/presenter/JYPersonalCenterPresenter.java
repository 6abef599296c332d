/*
 * Replaces the parent's personal-center menu with six fixed entries, each built from a label, an
 * icon resource and a boolean flag.
 */
package com.syvero.toon.user.setting.presenter;

import com.syvero.toon.R;
import com.syvero.toon.common.disposal.ui.ComListItemView;

import java.util.ArrayList;
import java.util.List;

public class JYPersonalCenterPresenter extends PersonalCenterPresenter {

	@Override
	public List<ComListItemView.ComListItem> getListData (){
		// A new list is built on each call, unlike the settings presenters that refill one shared
		// field.
		List<ComListItemView.ComListItem> dataList = new ArrayList<>();
		// The flag is true only for this entry and the fifth.
		ComListItemView.ComListItem data = new ComListItemView.ComListItem("收藏", R.drawable.icon_my_collection, true);
		dataList.add(data);
		data = new ComListItemView.ComListItem("常用信息管理", R.drawable.icon_my_consult, false);
		dataList.add(data);
		data = new ComListItemView.ComListItem("常用地址管理", R.drawable.icon_my_address, false);
		dataList.add(data);
		data = new ComListItemView.ComListItem("帮助与反馈", R.drawable.icon_my_feedback, false);
		dataList.add(data);
		data = new ComListItemView.ComListItem("帐户设置", R.drawable.icon_my_account, true);
		dataList.add(data);
		data = new ComListItemView.ComListItem("通用设置", R.drawable.icon_my_common, false);
		dataList.add(data);
		return dataList;
	}

}
