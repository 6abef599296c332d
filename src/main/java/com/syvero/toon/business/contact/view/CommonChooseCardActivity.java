package com.syvero.toon.business.contact.view;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * The screen around CommonChooseCardFragment, the choice of one of my cards: it hands the
 * fragment the ShowCardBean it was opened with (extra "chooseCard"), and the results of the
 * screens the fragment's choice opens.
 */
public class CommonChooseCardActivity extends BaseTitleActivity {

    private CommonChooseCardFragment mFragment;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return null;
    }

    @Override
    public View onCreateContentView() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_choose_card_container);
        mFragment = (CommonChooseCardFragment) getSupportFragmentManager().findFragmentById(R.id.fl_choose_card_container);
        if (mFragment == null) {
            mFragment = new CommonChooseCardFragment();
            mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_choose_card_container, mFragment).commit();
        }
        return container;
    }

    /**
     * The fragment's views stand once the screen has started; then it loads my cards.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mFragment.onShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ContactConfig.IS_CREATE_GROUP && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
