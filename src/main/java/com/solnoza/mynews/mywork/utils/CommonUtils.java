/*
 * Shows and hides the soft keyboard for an EditText through the system InputMethodManager; showing
 * focuses the field first, and hiding clears its focus before closing the keyboard.
 */
package com.solnoza.mynews.mywork.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers for comment inputs.
 */
public class CommonUtils {

    public static void showSoftInput(Context context, EditText editText) {
        // The field is made focusable in both modes before requestFocus, because a view that
        // cannot take focus ignores that call and the keyboard attaches to the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
