/*
 * Describes one home content page as a BaseResponse whose DataBean holds a page count and a list
 * of modules. Each module carries its own layout type and a list of ResourceBean entries, and each
 * entry again carries a module_type, so a module's type and its entries' types can differ. Entries
 * hold every image variant the layouts may draw, and each layout reads the one it needs. Lists are
 * returned by reference and are null when absent.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * One page of the home content: its modules (banner, rows, cards, grids) and the page count.
 */
public class HomeData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * count is a String, not an int, so a caller must parse it before doing page arithmetic.
         * Integer.parseInt on a missing (null) value throws NumberFormatException.
         */
        private String count;
        /**
         * Modules in the order received. getModule() returns this list itself, so sorting or
         * removing entries in a caller changes this object.
         */
        private List<ModuleBean> module;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ModuleBean> getModule() {
            return module;
        }

        public void setModule(List<ModuleBean> module) {
            this.module = module;
        }

        /**
         * A module of the home page; module_type picks its layout.
         */
        public static class ModuleBean {
            private int id;
            private String title;
            /**
             * Layout selector for the whole module. It reads 0 when absent, so a layout switch
             * needs a default branch.
             */
            private int module_type;
            /**
             * tag_id is a String while id is an int.
             */
            private String tag_id;
            /**
             * Entries drawn by this module's layout. The list may be null, so check it before
             * iterating.
             */
            private List<ResourceBean> resource;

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

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public String getTag_id() {
                return tag_id;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }

            public List<ResourceBean> getResource() {
                return resource;
            }

            public void setResource(List<ResourceBean> resource) {
                this.resource = resource;
            }

            /**
             * A game or ad of a module. type: what a click opens; start_mode "2" = mobile stream;
             * is_subscribe/isSub: subscription state; useStatu "1" = in use.
             */
            public static class ResourceBean {
                /**
                 * game_id is a String key here, while some other beans use int ids, so match it as
                 * text.
                 */
                private String game_id;
                private String name;
                /**
                 * Both name and title exist, and either may be null. Which one is shown depends on
                 * the layout that reads the entry.
                 */
                private String title;
                private String subhead;
                private String desc;
                /**
                 * The image fields below are separate URLs, one per layout variant. Nothing here
                 * falls back from one to another, so an unset field stays null and a layout must
                 * check it.
                 */
                private String icon;
                private String master_img;
                private String small_img;
                private String gif_img;
                private String image_history;
                private String image_double;
                private String image_list;
                private String ad_image;
                /**
                 * click_url is kept as a String, read as given and never checked here.
                 */
                private String click_url;
                /**
                 * type is an int and reads 0 when the answer leaves it out.
                 */
                private int type;
                /**
                 * Per-entry layout type, separate from the enclosing module's module_type. Nothing
                 * here keeps the two equal.
                 */
                private int module_type;
                /**
                 * is_share is an int flag that reads 0 when absent.
                 */
                private int is_share;
                /**
                 * start_mode is a String, so the mobile-stream case is matched as
                 * "2".equals(start_mode), which also copes with null. start_mode.equals("2") would
                 * throw on a missing value.
                 */
                private String start_mode;
                /**
                 * Three product codes (free, pay and spare) are kept side by side. Nothing here
                 * picks one, so the caller chooses.
                 */
                private String product_code_free;
                private String product_code_pay;
                private String product_code_spare;
                /**
                 * privilin_package_name is spelled the same in the field, getter and setter, so a
                 * rename must change all three together.
                 */
                private String privilin_package_name;
                /**
                 * is_subscribe and isSub are two separate ints, never synced here. Read and set
                 * the one the screen relies on.
                 */
                private int is_subscribe;
                private int isSub;
                /**
                 * subNum is an int count reading 0 when absent. subscribe_time is a String left
                 * unparsed.
                 */
                private int subNum;
                private String subscribe_time;
                /**
                 * time_slot_in is an int that reads 0 when absent.
                 */
                private int time_slot_in;
                /**
                 * useStatu is a String, so "in use" is tested as "1".equals(useStatu), which
                 * returns false for null rather than throwing.
                 */
                private String useStatu;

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

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSubhead() {
                    return subhead;
                }

                public void setSubhead(String subhead) {
                    this.subhead = subhead;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getMaster_img() {
                    return master_img;
                }

                public void setMaster_img(String master_img) {
                    this.master_img = master_img;
                }

                public String getSmall_img() {
                    return small_img;
                }

                public void setSmall_img(String small_img) {
                    this.small_img = small_img;
                }

                public String getGif_img() {
                    return gif_img;
                }

                public void setGif_img(String gif_img) {
                    this.gif_img = gif_img;
                }

                public String getImage_history() {
                    return image_history;
                }

                public void setImage_history(String image_history) {
                    this.image_history = image_history;
                }

                public String getImage_double() {
                    return image_double;
                }

                public void setImage_double(String image_double) {
                    this.image_double = image_double;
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

                public String getClick_url() {
                    return click_url;
                }

                public void setClick_url(String click_url) {
                    this.click_url = click_url;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getModule_type() {
                    return module_type;
                }

                public void setModule_type(int module_type) {
                    this.module_type = module_type;
                }

                public int getIs_share() {
                    return is_share;
                }

                public void setIs_share(int is_share) {
                    this.is_share = is_share;
                }

                public String getStart_mode() {
                    return start_mode;
                }

                public void setStart_mode(String start_mode) {
                    this.start_mode = start_mode;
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

                public String getPrivilin_package_name() {
                    return privilin_package_name;
                }

                public void setPrivilin_package_name(String privilin_package_name) {
                    this.privilin_package_name = privilin_package_name;
                }

                public int getIs_subscribe() {
                    return is_subscribe;
                }

                public void setIs_subscribe(int is_subscribe) {
                    this.is_subscribe = is_subscribe;
                }

                public int getIsSub() {
                    return isSub;
                }

                public void setIsSub(int isSub) {
                    this.isSub = isSub;
                }

                public int getSubNum() {
                    return subNum;
                }

                public void setSubNum(int subNum) {
                    this.subNum = subNum;
                }

                public String getSubscribe_time() {
                    return subscribe_time;
                }

                public void setSubscribe_time(String subscribe_time) {
                    this.subscribe_time = subscribe_time;
                }

                public int getTime_slot_in() {
                    return time_slot_in;
                }

                public void setTime_slot_in(int time_slot_in) {
                    this.time_slot_in = time_slot_in;
                }

                public String getUseStatu() {
                    return useStatu;
                }

                /**
                 * Stores the value as given, with no check that it is "1" or any other code.
                 */
                public void setUseStatu(String useStatu) {
                    this.useStatu = useStatu;
                }
            }
        }
    }
}
