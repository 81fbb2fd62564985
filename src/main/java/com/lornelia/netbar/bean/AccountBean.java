/*
 * Maps the list of games that support automatic account login. Each entry gives the game's id,
 * name, account mark, the picture to show and its start mode, and the whole list sits in data
 * beside the envelope's status and message.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * Games whose accounts the app can log in to by itself (auto login): id, name, account mark,
 * the picture shown and the start mode.
 */
public class AccountBean extends BaseResponse {
    /**
     * This is null when the answer has no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This identifies the game in other requests and reads 0 when the field is absent.
         */
        private int game_id;
        private String name;
        private String game_mark;
        /**
         * This is the picture shown for this game's automatic login entry.
         */
        private String auto_login_img;
        /**
         * This is kept as the raw int from the answer. An entry without the field reads 0.
         */
        private int start_mode;

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getAuto_login_img() {
            return auto_login_img;
        }

        public void setAuto_login_img(String auto_login_img) {
            this.auto_login_img = auto_login_img;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }
    }
}
