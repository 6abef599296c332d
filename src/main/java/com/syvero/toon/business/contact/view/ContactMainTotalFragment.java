/*
 * Shows the contacts home screen: category rows for friends, colleagues, services, groups and
 * chats with their counts, a not-exchanged badge, a search entry, a card-switch button and a phone
 * address book footer. A ContactMainTotalPresenter built in onCreateContentView loads the data,
 * and the count setters and showColleagueItem/showServiceItem write it straight into the views
 * cached by initContentView. Loading starts from onResume (only while the host ContactMainActivity
 * shows tab 0), from onShow and from refresh. Row taps go through a numeric source code to
 * OpenContactAssist or a provider. onDestroy releases the callback and the presenter.
 */
package com.syvero.toon.business.contact.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.provider.AddressBookProvider;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.contact.contract.ContactInterface;
import com.syvero.toon.business.contact.contract.ContactMainDetailInterface;
import com.syvero.toon.business.contact.contract.ContactMainTotalContract;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.contact.presenter.ContactMainTotalPresenter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.CardsListPanel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;

/**
 * Besides serving as the presenter's view, it passes receiver registration through to the host
 * activity for whoever calls registerReceiver and unregisterReceiver.
 */
public class ContactMainTotalFragment extends BaseFragment implements View.OnClickListener, ContactMainDetailInterface, ContactMainTotalContract.View{
    private TextView mExchangeNum;
    private RelativeLayout mRlChangeNum;
    private RelativeLayout mFriend;
    private RelativeLayout mColleague;
    private RelativeLayout mService;
    private RelativeLayout mGroup;
    private RelativeLayout mChat;
    private TextView mFriendNum;
    private TextView mColleagueNum;
    private TextView mServiceNum;
    private TextView mGroupNum;
    private TextView mChatNum;
    private RelativeLayout mFooterItem;
    private ImageView mIconTips;
    private TextView mFooterNum;
    private TextView mIconChange;
    private View mSearch;
    private View mView;
    /**
     * Created in onCreateContentView and may be replaced through setPresenter; onDestroy sets it
     * to null, after which refresh does nothing.
     */
    private ContactMainTotalContract.Presenter mPresenter;
    @Override
    protected Header onCreateHeader(RelativeLayout viewGroup) {
        return null;
    }

    @Override
    protected View onCreateContentView() {
        // The views are inflated only after this line, so a view callback made from the
        // presenter's constructor would find null fields.
        mPresenter=new ContactMainTotalPresenter(this);
        hideTitleView();
        initContentView();
        registerListener();
        return mView;
    }



    /**
     * Inflates the layout once and caches each view that the count setters and listeners later
     * touch; registerListener depends on these fields already being set.
     */
    private void initContentView() {
        mView = View.inflate(getActivity(), R.layout.fragment_first_contact_view, null);
        mExchangeNum = (TextView) mView.findViewById(R.id.tv_contact_main_not_exchange);
        mRlChangeNum= (RelativeLayout) mView.findViewById(R.id.rl_contact_main_not_exchange);
        mSearch = mView.findViewById(R.id.search_input_et);

        mIconChange = (TextView) mView.findViewById(R.id.iv_change_feed);
        // The switch-card icon takes the theme's title-bar text and icon colours so it matches the
        // themed header.
        mIconChange.setTextColor(ThemeUtil.getTitleBarBackTxtColor());
        mIconChange.setCompoundDrawablesWithIntrinsicBounds(null, null, ThemeUtil.getDrawableWithColor("notice_change_card_icon",
                "title_bar_left_icon_color"), null);
        //好友
        mFriend = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_friend_item);
        mColleague = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_colleague_item);
        //服务
        mService = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_service_item);
        //群组
        mGroup = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_group_item);
        //聊天
        mChat = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_chat_item);
        //好友数量
        mFriendNum = (TextView) mView.findViewById(R.id.tv_contact_main_friend_num);
        mColleagueNum = (TextView) mView.findViewById(R.id.tv_contact_main_colleague_num);
        //服务数量
        mServiceNum = (TextView) mView.findViewById(R.id.tv_contact_main_service_num);
        //群组数量
        mGroupNum = (TextView) mView.findViewById(R.id.tv_contact_main_group_num);
        //聊天数量
        mChatNum = (TextView) mView.findViewById(R.id.tv_contact_main_chat_num);
        //尾部分隔栏
        mFooterItem = (RelativeLayout)mView.findViewById(R.id.rl_contact_main_item);
        mIconTips = (ImageView) mView.findViewById(R.id.iv_contact_main_tips);
        mFooterNum = (TextView)mView.findViewById(R.id.tv_contact_main_num);
    }

    /**
     * Two listeners split the taps: the fragment itself handles the switch icon, the not-exchanged
     * row, the footer and search, while onClickListener handles the five category rows.
     */
    private void registerListener(){
        mIconChange.setOnClickListener(this);
        mRlChangeNum.setOnClickListener(this);
        mFooterItem.setOnClickListener(this);
        mSearch.setOnClickListener(this);

        mFriend.setOnClickListener(onClickListener);
        mColleague.setOnClickListener(onClickListener);
        mService.setOnClickListener(onClickListener);
        mGroup.setOnClickListener(onClickListener);
        mChat.setOnClickListener(onClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果当前是首页，判断拉去数据
        if(getActivity() instanceof ContactMainActivity){
          if( ((ContactMainActivity) getActivity()).getCurrentIndex()==0){
              mPresenter.loadData();
          }
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        // Receivers are registered on the host activity, so they live as long as the activity, not
        // the fragment, and each one needs a matching unregisterReceiver on that same activity.
        return getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onShow() {
        ToonLog.log_d("dean","getActivity: "+getActivity());
        mPresenter.loadData();

    }

    @Override
    public void refresh(String avatarId) {
        // The null check turns refresh into a no-op once onDestroy has cleared the presenter.
        if(mPresenter!=null){
            mPresenter.loadData();
        }
    }

    @Override
    public boolean hasAllPermissions(String[] permission) {
        // The check runs against the host activity and is true only when both READ_CONTACTS and
        // WRITE_CONTACTS are granted.
        return PermissionsMgr.getInstance().hasAllPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS});
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Each category row maps to a source code: friend 1, service 2, group 3, colleague 4,
            // chat 10. A view id that matches no case leaves 0.
            int source=0;
            switch (v.getId()){
                case R.id.rl_contact_main_friend_item:
                    source=1;
                    break;
                case R.id.rl_contact_main_colleague_item:
                    source=4;
                    break;
                case R.id.rl_contact_main_service_item:
                    source=2;
                    break;
                case R.id.rl_contact_main_group_item:
                    source=3;
                    break;
                case R.id.rl_contact_main_chat_item:
                    source=10;
                    break;
            }
            OpenContactAssist openContactAssist=new OpenContactAssist();
            // Group (3), chat (10) and colleague (4) each open their own screen. Friend (1),
            // service (2) and the fallback 0 share openContactCatalog; for example, tapping the
            // service row calls openContactCatalog(activity, "", 2, 0, "", 0).
            if(source==3){
                openContactAssist.openCardHolderGroup(getActivity(), "", source, 0, "", 0);
            }else if(source==10){
                IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
                // The chat screen opens only if a group member provider is registered; otherwise
                // the tap does nothing.
                if(groupMemberProvider!=null) {
                    groupMemberProvider.openTotalChatGroup(getActivity());
                }
            }else if(source==4){
            openContactAssist.openColleagueList(getActivity());
            }
            else{
                openContactAssist.openContactCatalog(getActivity(), "", source, 0, "", 0);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The provider is looked up on every click, and both address-book branches skip silently
        // when it is null.
        AddressBookProvider addressBookProvider = (AddressBookProvider) PublicProviderUtils.getProvider(IAddressBookProvider.class);
        switch (v.getId()) {
            case R.id.iv_change_feed:
                changePanelAvatar(v);
                break;
            case R.id.search_input_et:
                new OpenContactAssist().openCommContactSearch(getActivity(), 0);
                break;
            case R.id.rl_contact_main_not_exchange://跳转到 未交换名片列表
                if(addressBookProvider!=null) {
                    addressBookProvider.openAddressBookInstall(getActivity());
                }
                break;
            case R.id.rl_contact_main_item://跳转到 手机通讯录列表
                if (addressBookProvider != null) {
                    addressBookProvider.openAddressBookList(getActivity(),getString(R.string.toobar_chat_contact), 4, 0, 9);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    //定义切换面板
    private void changePanelAvatar(View anchor) {
        CardsListPanel cardsListPanel = new CardsListPanel(getActivity(), new CardsListPanel.OnClickListener() {
            @Override
            public void onClick(TNPFeed selectFeed) {
                String feedId = selectFeed.getFeedId();
                if(mInterface != null) {
                    mInterface.callBack(feedId);
                }
            }
        });
        cardsListPanel.showAsDropDown((View) anchor.getParent(), "");
    }

    @Override
    public void setNoExchangeNum(int size) {
          // Zero clears the badge instead of showing 0, while 5 shows "5".
          mExchangeNum.setText(size==0?"":size+"");
    }

    @Override
    public void setAddressBookNum(int size) {
        //-1则未授权
        if(size==-1){
            // Shows the warning icon and the permission prompt text in place of a count.
            mIconTips.setVisibility(View.VISIBLE);
            mFooterNum.setText(getString(R.string.contact_access_permissions));
        }else{
            mIconTips.setVisibility(View.GONE);
            // Follows the same rule as the badge: 0 shows empty text and 12 shows "12".
            mFooterNum.setText(size==0?"":size+"");
        }
    }

    @Override
    public void setFriendNum(String friendNumber) {
        mFriendNum.setText(friendNumber);

    }

    @Override
    public void setColleagueNum(String friendNumber) {
        mColleagueNum.setText(friendNumber);
    }


    @Override
    public void setServiceNum(String serviceNumber) {
        mServiceNum.setText(serviceNumber);
    }

    @Override
    public void setGroupNum(String groupNumber) {
        mGroupNum.setText(groupNumber);
    }

    @Override
    public void setChatNum(String chatNumber) {
        mChatNum.setText(chatNumber);
    }

    @Override
    public void showColleagueItem(boolean isShow) {
        if(isShow){
            mColleague.setVisibility(View.VISIBLE);
        }else{
            mColleague.setVisibility(View.GONE);
        }
    }

    @Override
    public void showServiceItem(boolean isShow) {
        if(isShow){
            mService.setVisibility(View.VISIBLE);
        }else{
            mService.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the feed id chosen in changePanelAvatar; it may stay null, and that case is checked
     * before use.
     */
    private ContactInterface mInterface;

    @Override
    public void setPresenter(ContactMainTotalContract.Presenter presenter) {
         mPresenter=presenter;
    }
    public void setOnCallBack(ContactInterface inter) {
        this.mInterface = inter;
    }

    @Override
    public void onDestroy() {
        // Drops the callback and root view, then lets the presenter release its own resources
        // before the field is cleared.
        super.onDestroy();
        mInterface = null;
        mView = null;
        if(mPresenter!=null){
            mPresenter.onDestroyPresenter();
            mPresenter=null;
        }
    }
}
