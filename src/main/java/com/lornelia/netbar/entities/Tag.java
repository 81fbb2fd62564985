/*
 * Bean for one row of the api tag answer, which Gson fills by field name, so sid, c_name,
 * gameList, id and g_name must keep the server's key spelling; gameList holds the tag's games as
 * nested GameListBean objects.
 */
package com.lornelia.netbar.entities;

import java.util.List;

/**
 * A tag of the search page (c_name) with its service id (sid) and the games under it.
 */
public class Tag {
    private int sid;
    private String c_name;
    private List<GameListBean> gameList;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public List<GameListBean> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameListBean> gameList) {
        this.gameList = gameList;
    }

    /**
     * One game under a tag; it has the same two fields as SearchGame, id and g_name, but is a
     * separate nested type.
     */
    public static class GameListBean {
        private int id;
        private String g_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }
    }
}
