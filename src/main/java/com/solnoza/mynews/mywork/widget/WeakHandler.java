package com.solnoza.mynews.mywork.widget;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A main-thread Handler whose queued messages hold the posted Runnables only weakly: the
 * WeakHandler (a field of its fragment) keeps them, so a pending banner task does not keep a
 * closed fragment alive.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, WeakRunnable> runnables = new HashMap<>();

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;

        WeakRunnable(Runnable delegate) {
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            if (r != null) {
                r.run();
            }
        }
    }

    private WeakRunnable wrap(Runnable r) {
        WeakRunnable w = runnables.get(r);
        if (w == null) {
            w = new WeakRunnable(r);
            runnables.put(r, w);
        }
        return w;
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        WeakRunnable w = runnables.remove(r);
        if (w != null) {
            handler.removeCallbacks(w);
        }
    }

    /**
     * With null, removes every pending Runnable and message.
     */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        if (token == null) {
            runnables.clear();
        }
    }
}
