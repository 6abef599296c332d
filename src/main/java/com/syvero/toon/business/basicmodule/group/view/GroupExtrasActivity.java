package com.syvero.toon.business.basicmodule.group.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.group.TNPGroupMember;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberListOutput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screens (mostly group ones) that are only started by their class with extras: a
 * title bar with a back button over lines of content. A screen that no reachable screen opens
 * shows the extras it was handed, one line each ("name: value"); the others put their own lines,
 * fields and buttons there (showContent) and load through load().
 */
public abstract class GroupExtrasActivity extends BaseTitleActivity {

    private LinearLayout mLines;

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * @return the string resource of the screen's title
     */
    protected abstract int getTitleId();

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(getTitleId())
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(getResources().getColor(R.color.c20));
        mLines = new LinearLayout(this);
        mLines.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mLines);
        showContent();
        return scrollView;
    }

    /**
     * Fills the screen's lines; by default with the extras the screen was handed.
     */
    protected void showContent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            List<String> keys = new ArrayList<>(extras.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                addLine(key + ": " + extras.get(key));
            }
        }
    }

    /** Removes every line shown. */
    protected void clearLines() {
        mLines.removeAllViews();
    }

    /** Adds a text field of that id showing text, with the hint, under the lines shown. */
    protected EditText addField(int id, int hintId, String text) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hintId);
        field.setText(text);
        mLines.addView(field);
        return field;
    }

    /** Adds a button under the lines shown. */
    protected Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        mLines.addView(button);
        return button;
    }

    /**
     * Runs the call and hands its answer to onNext on the main thread; an error is shown as a
     * prompt. The call ends with the screen.
     */
    protected <T> void load(Observable<T> call, final Action1<T> onNext) {
        mSubscriptions.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String message = ErrorCodeUtil.getMessage(e);
                ToastUtil.showTextViewPrompt(GroupExtrasActivity.this, message != null ? message : getString(R.string.net_error));
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        }));
    }

    /**
     * Emits the permission type (FeedGroupProvider.PERMISSION_*) that the card has in the group,
     * or "" when it is no member.
     */
    protected static Observable<String> permissionOf(final String cardFeedId, String groupFeedId) {
        TNPGroupMemberInput input = new TNPGroupMemberInput();
        input.setFeedId(groupFeedId);
        return TNPGroupService.getGroupMembers(input).map(new Func1<TNPGroupMemberListOutput, String>() {
            @Override
            public String call(TNPGroupMemberListOutput output) {
                for (TNPGroupMember member : output.getList()) {
                    if (member.getCardFeedId().equals(cardFeedId)) {
                        return member.getPermissionType();
                    }
                }
                return "";
            }
        });
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Adds one line of text under those shown.
     */
    protected TextView addLine(String text) {
        return addLine(mLines, text);
    }

    /**
     * Adds one line of text, styled as this screen's lines, at the end of the given layout.
     */
    static TextView addLine(LinearLayout lines, String text) {
        TextView line = new TextView(lines.getContext());
        Resources resources = lines.getResources();
        int padding = Math.round(12 * resources.getDisplayMetrics().density);
        line.setPadding(padding, padding, padding, padding);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        line.setTextColor(resources.getColor(R.color.group_text_main));
        line.setText(text);
        lines.addView(line);
        return line;
    }

    /**
     * @return the value, or "" for null
     */
    static String textOf(String value) {
        return value == null ? "" : value;
    }
}
