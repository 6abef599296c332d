package com.syvero.toon.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Hosts one fragment as a whole screen: the fragment's class (EXTRA_FRAGMENT), made with the
 * bundle EXTRA_ARGUMENTS as its arguments, under the title EXTRA_TITLE. The fragment draws its own
 * title bar, if it has one; a result it sets goes back to the opener. A screen started for a
 * result on this activity (a provider takes the activity) answers the fragment.
 */
public class SingleFragmentActivity extends AppCompatActivity {

    public static final String EXTRA_FRAGMENT = "fragmentClass";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ARGUMENTS = "fragmentArguments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the upper bits mark a fragment's own request, which the base has handed on already
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
