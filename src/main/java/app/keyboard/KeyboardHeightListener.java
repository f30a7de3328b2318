/*
 * Callback that receives a keyboard height and the current screen orientation.
 */
package app.keyboard;

public interface KeyboardHeightListener {
    void onKeyboardChanged(int height, int orientation);
}
