/*
 * Defines the Parcelable Extra data that says where a game account plays, so that it can be put in
 * intents and bundles.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game account used to sign in inside the cloud PC, with the server it plays on.
 */
public class GameAccountInfo implements INoProguard {

    /**
     * Where the account plays: operator (carrier / platform), district (server) and sub-district,
     * each as a name and an index in the game's lists.
     */
    public static class Extra implements Parcelable, INoProguard {
        /**
         * Gson matches these field names to JSON keys exactly as written, so renaming a field
         * changes its key.
         */
        private String operator;
        private int operator_idx;
        private String districtname;
        private int district_idx;
        private String subname;
        private int sub_idx;

        public Extra() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. If one side changes
         * without the other, every later value shifts.
         */
        protected Extra(Parcel in) {
            operator = in.readString();
            operator_idx = in.readInt();
            districtname = in.readString();
            district_idx = in.readInt();
            subname = in.readString();
            sub_idx = in.readInt();
        }

        /**
         * The Parcel machinery uses CREATOR to rebuild Extra objects and arrays from a parcel.
         */
        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel in) {
                return new Extra(in);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes string and int pairs in the order the Parcel constructor reads them back.
            dest.writeString(operator);
            dest.writeInt(operator_idx);
            dest.writeString(districtname);
            dest.writeInt(district_idx);
            dest.writeString(subname);
            dest.writeInt(sub_idx);
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public int getOperator_idx() {
            return operator_idx;
        }

        public void setOperator_idx(int operator_idx) {
            this.operator_idx = operator_idx;
        }

        public String getDistrictname() {
            return districtname;
        }

        public void setDistrictname(String districtname) {
            this.districtname = districtname;
        }

        public int getDistrict_idx() {
            return district_idx;
        }

        public void setDistrict_idx(int district_idx) {
            this.district_idx = district_idx;
        }

        public String getSubname() {
            return subname;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public int getSub_idx() {
            return sub_idx;
        }

        public void setSub_idx(int sub_idx) {
            this.sub_idx = sub_idx;
        }
    }
}
