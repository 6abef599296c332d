package com.syvero.toon.user.setting.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.user.login.contract.GuidePageEnterButtonClick;
import com.syvero.toon.user.login.view.ShowGuidePage;

/**
 * The version's introduction: the guide pages shown after an update, without a title bar; the
 * last page's button closes them.
 */
public class NewFunctionIntroductionActivity extends BaseTitleActivity implements GuidePageEnterButtonClick {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return null;
    }

    @Override
    public View onCreateContentView() {
        RelativeLayout container = new RelativeLayout(this);
        new ShowGuidePage(container, this, this);
        return container;
    }

    @Override
    public void guidePageFinish() {
        finish();
    }
}
