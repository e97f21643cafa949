package com.ralmevia.userapp.Interface;

/**
 * Implemented by a Fragment that handles back navigation itself.
 */
public interface BackPressedFragment {
    /**
     * Called instead of popping the back stack directly.
     */
    void onPopBackStack();
}
