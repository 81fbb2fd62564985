/*
 * Reply to the playing-games check: the shared response plus a list of strings.
 */
package com.privilin.hmcp.beans;

import java.util.List;

public class CheckPlayingGameResponse extends BaseResponse {
    public List<String> playingGames;
}
