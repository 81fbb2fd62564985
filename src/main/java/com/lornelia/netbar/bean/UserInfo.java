/*
 * Holds the user's profile as the data of a response. DataBean keeps the account fields as text,
 * the VIP fields and the two credit counts as ints, and the remaining time in two nested beans:
 * MonthlyDurationBean splits it into days, hours and minutes, while GameDurationBean has an
 * end_time text with hours and minutes. No field is derived or checked here, so every display
 * value comes straight from what was set.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * The user's profile: account, VIP state, currency (extcredits2), growth (extcredits5) and the time
 * left on the monthly card and on games.
 */
public class UserInfo extends BaseResponse {
    /**
     * Null until set; getData() must be checked before chaining into the profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String username;
        private String mobile;
        private String nickname;
        private String useravatar;
        /**
         * vip_status and user_vip are two separate ints with no link kept between them here; each
         * reads 0 when unset.
         */
        private int vip_status;
        private int user_vip;
        /**
         * Both credit counts are ints, so a missing value reads as 0 rather than absent, and a
         * caller cannot tell the two apart.
         */
        private int extcredits2;
        private int extcredits5;
        /**
         * Either duration bean may be null when not set, unlike the int fields, which read 0.
         */
        private MonthlyDurationBean monthlyDuration;
        private GameDurationBean gameDuration;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public void setUseravatar(String useravatar) {
            this.useravatar = useravatar;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public int getExtcredits2() {
            return extcredits2;
        }

        public void setExtcredits2(int extcredits2) {
            this.extcredits2 = extcredits2;
        }

        public int getExtcredits5() {
            return extcredits5;
        }

        public void setExtcredits5(int extcredits5) {
            this.extcredits5 = extcredits5;
        }

        public MonthlyDurationBean getMonthlyDuration() {
            return monthlyDuration;
        }

        public void setMonthlyDuration(MonthlyDurationBean monthlyDuration) {
            this.monthlyDuration = monthlyDuration;
        }

        public GameDurationBean getGameDuration() {
            return gameDuration;
        }

        public void setGameDuration(GameDurationBean gameDuration) {
            this.gameDuration = gameDuration;
        }

        /**
         * The time left is split over three fields rather than one total; for example 1 day, 2
         * hours and 30 minutes is days 1, hours 2, minutes 30, and a caller wanting minutes sums
         * 1*1440 + 2*60 + 30 = 1590.
         */
        public static class MonthlyDurationBean {
            private int days;
            private int hours;
            private int minutes;

            public int getDays() {
                return days;
            }

            public void setDays(int days) {
                this.days = days;
            }

            public int getHours() {
                return hours;
            }

            public void setHours(int hours) {
                this.hours = hours;
            }

            public int getMinutes() {
                return minutes;
            }

            public void setMinutes(int minutes) {
                this.minutes = minutes;
            }
        }

        /**
         * end_time "0" = no game time bought.
         */
        public static class GameDurationBean {
            /**
             * end_time is text, so the "0" case is tested by string comparison, for example
             * "0".equals(getEnd_time()), not numerically.
             */
            private String end_time;
            private int hours;
            private int minutes;

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getHours() {
                return hours;
            }

            public void setHours(int hours) {
                this.hours = hours;
            }

            public int getMinutes() {
                return minutes;
            }

            public void setMinutes(int minutes) {
                this.minutes = minutes;
            }
        }
    }
}
