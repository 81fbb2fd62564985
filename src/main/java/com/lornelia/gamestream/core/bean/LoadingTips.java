package com.lornelia.gamestream.core.bean;

/**
 * A hint shown while a stream is being prepared.
 */
public class LoadingTips implements INoProguard {

    private String content;

    public LoadingTips() {
    }

    public LoadingTips(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
