/*
 * Ad is both the response and its item: it extends BaseResponse<List<Ad>>, so the answer is an Ad
 * whose getData() returns the list of Ad items. One class thus serves both levels, and the item
 * fields on the outer Ad are not the ads themselves.
 */
package com.lornelia.netbar.entities;

import com.lornelia.netbar.network.BaseResponse;
import java.util.List;

/**
 * An advertisement; the answer of the ad request is a list of them (getData()).
 * click_type: 0 no link, 1 web page; is_share 1 = the page may be shared; show_time in seconds.
 */
public class Ad extends BaseResponse<List<Ad>> {
    private int id;
    private String title;
    private String ad_image;
    private int click_type;
    private String click_url;
    /**
     * is_share is an int flag, not a boolean, so it is tested against 1.
     */
    private int is_share;
    /**
     * show_time is an int count of seconds; 0 is also what an unset value reads as.
     */
    private int show_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }
}
