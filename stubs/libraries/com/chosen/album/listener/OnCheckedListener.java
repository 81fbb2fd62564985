/*
 * Stand-in for the chat module's album picker (com.chosen.album, a fork of zhihu Matisse): not
 * served by any registry.
 * Told when the "original image" switch changes.
 */
package com.chosen.album.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
