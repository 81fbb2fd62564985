/*
 * Stand-in for the streaming SDK's fork of ijkplayer (tv.privilin.ijk.media.player, a native video
 * decoder): not served by any registry and needs native libraries, so a plain stand-in.
 * A subtitle text.
 */
package tv.privilin.ijk.media.player;

import android.graphics.Rect;

public final class IjkTimedText {
    private final Rect bounds;
    private final String text;

    public IjkTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }
}
