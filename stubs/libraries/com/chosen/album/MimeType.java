/*
 * Stand-in for the chat module's album picker (com.chosen.album, a fork of zhihu Matisse): not
 * served by any registry.
 * The image and video types the picker knows.
 */
package com.chosen.album;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MP4("video/mp4", "mp4");

    private final String mimeTypeName;
    private final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = new HashSet<>(Arrays.asList(extensions));
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofGif() {
        return EnumSet.of(GIF);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    /** The type of a MIME name (or, failing that, of a file name's extension); null if none. */
    public static MimeType of(String mimeTypeName, String fileName) {
        for (MimeType type : values()) {
            if (type.mimeTypeName.equalsIgnoreCase(mimeTypeName)) {
                return type;
            }
        }
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            for (MimeType type : values()) {
                if (type.extensions.contains(extension)) {
                    return type;
                }
            }
        }
        return null;
    }
}
