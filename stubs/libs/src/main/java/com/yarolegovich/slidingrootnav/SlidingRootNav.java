// Stand-in for sliding-root-nav's SlidingRootNav (no registry serves the library): the drawer that
// SlidingRootNavBuilder.inject() puts around the activity's content.
package com.yarolegovich.slidingrootnav;

import android.view.ViewGroup;

public interface SlidingRootNav {

    void openMenu();

    void closeMenu();

    boolean isMenuOpened();

    /** A locked menu ignores the toolbar toggle; openMenu() and closeMenu() still work. */
    void setMenuLocked(boolean locked);

    /** The layout holding both the menu view and the content view. */
    ViewGroup getLayout();
}
