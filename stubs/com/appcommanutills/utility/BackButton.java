// Stand-in for the app maker's utility library (com.appcommanutills.utility): written from the app's calls.
package com.appcommanutills.utility;

/**
 * Called once the rating prompt is over (or was not due), so the caller can go on leaving the
 * screen.
 */
public interface BackButton {
    void backNav();
}
