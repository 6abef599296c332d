package com.syvero.toon.taf.beacon.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.interfaces.ViewCallBackListener;
import com.syvero.toon.taf.beacon.adapter.DoorGuardOpenLockAdapter;

/**
 * The door-lock opener's screen: the search state, the locks in reach that the user has keys for,
 * and the button that puts the opener on the home screen. Listeners may be set before create().
 */
public class DoorGuardOpenLockView {

    /** viewDefine of the lock list's row taps */
    public static final String VIEW_LOCK_LIST = "door_guard_lock_list";

    private final Context context;
    private TextView statusView;
    private ListView lockList;
    private View shortcutView;
    private ViewCallBackListener.OnViewItemClickListener onViewItemClickListener;
    private View.OnClickListener onShortcutClickListener;

    public DoorGuardOpenLockView(Context context) {
        this.context = context;
    }

    public View create() {
        View view = View.inflate(context, R.layout.door_guard_open_lock_view, null);
        statusView = (TextView) view.findViewById(R.id.tv_door_guard_status);
        lockList = (ListView) view.findViewById(R.id.lv_door_guard_locks);
        shortcutView = view.findViewById(R.id.btn_door_guard_shortcut);
        lockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                if (onViewItemClickListener != null) {
                    onViewItemClickListener.onViewItemClick(VIEW_LOCK_LIST, parent, row, position, id);
                }
            }
        });
        shortcutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShortcutClickListener != null) {
                    onShortcutClickListener.onClick(v);
                }
            }
        });
        return view;
    }

    public void setOnViewItemClickListener(ViewCallBackListener.OnViewItemClickListener listener) {
        onViewItemClickListener = listener;
    }

    public void setOnShortcutClickListener(View.OnClickListener listener) {
        onShortcutClickListener = listener;
    }

    /**
     * @param progress 1 searching, 2 searched and no lock found, 3 locks found (the list shows)
     */
    public void setProgress(int progress) {
        if (progress == 3) {
            statusView.setText(R.string.door_guard_found);
            lockList.setVisibility(View.VISIBLE);
        } else {
            statusView.setText(progress == 2 ? R.string.door_guard_none_found : R.string.door_guard_searching);
            lockList.setVisibility(View.GONE);
        }
    }

    /**
     * @param show whether the home-screen shortcut button shows
     */
    public void setShortcutViewStatus(boolean show) {
        shortcutView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(DoorGuardOpenLockAdapter adapter) {
        lockList.setAdapter(adapter);
    }
}
