/*
 * Holds one saved game account's login name, password and game launch settings, and lets the
 * object be passed between Android components as a Parcelable. writeToParcel flattens the ten
 * fields in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * calls that constructor to rebuild each object. Both lists must stay in step, because a Parcel
 * has no field names and values are matched only by position.
 */
package com.lornelia.netbar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.gamestream.core.bean.GameAccountInfo;

public class AccountDB implements Parcelable {
    private int id;
    private String accountName;
    private String password;
    private String gamgName;
    private String chooseLocation;
    private String gameId;
    private String gameImgUrl;
    private String gamemark;
    /**
     * Kept as the caller gives it; this class never checks its range.
     */
    private int startMode;
    /**
     * May be null, since writeParcelable and readParcelable both carry a null through the Parcel.
     */
    private GameAccountInfo.Extra gameExtra;

    /**
     * Stores every argument as given, with no copying or checks, so any String or gameExtra may be
     * null.
     */
    public AccountDB(int id, String accountName, String password, String gamgName,
                     String chooseLocation, String gameId, String gameImgUrl, String gamemark, int startMode, GameAccountInfo.Extra gameExtra) {
        this.id = id;
        this.accountName = accountName;
        this.password = password;
        this.gamgName = gamgName;
        this.chooseLocation = chooseLocation;
        this.gameId = gameId;
        this.gameImgUrl = gameImgUrl;//图片的url
        this.gamemark = gamemark;
        this.startMode = startMode;
        this.gameExtra = gameExtra;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGamgName() {
        return gamgName;
    }

    public void setGamgName(String gamgName) {
        this.gamgName = gamgName;
    }

    public String getChooseLocation() {
        return chooseLocation;
    }

    public void setChooseLocation(String chooseLocation) {
        this.chooseLocation = chooseLocation;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameImgUrl() {
        return gameImgUrl;
    }

    public void setGameImgUrl(String gameImgUrl) {
        this.gameImgUrl = gameImgUrl;
    }

    public String getGamemark() {
        return gamemark;
    }

    public void setGamemark(String gamemark) {
        this.gamemark = gamemark;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public GameAccountInfo.Extra getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(GameAccountInfo.Extra gameExtra) {
        this.gameExtra = gameExtra;
    }



    /**
     * Returning 0 means the CONTENTS_FILE_DESCRIPTOR bit is not set, so no file descriptors are
     * flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, seven Strings, an int, then the nested Parcelable. writeString accepts null,
     * so empty fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.accountName);
        dest.writeString(this.password);
        dest.writeString(this.gamgName);
        dest.writeString(this.chooseLocation);
        dest.writeString(this.gameId);
        dest.writeString(this.gameImgUrl);
        dest.writeString(this.gamemark);
        dest.writeInt(this.startMode);
        // Passes the caller's flags on, so the nested object is written under the same flags as
        // this one.
        dest.writeParcelable(this.gameExtra, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes. If a field is added or moved in only one of
     * the two, every later value shifts by one slot and is read as the wrong field.
     */
    public AccountDB(Parcel in) {
        this.id = in.readInt();
        this.accountName = in.readString();
        this.password = in.readString();
        this.gamgName = in.readString();
        this.chooseLocation = in.readString();
        this.gameId = in.readString();
        this.gameImgUrl = in.readString();
        this.gamemark = in.readString();
        this.startMode = in.readInt();
        // Passes the class loader that loaded Extra, so readParcelable can find that class when it
        // rebuilds the nested object.
        this.gameExtra = in.readParcelable(GameAccountInfo.Extra.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks up this exact public static final field by name to create
     * instances.
     */
    public static final Creator<AccountDB> CREATOR = new Creator<AccountDB>() {
        @Override
        public AccountDB createFromParcel(Parcel source) {
            return new AccountDB(source);
        }

        @Override
        public AccountDB[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AccountDB[size];
        }
    };
}
