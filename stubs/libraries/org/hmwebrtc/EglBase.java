/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * The shared EGL context renderers draw with; there is no GL work to share here.
 */
package org.hmwebrtc;

public class EglBase {
    /**
     * An empty marker stands for the EGL context; no EGL is ever created.
     */
    private final Context context = new Context() {
    };
    private boolean released;

    private EglBase() {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        if (released) {
            throw new IllegalStateException("EglBase released");
        }
        return context;
    }

    public void release() {
        released = true;
    }

    public interface Context {
    }
}
