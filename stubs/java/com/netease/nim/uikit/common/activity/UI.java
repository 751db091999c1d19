// Stand-in for NetEase's UI kit: UI, the AppCompatActivity base of the app's screens (view lookup,
// soft keyboard, grayscale window).
package com.netease.nim.uikit.common.activity;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

public class UI extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Shows or hides the soft keyboard for the focused view. May be called from any thread.
     */
    public void showKeyboard(final boolean show) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (imm == null) {
                    return;
                }
                if (show) {
                    if (focus != null) {
                        imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    View view = focus != null ? focus : getWindow().getDecorView();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Renders the whole window in grayscale: a saturation-0 color filter on the decor view's layer.
     */
    public void setTitleBlackAndWhite() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
