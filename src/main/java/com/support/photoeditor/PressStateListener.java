/*
 * Callback through which FrameView reports each touch down and release on itself.
 */
package com.support.photoeditor;

import android.view.View;

/**
 * Told when the user presses (true) or releases (false) a view placed on the frame.
 */
public interface PressStateListener {
    void onPressStateChanged(View view, Boolean isPressed);
}
