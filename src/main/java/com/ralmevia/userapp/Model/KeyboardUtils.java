package com.ralmevia.userapp.Model;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Reports when the soft keyboard opens or closes, by comparing the window's visible height with
 * the height of the activity's root view on every layout pass.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A height difference above this many dp is taken as an open keyboard.
     */
    private static final float KEYBOARD_MIN_DP = 200;

    /**
     * One layout listener per activity. The value is held weakly, so the map never keeps a
     * finished activity alive; the view tree holds the listener as long as the activity lives.
     */
    private static final WeakHashMap<Activity, WeakReference<KeyboardUtils>> sListenerMap = new WeakHashMap<>();

    private SoftKeyboardToggleListener mCallback;
    private View mRootView;
    private float mScreenDensity;
    private boolean prevValue = false;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private KeyboardUtils(Activity act) {
        mRootView = act.findViewById(android.R.id.content);
        mScreenDensity = act.getResources().getDisplayMetrics().density;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = mRootView.getRootView().getHeight() - (r.bottom - r.top);
        boolean isVisible = heightDiff / mScreenDensity > KEYBOARD_MIN_DP;

        // Only a change is reported, not every layout pass.
        if (isVisible != prevValue) {
            prevValue = isVisible;
            if (mCallback != null) {
                mCallback.onToggleSoftKeyboard(isVisible);
            }
        }
    }

    /**
     * Screens call this each time their view is created. A second call for the same activity
     * replaces the callback instead of adding another layout listener, so only the screen shown
     * last is told about the keyboard.
     */
    public static void addKeyboardToggleListener(Activity act, SoftKeyboardToggleListener listener) {
        WeakReference<KeyboardUtils> ref = sListenerMap.get(act);
        KeyboardUtils utils = ref == null ? null : ref.get();
        if (utils == null) {
            utils = new KeyboardUtils(act);
            sListenerMap.put(act, new WeakReference<>(utils));
        }
        utils.mCallback = listener;
    }
}
