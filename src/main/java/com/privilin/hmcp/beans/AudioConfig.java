/*
 * Mutable capture settings whose buffer size is derived on demand from the sample rate, channel
 * layout and encoding.
 */
package com.privilin.hmcp.beans;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * Microphone capture settings for the record helper.
 */
public class AudioConfig {
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    /**
     * No setter exists, so the encoding stays 16-bit PCM.
     */
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getBufferSize() {
        // Computed on each call from the current fields; AudioRecord returns a negative error code
        // when the device does not support the combination, so check it before allocating a
        // buffer.
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    @Override
    public String toString() {
        return "AudioConfig{sampleRate=" + sampleRate + ", channelConfig=" + channelConfig
                + ", audioFormat=" + audioFormat + "}";
    }
}
