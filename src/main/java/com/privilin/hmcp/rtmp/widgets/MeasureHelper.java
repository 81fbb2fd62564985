/*
 * Holds the video size, sample aspect, rotation and aspect mode that a render view sets. doMeasure
 * turns the parent's measure specs into a measured size, which the view reads back through the
 * getters in its onMeasure.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.view.View;

/**
 * The measured size of a render view for the video's size, sample aspect, rotation and the aspect
 * mode.
 */
final class MeasureHelper {

    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;
    /**
     * Fit applies until setAspectRatio is called.
     */
    private int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    private int measuredWidth;
    private int measuredHeight;

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    void setVideoSampleAspectRatio(int num, int den) {
        videoSarNum = num;
        videoSarDen = den;
    }

    void setVideoRotation(int degree) {
        videoRotation = degree;
    }

    void setAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A rotated view is measured on swapped axes, because the view's own rotation turns the
        // result back.
        if (videoRotation == 90 || videoRotation == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // Without a video size, the default size from the specs is kept.
        if (videoWidth > 0 && videoHeight > 0) {
            int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            float displayAspect = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                // For example, 720x576 with a sample aspect of 16:15 gives 1.25 × 16/15 ≈ 1.333.
                displayAspect = displayAspect * videoSarNum / videoSarDen;
            }
            // A zero spec height takes the video aspect, so wider comes out false.
            float specAspect = specHeight == 0 ? displayAspect : (float) specWidth / specHeight;
            boolean wider = displayAspect > specAspect;
            // A 4:3 video in a 1920x1080 spec is not wider, so fit gives 1440x1080 and fill gives
            // 1920x1440.
            if (aspectRatio == IRenderView.AR_ASPECT_FILL_PARENT ? !wider : wider) {
                width = specWidth;
                height = (int) (width / displayAspect);
            } else {
                height = specHeight;
                width = (int) (height * displayAspect);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    int getMeasuredWidth() {
        return measuredWidth;
    }

    int getMeasuredHeight() {
        return measuredHeight;
    }
}
