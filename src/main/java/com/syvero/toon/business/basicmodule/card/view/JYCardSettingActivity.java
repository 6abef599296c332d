/*
 * Turns the card settings screen into a variant that swaps in its own presenter and loads data for
 * the inherited feedId once the base setup is done. It also attaches click, item-click and
 * long-click listeners to the location row, the delete view, the card info view and both lists.
 * Each lifecycle override reports the activity's class name to the tracing engine before calling
 * the base method.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.business.basicmodule.card.presenter.JYCardSettingPresenter;

@NBSInstrumented
public class JYCardSettingActivity extends CardSettingActivity implements TraceFieldInterface {

    @Override
    public View onCreateContentView() {
        // The presenter must be assigned before initView, so that the views and later calls use
        // this variant's presenter.
        mPresenter = new JYCardSettingPresenter(this);
        return initView();
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Runs after the base initialization, which has to make feedId and the presenter ready
        // before loading.
        mPresenter.loadData(feedId);
    }

    @Override
    public void setViewListener() {
        // Turns off the over-scroll glow and bounce on both lists.
        mSlLinkListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSlAppListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rlLocation.setOnClickListener(this);
        vDeleteCard.setOnClickListener(this);
        showCardInfo.setOnClickListener(this);
        mSlLinkListView.setOnItemClickListener(this);
        mSlAppListView.setOnItemClickListener(this);
        mSlAppListView.setOnItemLongClickListener(this);
        mSlLinkListView.setOnItemLongClickListener(this);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing event is recorded first, then the normal lifecycle handling runs.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
