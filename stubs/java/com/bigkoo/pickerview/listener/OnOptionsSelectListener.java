// Stand-in for Android-PickerView's OnOptionsSelectListener (not served): receives the confirmed option.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options1 is the chosen row of the single list; options2/options3 are always 0 here. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
