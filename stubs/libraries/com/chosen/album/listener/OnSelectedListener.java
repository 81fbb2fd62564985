/*
 * Stand-in for the chat module's album picker (com.chosen.album, a fork of zhihu Matisse): not
 * served by any registry.
 */
package com.chosen.album.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
