/*
 * Holds title bar settings that can only be made through Builder and never change afterwards. The
 * builder's setters fill fields in any order, and build() copies them into a new object, so later
 * builder changes never reach a property already built.
 */
package com.kf5.sdk.system.entity;

/**
 * How a screen's title bar looks: the title, and whether the right-hand text is shown, what it
 * says and whether it takes taps.
 */
public class TitleBarProperty {

    private final String titleContent;
    private final boolean rightViewVisible;
    private final boolean rightViewClick;
    private final String rightViewContent;

    private TitleBarProperty(Builder builder) {
        this.titleContent = builder.titleContent;
        this.rightViewVisible = builder.rightViewVisible;
        this.rightViewClick = builder.rightViewClick;
        this.rightViewContent = builder.rightViewContent;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public boolean isRightViewVisible() {
        return rightViewVisible;
    }

    public boolean isRightViewClick() {
        return rightViewClick;
    }

    public String getRightViewContent() {
        return rightViewContent;
    }

    public static class Builder {
        private String titleContent;
        /**
         * Unset fields default to false and null, so a bare build() gives a hidden, untappable
         * right view with no title or text.
         */
        private boolean rightViewVisible;
        private boolean rightViewClick;
        private String rightViewContent;

        public Builder setTitleContent(String titleContent) {
            this.titleContent = titleContent;
            return this;
        }

        public Builder setRightViewVisible(boolean rightViewVisible) {
            this.rightViewVisible = rightViewVisible;
            return this;
        }

        public Builder setRightViewClick(boolean rightViewClick) {
            this.rightViewClick = rightViewClick;
            return this;
        }

        public Builder setRightViewContent(String rightViewContent) {
            this.rightViewContent = rightViewContent;
            return this;
        }

        /**
         * Each call makes a separate object from the current values, so one builder can produce
         * several variants.
         */
        public TitleBarProperty build() {
            return new TitleBarProperty(this);
        }
    }
}
