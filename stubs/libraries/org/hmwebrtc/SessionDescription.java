/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * An offer or answer SDP.
 */
package org.hmwebrtc;

import java.util.Locale;

public class SessionDescription {
    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }
}
