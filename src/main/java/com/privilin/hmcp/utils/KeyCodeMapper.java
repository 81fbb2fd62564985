/*
 * A pure function from Android KeyEvent codes to keyboard codes. Four contiguous ranges are
 * shifted by a fixed offset, and single keys are looked up in a switch. It keeps no state, depends
 * only on the key code (not on modifier state) and never throws. Any code it does not list yields
 * 0, which marks a key without a keyboard code.
 */
package com.privilin.hmcp.utils;

import android.view.KeyEvent;

/**
 * Maps Android key codes to the keyboard codes the cloud instance takes (Windows virtual-key
 * codes); 0 for keys it has no keyboard key for (those go as game pad keys).
 */
public final class KeyCodeMapper {

    private KeyCodeMapper() {
    }

    public static int toKeyboardCode(int keyCode) {
        // KEYCODE_A through KEYCODE_Z are consecutive in Android, so the offset gives the letter:
        // KEYCODE_C is two past A and maps to 'C', which is 67.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return 'A' + (keyCode - KeyEvent.KEYCODE_A);
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits work the same way: KEYCODE_7 maps to '7', which is 55.
            return '0' + (keyCode - KeyEvent.KEYCODE_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            // Keypad digits start at 0x60, so KEYCODE_NUMPAD_5 gives 0x65.
            return 0x60 + (keyCode - KeyEvent.KEYCODE_NUMPAD_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
            // F1 through F12 start at 0x70, so KEYCODE_F3 gives 0x72; higher function keys fall
            // through to the switch.
            return 0x70 + (keyCode - KeyEvent.KEYCODE_F1);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                return 0x08;
            case KeyEvent.KEYCODE_TAB:
                return 0x09;
            case KeyEvent.KEYCODE_ENTER:
            // Both Enter keys share one code, as do the left and right Shift, Ctrl and Alt keys
            // below, so which side was pressed is not kept.
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return 0x0D;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return 0x10;
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                return 0x11;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return 0x12;
            case KeyEvent.KEYCODE_CAPS_LOCK:
                return 0x14;
            case KeyEvent.KEYCODE_ESCAPE:
                return 0x1B;
            case KeyEvent.KEYCODE_SPACE:
                return 0x20;
            case KeyEvent.KEYCODE_PAGE_UP:
                return 0x21;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return 0x22;
            case KeyEvent.KEYCODE_MOVE_END:
                return 0x23;
            case KeyEvent.KEYCODE_MOVE_HOME:
                return 0x24;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 0x25;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 0x26;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 0x27;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 0x28;
            case KeyEvent.KEYCODE_INSERT:
                return 0x2D;
            // In Android, FORWARD_DEL is the Delete key and DEL above is Backspace.
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return 0x2E;
            case KeyEvent.KEYCODE_SEMICOLON:
                return 0xBA;
            case KeyEvent.KEYCODE_EQUALS:
                return 0xBB;
            case KeyEvent.KEYCODE_COMMA:
                return 0xBC;
            case KeyEvent.KEYCODE_MINUS:
                return 0xBD;
            case KeyEvent.KEYCODE_PERIOD:
                return 0xBE;
            case KeyEvent.KEYCODE_SLASH:
                return 0xBF;
            case KeyEvent.KEYCODE_GRAVE:
                return 0xC0;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                return 0xDB;
            case KeyEvent.KEYCODE_BACKSLASH:
                return 0xDC;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                return 0xDD;
            case KeyEvent.KEYCODE_APOSTROPHE:
                return 0xDE;
            default:
                // Unlisted keys, such as KEYCODE_BUTTON_A or KEYCODE_F13, return 0.
                return 0;
        }
    }
}
