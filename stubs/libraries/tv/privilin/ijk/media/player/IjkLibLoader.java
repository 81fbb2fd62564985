/*
 * Stand-in for the streaming SDK's fork of ijkplayer (tv.privilin.ijk.media.player, a native video
 * decoder): not served by any registry and needs native libraries, so a plain stand-in.
 * Loads the player's native libraries (null: System.loadLibrary).
 */
package tv.privilin.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
