package com.syvero.toon.common.disposal.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text field with a delete icon that the card and wallet forms use: while it has focus and
 * text, a tap on the icon at its right end empties it (the behaviour of ClearEditText).
 */
public class EditTextWithDel extends ClearEditText {

    public EditTextWithDel(Context context) {
        super(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
