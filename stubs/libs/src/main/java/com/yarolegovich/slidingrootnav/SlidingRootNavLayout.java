// Stand-in for sliding-root-nav's root layout (no registry serves the library): the menu view lies
// behind the activity's content, and opening slides the content right to show the menu.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    /** How far the content slides right when the menu opens. */
    private static final int DRAG_DISTANCE_DP = 240;

    private final View menuView;
    private final View contentView;
    private final boolean contentClickableWhenMenuOpened;
    private boolean menuOpened;
    private boolean menuLocked;

    SlidingRootNavLayout(Context context, View menuView, View contentView, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.menuView = menuView;
        this.contentView = contentView;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        addView(menuView);
        addView(contentView);
    }

    @Override
    public void openMenu() {
        menuOpened = true;
        menuView.setVisibility(VISIBLE);
        contentView.setTranslationX(DRAG_DISTANCE_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public void closeMenu() {
        menuOpened = false;
        contentView.setTranslationX(0);
        menuView.setVisibility(INVISIBLE);
    }

    @Override
    public boolean isMenuOpened() {
        return menuOpened;
    }

    @Override
    public void setMenuLocked(boolean locked) {
        menuLocked = locked;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /** The toolbar's navigation icon: opens or closes the menu unless it is locked. */
    void toggle() {
        if (menuLocked) {
            return;
        }
        if (menuOpened) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    /** While the menu is open, a tap on the slid-away content closes the menu instead of reaching it. */
    private boolean blocksContent(MotionEvent ev) {
        return menuOpened && !contentClickableWhenMenuOpened && ev.getX() >= contentView.getLeft() + contentView.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return blocksContent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!blocksContent(ev)) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            closeMenu();
        }
        return true;
    }
}
