/*
 * Stand-in for the chat module's album picker (com.chosen.album, a fork of zhihu Matisse): not
 * served by any registry.
 * Why an item can't be picked, and how to tell the user (a toast or a dialog).
 */
package com.chosen.album.internal.entity;

public class IncapableCause {
    public static final int TOAST = 0;
    public static final int DIALOG = 1;
    public static final int NONE = 2;

    private final int form;
    private final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public int getForm() {
        return form;
    }

    public String getMessage() {
        return message;
    }
}
