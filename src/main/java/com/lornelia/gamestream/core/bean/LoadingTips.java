/*
 * Gson bean holding a single loading hint text.
 */
package com.lornelia.gamestream.core.bean;

/**
 * A hint shown while a stream is being prepared.
 */
public class LoadingTips implements INoProguard {

    private String content;

    public String getContent() {
        return content;
    }
}
