/*
 * Holds a response whose data is a list of modules, each tagged with an int module_type and
 * carrying a list of game resource entries. Callers walk data, then each module's resource list;
 * any level may be null when the input omits it, since nothing here substitutes empty lists. Each
 * resource entry holds a game id, name, subscription flag, start mode and four image Strings.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class HistoryPlay extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A list at the top level, unlike Game and GameType, which each hold a single data object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * An int tag for the module; the class gives it no meaning or range, so callers decide how
         * each value is handled.
         */
        private int module_type;
        private List<ResourceBean> resource;

        public int getModule_type() {
            return module_type;
        }

        public void setModule_type(int module_type) {
            this.module_type = module_type;
        }

        public List<ResourceBean> getResource() {
            return resource;
        }

        public void setResource(List<ResourceBean> resource) {
            this.resource = resource;
        }

        /**
         * image_list, ad_image, image_double and image_history are four independent Strings; none
         * falls back to another when empty or null.
         */
        public static class ResourceBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * An int, the same type as Game.DataBean.game_id, so an entry can be matched to a game
             * detail by direct comparison.
             */
            private int game_id;
            private String name;
            private int is_subscribe;
            private String desc;
            private String image_list;
            private String ad_image;
            private String image_double;
            private String image_history;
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

            public int getIs_subscribe() {
                return is_subscribe;
            }

            public void setIs_subscribe(int is_subscribe) {
                this.is_subscribe = is_subscribe;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getImage_list() {
                return image_list;
            }

            public void setImage_list(String image_list) {
                this.image_list = image_list;
            }

            public String getAd_image() {
                return ad_image;
            }

            public void setAd_image(String ad_image) {
                this.ad_image = ad_image;
            }

            public String getImage_double() {
                return image_double;
            }

            public void setImage_double(String image_double) {
                this.image_double = image_double;
            }

            public String getImage_history() {
                return image_history;
            }

            public void setImage_history(String image_history) {
                this.image_history = image_history;
            }

            public int getStart_mode() {
                return start_mode;
            }

            public void setStart_mode(int start_mode) {
                this.start_mode = start_mode;
            }
        }
    }
}
