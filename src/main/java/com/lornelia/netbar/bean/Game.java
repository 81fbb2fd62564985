/*
 * Holds the detail payload for one game as nested plain data objects, filled from a JSON response
 * by Gson, whose annotation appears on the goto fields, and read by callers through getters and
 * setters. Game adds a single data object to BaseResponse; DataBean carries the game's scalar
 * fields and four lists of nested beans: screenshots, notice images, tags and simGames entries. No
 * method does more than store or return a field, so there is no call order to respect. Any field
 * absent from the input keeps its Java default, null for references and 0 for ints.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Top-level response wrapper: whatever BaseResponse carries sits beside this single data object,
 * which stays null when the payload has no data key.
 */
public class Game extends BaseResponse {
    /**
     * Robust patch hook shared by the class; being static it belongs to no instance, and Gson
     * leaves static fields out when reading or writing JSON.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All game-detail fields live here; the accessors below do no validation, so any value the
     * server sends, including empty strings, passes straight through.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String banner_url;
        private String desc;
        /**
         * This and the other flags (is_auto_login, is_time_slot, is_play, is_subscribe) are plain
         * ints, not booleans; the class gives them no range, and a missing key leaves 0.
         */
        private int force_rent;
        private int game_id;
        private String game_mark;
        private String image_code;
        /**
         * A single String rather than a list; nothing in this class splits or parses it.
         */
        private String image_list;
        private int is_auto_login;
        private int is_time_slot;
        private int time_slot_in;
        private String name;
        private String notice_title;
        /**
         * The three product codes (free, pay, spare) are separate Strings, and this class does not
         * choose between them.
         */
        private String product_code_free;
        private String product_code_pay;
        private String product_code_spare;
        private int is_play;
        private int start_mode;
        private String vip_price_text;
        private int notice;
        /**
         * Nested object that is null when the key is absent; its goto key is bound through gotoX.
         */
        private NoticeTextBean notice_text;
        private String price_text;
        private String intro;
        private String video_url;
        private int is_subscribe;
        private String privilin_cid;
        /**
         * Camel-case, unlike its neighbours, so under Gson's default name mapping the input key
         * must be spelled isCollect exactly to fill it.
         */
        private int isCollect;
        private int service_banner_type;
        /**
         * An int, so Gson rejects a number outside the int range for this key rather than wrapping
         * it.
         */
        private int subscribe_time;
        private String auto_login_img;
        private int game_type;
        private int product_code_resid;
        private String product_code_idc_title;
        private String product_code_idcid;
        private int free_corres_id;
        /**
         * The privilin access key, key id and package name are held as plain Strings with plain
         * accessors; this class neither masks nor checks them.
         */
        private String privilin_access_key;
        private String privilin_access_key_id;
        private String privilin_package_name;
        private String service_adver_name;
        private String service_adver_image;
        private String service_adver_url;
        // The service page text (HTML) shown on the game page.
        private String service_desc;

        /**
         * Every getter and setter from here on only returns or assigns its field; none copies,
         * defaults or validates.
         */
        public int getFree_corres_id() {
            return free_corres_id;
        }

        public void setFree_corres_id(int free_corres_id) {
            this.free_corres_id = free_corres_id;
        }

        public String getProduct_code_idcid() {
            return product_code_idcid;
        }

        public void setProduct_code_idcid(String product_code_idcid) {
            this.product_code_idcid = product_code_idcid;
        }

        public String getProduct_code_idc_title() {
            return product_code_idc_title;
        }

        public void setProduct_code_idc_title(String product_code_idc_title) {
            this.product_code_idc_title = product_code_idc_title;
        }

        public int getProduct_code_resid() {
            return product_code_resid;
        }

        public void setProduct_code_resid(int product_code_resid) {
            this.product_code_resid = product_code_resid;
        }

        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public String getPrivilin_package_name() {
            return privilin_package_name;
        }

        public void setPrivilin_package_name(String privilin_package_name) {
            this.privilin_package_name = privilin_package_name;
        }

        public String getPrivilin_access_key() {
            return privilin_access_key;
        }

        public void setPrivilin_access_key(String privilin_access_key) {
            this.privilin_access_key = privilin_access_key;
        }

        public String getPrivilin_access_key_id() {
            return privilin_access_key_id;
        }

        public void setPrivilin_access_key_id(String privilin_access_key_id) {
            this.privilin_access_key_id = privilin_access_key_id;
        }

        /**
         * An int here, while SimGamesBean holds its game_id as a String, so matching a simGames
         * entry to a game detail needs a conversion.
         */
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public String getProduct_code_free() {
            return product_code_free;
        }

        public void setProduct_code_free(String product_code_free) {
            this.product_code_free = product_code_free;
        }

        public String getProduct_code_pay() {
            return product_code_pay;
        }

        public void setProduct_code_pay(String product_code_pay) {
            this.product_code_pay = product_code_pay;
        }

        public String getProduct_code_spare() {
            return product_code_spare;
        }

        public void setProduct_code_spare(String product_code_spare) {
            this.product_code_spare = product_code_spare;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getImage_code() {
            return image_code;
        }

        public void setImage_code(String image_code) {
            this.image_code = image_code;
        }

        public int getForce_rent() {
            return force_rent;
        }

        public void setForce_rent(int force_rent) {
            this.force_rent = force_rent;
        }

        public int getIs_time_slot() {
            return is_time_slot;
        }

        public void setIs_time_slot(int is_time_slot) {
            this.is_time_slot = is_time_slot;
        }

        public int getIs_auto_login() {
            return is_auto_login;
        }

        public void setIs_auto_login(int is_auto_login) {
            this.is_auto_login = is_auto_login;
        }

        public String getImage_list() {
            return image_list;
        }

        public void setImage_list(String image_list) {
            this.image_list = image_list;
        }

        public int getService_banner_type() {
            return service_banner_type;
        }

        public void setService_banner_type(int service_banner_type) {
            this.service_banner_type = service_banner_type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getService_adver_name() {
            return service_adver_name;
        }

        public void setService_adver_name(String service_adver_name) {
            this.service_adver_name = service_adver_name;
        }

        public String getService_adver_image() {
            return service_adver_image;
        }

        public void setService_adver_image(String service_adver_image) {
            this.service_adver_image = service_adver_image;
        }

        public String getService_adver_url() {
            return service_adver_url;
        }

        public void setService_adver_url(String service_adver_url) {
            this.service_adver_url = service_adver_url;
        }

        /**
         * There is no matching setter, so code outside the class can read the service text but
         * cannot assign it.
         */
        public String getService_desc() {
            return service_desc;
        }

        public String getAuto_login_img() {
            return auto_login_img;
        }

        public void setAuto_login_img(String auto_login_img) {
            this.auto_login_img = auto_login_img;
        }

        public int getSubscribe_time() {
            return subscribe_time;
        }

        public void setSubscribe_time(int subscribe_time) {
            this.subscribe_time = subscribe_time;
        }

        public String getVip_price_text() {
            return vip_price_text;
        }

        public void setVip_price_text(String vip_price_text) {
            this.vip_price_text = vip_price_text;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public void setNotice_title(String notice_title) {
            this.notice_title = notice_title;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        /**
         * Returns null when the input had no notice_text object, so callers reading its content
         * must check for that first.
         */
        public NoticeTextBean getNotice_text() {
            return notice_text;
        }

        public void setNotice_text(NoticeTextBean notice_text) {
            this.notice_text = notice_text;
        }

        public int getIs_play() {
            return is_play;
        }

        public void setIs_play(int is_play) {
            this.is_play = is_play;
        }

        public String getPrivilin_cid() {
            return privilin_cid;
        }

        public void setPrivilin_cid(String privilin_cid) {
            this.privilin_cid = privilin_cid;
        }

        /**
         * The list getters return the stored reference itself, so a change a caller makes to the
         * list shows up in this object, and the result is null, not empty, when the key was
         * absent.
         */
        public List<ScreenshotBean> getScreenshot() {
            return screenshot;
        }

        /**
         * Stores the given list as is; later changes the caller makes to it are visible through
         * getScreenshot.
         */
        public void setScreenshot(List<ScreenshotBean> screenshot) {
            this.screenshot = screenshot;
        }

        public List<NoticeImageBean> getNotice_image() {
            return notice_image;
        }

        public void setNotice_image(List<NoticeImageBean> notice_image) {
            this.notice_image = notice_image;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }

        /**
         * These list fields sit after their accessors; where they are declared makes no difference
         * to the getters and setters above.
         */
        private List<ScreenshotBean> screenshot;
        private List<NoticeImageBean> notice_image;
        private List<TagsBean> tags;
        /**
         * One screenshot entry: type is an int tag, url and video_url are separate Strings, and
         * nothing here ties which of the two is set to the type value.
         */
        public static class ScreenshotBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int type;
            private String url;

            private String video_url;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }
        }

        /**
         * Same shape as NoticeImageBean (content, click_type and a goto target), but the two are
         * distinct types, so one cannot be assigned to the other.
         */
        public static class NoticeTextBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String content;
            private int click_type;

            /**
             * goto is a reserved word in Java and cannot name a field, so the field is called
             * gotoX and this annotation binds it to the goto key in both directions.
             */
            @SerializedName("goto")
            private String gotoX;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getClick_type() {
                return click_type;
            }

            public void setClick_type(int click_type) {
                this.click_type = click_type;
            }

            public String getGotoX() {
                return gotoX;
            }

            public void setGotoX(String gotoX) {
                this.gotoX = gotoX;
            }
        }

        /**
         * Element type of notice_image; unlike notice_text this arrives as a list, each entry with
         * its own click_type and goto target.
         */
        public static class NoticeImageBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String content;
            private int click_type;

            /**
             * Same reserved-word mapping as in NoticeTextBean; without it Gson would bind this
             * field to a key named gotoX instead of goto.
             */
            @SerializedName("goto")
            private String gotoX;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getClick_type() {
                return click_type;
            }

            public void setClick_type(int click_type) {
                this.click_type = click_type;
            }

            public String getGotoX() {
                return gotoX;
            }

            public void setGotoX(String gotoX) {
                this.gotoX = gotoX;
            }
        }

        /**
         * Element type of the tags list: an int id paired with a name String.
         */
        public static class TagsBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Null when absent, and stored and returned by reference like the other lists.
         */
        private List<SimGamesBean> simGames;

        public List<SimGamesBean> getSimGames() {
            return simGames;
        }

        public void setSimGames(List<SimGamesBean> simGames) {
            this.simGames = simGames;
        }

        /**
         * A slimmer game record for the simGames list: game_id is a String and tags is a single
         * String, not a list of the nested TagsBean.
         */
        public static class SimGamesBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String game_id;
            private String name;
            private String image_list;
            private String tags;

            public String getGame_id() {
                return game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage_list() {
                return image_list;
            }

            public void setImage_list(String image_list) {
                this.image_list = image_list;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }



            /**
             * A separate type from DataBean.TagsBean despite having identical fields, so an
             * instance of one cannot stand in for the other.
             */
            public static class TagsBean {
                public static ChangeQuickRedirect changeQuickRedirect;

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
