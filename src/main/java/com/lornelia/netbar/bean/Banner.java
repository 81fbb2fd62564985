/*
 * Wraps one image URL given to the constructor. The setter may replace it, and null is stored
 * unchecked.
 */
package com.lornelia.netbar.bean;

/**
 * A banner picture of the home page.
 */
public class Banner {

    private String imageUrl;

    public Banner(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
