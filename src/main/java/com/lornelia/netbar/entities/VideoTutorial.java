/*
 * Serves as both envelope and item: Api.videoTutorial parses the whole answer into one
 * VideoTutorial whose own title, image and click fields stay unset, while the list in getData()
 * holds the actual tutorials.
 */
package com.lornelia.netbar.entities;

import com.lornelia.netbar.network.BaseResponse;
import java.util.List;

/**
 * A video tutorial of the home page; the answer is a list of them (getData()).
 * click_type: 1 web page, 4 video played full screen.
 */
public class VideoTutorial extends BaseResponse<List<VideoTutorial>> {
    private String title;
    private String image;
    /**
     * Left at 0 by Gson when the key is absent, which matches neither click_type 1 nor 4.
     */
    private int click_type;
    private String click_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
}
