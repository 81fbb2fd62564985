/*
 * An id and a content string, both printed by toString.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/** A tip text shown while the game loads. */
public class TipsInfo implements Serializable {
    public String id;
    public String content;

    @Override
    public String toString() {
        return "TipsInfo{id=" + id + ", content=" + content + "}";
    }
}
