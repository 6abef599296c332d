package com.syvero.toon.business.contact.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * The contact home as a screen of its own (IContactProvider.openContact): the contacts tab's
 * page. Its one page has the index 0, the home, which loads its counts when resumed.
 */
public class ContactMainActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return null;
    }

    @Override
    public View onCreateContentView() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_contact_main_activity_container);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_contact_main_activity_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_contact_main_activity_container, new ContactMainFragment()).commit();
        }
        return container;
    }

    /**
     * @return the index of the page shown: 0, the home
     */
    public int getCurrentIndex() {
        return 0;
    }
}
