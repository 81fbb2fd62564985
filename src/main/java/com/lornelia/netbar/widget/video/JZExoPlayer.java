/*
 * Subclass of JiaoZi's MediaSystem engine that adds nothing, so players that ask for this class
 * get the platform MediaPlayer engine.
 */
package com.lornelia.netbar.widget.video;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine of the app's video players, under the name the players ask for
 * ({@code jzvd.setMediaInterface(JZExoPlayer.class)}). ExoPlayer is not part of the build, so it plays
 * through the platform MediaPlayer (JiaoZi's own engine).
 */
public class JZExoPlayer extends JZMediaSystem {

    public JZExoPlayer(Jzvd jzvd) {
        super(jzvd);
    }
}
