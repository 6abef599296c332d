package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.business.basicmodule.card.presenter.CreateCardNewPresenter;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.List;

/**
 * The create-card screen: a container (fl_welcome_page_container) for its pages, the first of
 * which its presenter picks. Extra "enter_type" says where the user came from ("0" right after
 * registering) and goes on to the creation page. Results of the camera, album and crop screens
 * that the page starts arrive here and are handed to it.
 */
public class CreateCardActivity extends BaseTitleActivity implements IBaseView<CreateCardNewPresenter> {

    protected String enterType;

    protected CreateCardFragment firstFragment;

    protected CreateCardNewPresenter mPresenter;

    @Override
    public void initDataFromFront() {
        enterType = getIntent().getStringExtra("enter_type");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // the pages bring their own title bar
        return null;
    }

    @Override
    public View onCreateContentView() {
        return View.inflate(this, R.layout.activity_create_card, null);
    }

    @Override
    public void initDataForActivity() {
        mPresenter = createPresenter();
        mPresenter.openFirstPage();
    }

    /**
     * The app's variant of the presenter (JYCreateCardNewPresenter where it exists).
     */
    private CreateCardNewPresenter createPresenter() {
        try {
            return SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(CreateCardNewPresenter.class)
                    .getConstructor(IBaseView.class).newInstance(this);
        } catch (Exception e) {
            return new CreateCardNewPresenter(this);
        }
    }

    /**
     * Shows the first creation page, the card form.
     */
    public void openFirstCard() {
        Bundle bundle = new Bundle();
        bundle.putString("enter_type", enterType);
        firstFragment = new CreateCardFragment();
        firstFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_welcome_page_container, firstFragment, CreateCardFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows the card just made, the user's newest personal card, in the card preview and closes.
     * Before the user has a card the card form stands for it.
     */
    public void openShowCard() {
        List<String> cards = FeedCardProvider.getInstance().getMyCardFeedIdsByType(FeedCardProvider.TYPE_PERSONAL);
        if (cards.isEmpty()) {
            openFirstCard();
            return;
        }
        new OpenCardAssist().openCardPreview(this, cards.get(cards.size() - 1));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (firstFragment != null) {
            firstFragment.openActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setPresenter(CreateCardNewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
