/*
 * Hosts this variant's card-creation fragment. Both openShowCard and openFirstCard place a
 * JYCreateCardFragment in the welcome container, and back presses close the activity instead of
 * stepping through fragments. Lifecycle hooks report to the tracing engine before calling the base
 * class.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;

@NBSInstrumented
public class JYCreateCardActivity extends CreateCardActivity implements TraceFieldInterface {

    @Override
    public void openShowCard() {
        // Goes straight to the first step, so this variant never shows a separate card screen.
        openFirstCard();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void openFirstCard() {

        Bundle bundle = new Bundle();
        // The fragment reads this key in onCreateHeader to choose its button label.
        bundle.putString("enter_type", enterType);
        firstFragment = new JYCreateCardFragment();
        firstFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag is the subclass's "DCCreateCardFragment", which hides the base fragment's TAG.
        fragmentTransaction.replace(R.id.fl_welcome_page_container, firstFragment, JYCreateCardFragment.TAG);
        // This commit is allowed even after the state has been saved, but then the replacement can
        // be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
