/*
 * Wraps a BaseResponse whose DataDataBean holds the monthly card flag, a list of recharge icons
 * and one pop-up configuration. The recharge icons are a variable-length list of icon and title
 * pairs, while the pop-up keeps exactly three icon slots as numbered fields. A caller reads
 * everything through getData() and gets null when no data was set.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * Monthly card state: whether the user has one (isMonthlyCard 1), the recharge icons and the
 * "not enough" pop-up's content.
 */
public class Monthly extends BaseResponse {
    private DataDataBean data;

    public DataDataBean getData() {
        return data;
    }

    public void setData(DataDataBean data) {
        this.data = data;
    }

    public static class DataDataBean {
        /**
         * isMonthlyCard is an int flag that reads 0 when absent, so a missing value looks the same
         * as having no card.
         */
        private int isMonthlyCard;
        /**
         * Icons in the order received. The getter returns this list itself, or null when absent.
         */
        private List<RechargeIconDataBean> rechargeIcon;
        /**
         * Pop-up content held as one object. It is null when the answer has none, so check it
         * before reading its fields.
         */
        private PopupConfigDataBean popupConfig;

        public int getIsMonthlyCard() {
            return isMonthlyCard;
        }

        public void setIsMonthlyCard(int isMonthlyCard) {
            this.isMonthlyCard = isMonthlyCard;
        }

        public List<RechargeIconDataBean> getRechargeIcon() {
            return rechargeIcon;
        }

        public void setRechargeIcon(List<RechargeIconDataBean> rechargeIcon) {
            this.rechargeIcon = rechargeIcon;
        }

        public PopupConfigDataBean getPopupConfig() {
            return popupConfig;
        }

        public void setPopupConfig(PopupConfigDataBean popupConfig) {
            this.popupConfig = popupConfig;
        }

        /**
         * One recharge entry. Its icon and title are separate Strings, and either may be null.
         */
        public static class RechargeIconDataBean {
            private String icon;
            private String title;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class PopupConfigDataBean {
            /**
             * The button label and its URL are two Strings with no link between them here, so
             * setting one leaves the other as it was.
             */
            private String button;
            private String button_url;
            /**
             * Slot fields run from 1 to 3 for icon, title and desc; slot 2, for example, is
             * icon_2, icon_title_2 and icon_desc_2. There is no fourth slot, so a fourth item
             * would need new fields and accessors.
             */
            private String icon_1;
            private String icon_2;
            private String icon_3;
            /**
             * Titles for the three slots, matched to icons by their suffix number.
             */
            private String icon_title_1;
            private String icon_title_2;
            private String icon_title_3;
            /**
             * Descriptions for the three slots. Any may be null, and nothing here falls back to
             * another slot.
             */
            private String icon_desc_1;
            private String icon_desc_2;
            private String icon_desc_3;

            public String getButton() {
                return button;
            }

            public void setButton(String button) {
                this.button = button;
            }

            public String getButton_url() {
                return button_url;
            }

            public void setButton_url(String button_url) {
                this.button_url = button_url;
            }

            public String getIcon_1() {
                return icon_1;
            }

            public void setIcon_1(String icon_1) {
                this.icon_1 = icon_1;
            }

            public String getIcon_2() {
                return icon_2;
            }

            public void setIcon_2(String icon_2) {
                this.icon_2 = icon_2;
            }

            public String getIcon_3() {
                return icon_3;
            }

            public void setIcon_3(String icon_3) {
                this.icon_3 = icon_3;
            }

            public String getIcon_title_1() {
                return icon_title_1;
            }

            public void setIcon_title_1(String icon_title_1) {
                this.icon_title_1 = icon_title_1;
            }

            public String getIcon_title_2() {
                return icon_title_2;
            }

            public void setIcon_title_2(String icon_title_2) {
                this.icon_title_2 = icon_title_2;
            }

            public String getIcon_title_3() {
                return icon_title_3;
            }

            public void setIcon_title_3(String icon_title_3) {
                this.icon_title_3 = icon_title_3;
            }

            public String getIcon_desc_1() {
                return icon_desc_1;
            }

            public void setIcon_desc_1(String icon_desc_1) {
                this.icon_desc_1 = icon_desc_1;
            }

            public String getIcon_desc_2() {
                return icon_desc_2;
            }

            public void setIcon_desc_2(String icon_desc_2) {
                this.icon_desc_2 = icon_desc_2;
            }

            public String getIcon_desc_3() {
                return icon_desc_3;
            }

            /**
             * Stores the third description as given. No setter here checks or trims its value.
             */
            public void setIcon_desc_3(String icon_desc_3) {
                this.icon_desc_3 = icon_desc_3;
            }
        }
    }
}
