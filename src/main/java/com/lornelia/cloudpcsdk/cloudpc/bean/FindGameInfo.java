/*
 * Parses a list of games, each with its server choices in two shapes: regions holding large areas,
 * and large areas at the game's top level, each holding small areas. Every level carries idx and
 * name plus region_name and region_position, so the same getters read any level. All fields are
 * read-only after parsing, and the lists stay null unless the parser fills them.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

import java.util.List;

/**
 * Games by mark with the servers their accounts can play on: regions (operators), and under each
 * large area its small areas.
 */
public class FindGameInfo extends BaseResponse {

    /**
     * One entry per game; null unless the parser fills it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        private String game_mark;
        private String name;
        /**
         * Each region carries its own large_area list, separate from the game-level large_area
         * below.
         */
        private List<RegionBean> region;
        /**
         * Read separately from region, so callers check each list for null on its own.
         */
        private List<LargeAreaBean> large_area;

        public String getGame_mark() {
            return game_mark;
        }

        public String getName() {
            return name;
        }

        public List<RegionBean> getRegion() {
            return region;
        }

        public List<LargeAreaBean> getLarge_area() {
            return large_area;
        }

        public static class RegionBean implements INoProGuard {
            /**
             * An int, so a missing index reads as 0.
             */
            private int idx;
            private String name;
            // AccountAddActivity reads each region's name, position and its large areas.
            private String region_name;
            private String region_position;
            /**
             * Uses LargeAreaBean, so a region's areas nest small areas the same way as top-level
             * ones.
             */
            private List<LargeAreaBean> large_area;

            public String getRegion_name() {
                return region_name;
            }

            public String getRegion_position() {
                return region_position;
            }

            public List<LargeAreaBean> getLarge_area() {
                return large_area;
            }

            public int getIdx() {
                return idx;
            }

            public String getName() {
                return name;
            }
        }

        public static class LargeAreaBean implements INoProGuard {
            /**
             * The same idx and name pair as RegionBean, read through getters of the same names.
             */
            private int idx;
            private String name;
            /**
             * The third level; from outside it is named
             * FindGameInfo.DataBean.LargeAreaBean.SmallAreaBean.
             */
            private List<SmallAreaBean> small_area;
            // AccountAddActivity reads each area's name and position.
            private String region_name;
            private String region_position;

            public String getRegion_name() {
                return region_name;
            }

            public String getRegion_position() {
                return region_position;
            }

            public int getIdx() {
                return idx;
            }

            public String getName() {
                return name;
            }

            public List<SmallAreaBean> getSmall_area() {
                return small_area;
            }

            public static class SmallAreaBean implements INoProGuard {
                /**
                 * The bottom level, with no list below it.
                 */
                private int idx;
                private String name;
                // AccountAddActivity reads each area's name and position.
                private String region_name;
                private String region_position;

                public String getRegion_name() {
                    return region_name;
                }

                public String getRegion_position() {
                    return region_position;
                }

                public int getIdx() {
                    return idx;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
