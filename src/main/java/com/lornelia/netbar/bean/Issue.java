/*
 * Wraps a BaseResponse with one DataBean that holds the asset count, the consume type and the list
 * of reportable problems. All are read through getData(), which is null when unset.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * Feedback choices: the problems one can report, the user's assets and consume type.
 */
public class Issue extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int asset;
        private int consume_type;
        /**
         * Problem choices. getIssue() returns this list itself, so marking entries selected
         * changes the objects held here.
         */
        private List<IssueBean> issue;

        public int getAsset() {
            return asset;
        }

        public void setAsset(int asset) {
            this.asset = asset;
        }

        public int getConsume_type() {
            return consume_type;
        }

        public void setConsume_type(int consume_type) {
            this.consume_type = consume_type;
        }

        public List<IssueBean> getIssue() {
            return issue;
        }

        public void setIssue(List<IssueBean> issue) {
            this.issue = issue;
        }

        public static class IssueBean {
            private int id;
            private String issue;
            /**
             * select defaults to false and changes only through setSelect. Nothing here limits
             * selection to one entry, so a single-choice screen must clear the other entries
             * itself.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIssue() {
                return issue;
            }

            public void setIssue(String issue) {
                this.issue = issue;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * Sets the flag on this entry only and leaves every other IssueBean in the list
             * untouched.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
