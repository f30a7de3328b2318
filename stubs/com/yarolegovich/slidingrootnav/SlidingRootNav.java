// Stand-in for SlidingRootNav's com.yarolegovich.slidingrootnav.SlidingRootNav (the menu handle inject() returns).
package com.yarolegovich.slidingrootnav;

/**
 * This has fewer methods than the library's interface, which also offers isMenuClosed.
 */
public interface SlidingRootNav {
    boolean isMenuOpened();

    void openMenu();

    void closeMenu();
}
