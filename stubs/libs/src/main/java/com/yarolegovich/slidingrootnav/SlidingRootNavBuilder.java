// Stand-in for sliding-root-nav's SlidingRootNavBuilder (no registry serves the library): collects
// the options and, in inject(), wraps the activity's content view together with the menu layout.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public class SlidingRootNavBuilder {

    private static final String EXTRA_MENU_OPENED = "com.yarolegovich.slidingrootnav.menu_opened";

    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    /** The activity's saved state: the menu reopens if it was open when the state was saved. */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        View content = contentFrame.getChildAt(0);
        contentFrame.removeView(content);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, contentFrame, false);
        // This layout moves only on the toolbar toggle or on openMenu() and closeMenu(), at once
        // and by a fixed distance; the library's layout also opens and closes when the content is
        // dragged, and animates the slide.
        final SlidingRootNavLayout layout = new SlidingRootNavLayout(activity, menu, content, contentClickableWhenMenuOpened);
        contentFrame.addView(layout);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.toggle();
                }
            });
        }

        boolean opened = savedState != null ? savedState.getBoolean(EXTRA_MENU_OPENED, menuOpened) : menuOpened;
        if (opened) {
            layout.openMenu();
        } else {
            layout.closeMenu();
        }
        keepOpenStateOnSave(layout);
        return layout;
    }

    /** Writes the open state into the activity's saved state, where withSavedState reads it back. */
    private void keepOpenStateOnSave(final SlidingRootNavLayout layout) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                if (a == activity) {
                    outState.putBoolean(EXTRA_MENU_OPENED, layout.isMenuOpened());
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override public void onActivityCreated(Activity a, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
        });
    }
}
