package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.user.TNPUserCollection;
import com.syvero.toon.user.setting.adapter.MyCollectionAdapter;
import com.syvero.toon.user.setting.interfaces.MyCollectionFifterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection filter, dropped down under its button: one check box per kind of object in the
 * collection, the kinds chosen before ticked; "confirm" hands the kinds ticked to the listener and
 * closes it.
 */
public class MyCollectionFifterView extends PopupWindow {

    /**
     * @param kinds    one entry per kind offered
     * @param selected the kinds (objectType values) chosen before
     */
    public MyCollectionFifterView(Context context, List<TNPUserCollection> kinds,
                                  final MyCollectionFifterListener listener, List<String> selected) {
        super(context);
        View content = View.inflate(context, R.layout.popup_collection_filter, null);
        LinearLayout box = (LinearLayout) content.findViewById(R.id.ll_collection_filter_kinds);
        final List<CheckBox> checks = new ArrayList<>();
        final List<String> types = new ArrayList<>();
        for (TNPUserCollection kind : kinds) {
            CheckBox check = new CheckBox(context);
            check.setText(MyCollectionAdapter.kindName(context, kind.getObjectType()));
            check.setChecked(selected != null && selected.contains(kind.getObjectType()));
            box.addView(check);
            checks.add(check);
            types.add(kind.getObjectType());
        }
        content.findViewById(R.id.btn_collection_filter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> chosen = new ArrayList<>();
                for (int i = 0; i < checks.size(); i++) {
                    if (checks.get(i).isChecked()) {
                        chosen.add(types.get(i));
                    }
                }
                dismiss();
                listener.confirm(chosen);
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
