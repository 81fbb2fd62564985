/*
 * Models a discover-page answer as a BaseResponse holding one DataBean, which splits into a banner
 * block and a news block. Each block wraps its entries in a list field named lists, so reaching a
 * news title takes getData().getLists().getLists().get(i).getTitle(). Both entry types carry the
 * same click_type, jump_link and game_id trio, so code that opens an entry can treat banners and
 * news alike.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * The discover page: its banners and one page of news (lists) with the total count.
 */
public class DiscoverData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Banner block. Its entries are reached through banners.getLists().
         */
        private BannersBean banners;
        /**
         * News block, typed ListsBeanXX. This type and BannersBean share the getter name
         * getLists(), but they return different element types, so check which level you are on.
         */
        private ListsBeanXX lists;

        public BannersBean getBanners() {
            return banners;
        }

        public void setBanners(BannersBean banners) {
            this.banners = banners;
        }

        public ListsBeanXX getLists() {
            return lists;
        }

        public void setLists(ListsBeanXX lists) {
            this.lists = lists;
        }

        public static class BannersBean {
            /**
             * The getter returns this list itself, not a copy, so changes a caller makes show in
             * this object. It is null if never set.
             */
            private List<ListsBean> lists;

            public List<ListsBean> getLists() {
                return lists;
            }

            public void setLists(List<ListsBean> lists) {
                this.lists = lists;
            }

            /**
             * A banner: click_type 1 web page, 2 news page, 3 game page, 4 video.
             */
            public static class ListsBean {
                private int id;
                private String title;
                private String cover;
                /**
                 * click_type reads 0 when never set, a value none of the listed kinds uses, so a
                 * switch over it needs a default branch.
                 */
                private int click_type;
                private String jump_link;
                /**
                 * game_id is a String while id is an int, so comparing the two needs a conversion.
                 */
                private String game_id;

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

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public int getClick_type() {
                    return click_type;
                }

                public void setClick_type(int click_type) {
                    this.click_type = click_type;
                }

                public String getJump_link() {
                    return jump_link;
                }

                public void setJump_link(String jump_link) {
                    this.jump_link = jump_link;
                }

                public String getGame_id() {
                    return game_id;
                }

                public void setGame_id(String game_id) {
                    this.game_id = game_id;
                }
            }
        }

        /**
         * News page wrapper: a total count plus the entries of this page.
         */
        public static class ListsBeanXX {
            /**
             * Total number of news items. It can exceed the size of lists, which holds one page,
             * so a caller can compare it with the count already loaded to see whether more pages
             * remain.
             */
            private int total;
            private List<ListsBeanX> lists;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ListsBeanX> getLists() {
                return lists;
            }

            public void setLists(List<ListsBeanX> lists) {
                this.lists = lists;
            }

            /**
             * A news item: click_type 1 web page, 2 news page, 3 game page, 4 video.
             */
            public static class ListsBeanX {
                /**
                 * Repeats the banner entry's fields and adds brief and pv.
                 */
                private int id;
                private String title;
                private String brief;
                private String cover;
                /**
                 * pv is kept as an int and reads 0 when never set.
                 */
                private int pv;
                private int click_type;
                private String jump_link;
                private String game_id;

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

                public String getBrief() {
                    return brief;
                }

                public void setBrief(String brief) {
                    this.brief = brief;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public int getPv() {
                    return pv;
                }

                public void setPv(int pv) {
                    this.pv = pv;
                }

                public int getClick_type() {
                    return click_type;
                }

                public void setClick_type(int click_type) {
                    this.click_type = click_type;
                }

                public String getJump_link() {
                    return jump_link;
                }

                public void setJump_link(String jump_link) {
                    this.jump_link = jump_link;
                }

                public String getGame_id() {
                    return game_id;
                }

                public void setGame_id(String game_id) {
                    this.game_id = game_id;
                }
            }
        }
    }
}
