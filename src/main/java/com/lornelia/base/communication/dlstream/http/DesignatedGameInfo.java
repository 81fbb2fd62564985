/*
 * A Parcelable value object that carries ten settings for launching a game: eight strings and two
 * ints. writeToParcel sends the fields across a Parcel in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Callers fill an
 * instance either through the plain setters or through the nested Builder, whose chained setters
 * write straight into one instance created up front.
 */
package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指定启动游戏时的游戏信息
 *
 */
public class DesignatedGameInfo implements Parcelable {

    private String  g_mark;
    private String  g_name;
    private String  g_path;
    private String  process_name;
    private String  g_picurl;
    private int     start_mode;
    private String  g_account;
    private String  g_passwd;
    private String  key_id;
    /**
     * Starts at 0 explicitly; start_mode, the only other int, also starts at 0 because Java
     * defaults int fields to 0.
     */
    private int     force_pointer_mode = 0;

    public int getForce_pointer_mode() {
        return force_pointer_mode;
    }

    public String getG_account() {
        return g_account;
    }

    public String getG_mark() {
        return g_mark;
    }

    public String getG_name() {
        return g_name;
    }

    public String getG_passwd() {
        return g_passwd;
    }

    public String getG_path() {
        return g_path;
    }

    public String getG_picurl() {
        return g_picurl;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getProcess_name() {
        return process_name;
    }

    public int getStart_mode() {
        return start_mode;
    }

    public void setForce_pointer_mode(int force_pointer_mode) {
        this.force_pointer_mode = force_pointer_mode;
    }

    public void setG_account(String g_account) {
        this.g_account = g_account;
    }

    public void setG_mark(String g_mark) {
        this.g_mark = g_mark;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public void setG_passwd(String g_passwd) {
        this.g_passwd = g_passwd;
    }

    public void setG_path(String g_path) {
        this.g_path = g_path;
    }

    public void setG_picurl(String g_picurl) {
        this.g_picurl = g_picurl;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public void setStart_mode(int start_mode) {
        this.start_mode = start_mode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor; the object holds only strings and
        // ints.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.g_mark);
        dest.writeString(this.g_name);
        dest.writeString(this.g_path);
        dest.writeString(this.process_name);
        dest.writeString(this.g_picurl);
        dest.writeInt(this.start_mode);
        dest.writeString(this.g_account);
        dest.writeString(this.g_passwd);
        dest.writeString(this.key_id);
        dest.writeInt(this.force_pointer_mode);
    }

    /**
     * The Builder and callers that use the setters start from this empty instance, with all
     * strings null and both ints 0.
     */
    public DesignatedGameInfo() {
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. It is private, so only CREATOR
     * calls it.
     */
    private DesignatedGameInfo(Parcel in) {
        this.g_mark = in.readString();
        this.g_name = in.readString();
        this.g_path = in.readString();
        this.process_name = in.readString();
        this.g_picurl = in.readString();
        this.start_mode = in.readInt();
        this.g_account = in.readString();
        this.g_passwd = in.readString();
        this.key_id = in.readString();
        this.force_pointer_mode = in.readInt();
    }

    /**
     * Android's Parcel looks up this public static field by the name CREATOR to rebuild instances.
     * Renaming it or hiding it stops unparceling.
     */
    public static final Parcelable.Creator<DesignatedGameInfo> CREATOR = new Parcelable.Creator<DesignatedGameInfo>() {
        @Override
        public DesignatedGameInfo createFromParcel(Parcel source) {
            return new DesignatedGameInfo(source);
        }

        @Override
        public DesignatedGameInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel then fills when it
            // reads arrays.
            return new DesignatedGameInfo[size];
        }
    };

    /**
     * build returns the same instance the constructor made, not a copy. Setter calls made after
     * build still change the object already handed out, and calling build twice gives back one
     * shared object.
     */
    public static class Builder{
        private DesignatedGameInfo designatedGameInfo;
        public Builder(){
            designatedGameInfo = new DesignatedGameInfo();
        }

        public DesignatedGameInfo build(){
            return designatedGameInfo;
        }

        /**
         * Stores the argument in g_account, the field that getG_account returns.
         */
        public Builder setGameAccount(String accessCode){
            designatedGameInfo.g_account = accessCode;
            return this;
        }

        /**
         * Fills g_picurl, the field that getG_picurl returns.
         */
        public Builder setGameBackgroundImage(String bgUrl){
            designatedGameInfo.g_picurl = bgUrl;
            return this;
        }

        public Builder setGameMark(String gameMark){
            designatedGameInfo.g_mark = gameMark;
            return this;
        }

        public Builder setGameName(String gameName){
            designatedGameInfo.g_name = gameName;
            return this;
        }

        public Builder setGamePasswd(String passward){
            designatedGameInfo.g_passwd = passward;
            return this;
        }

        public Builder setGamePath(String gamePath){
            designatedGameInfo.g_path = gamePath;
            return this;
        }

        public Builder setGameProcessName(String processName){
            designatedGameInfo.process_name = processName;
            return this;
        }

        /**
         * Takes an int rather than a boolean and stores it unchanged in force_pointer_mode.
         */
        public Builder setIsForcePointerMode(int isForcePointerMode){
            designatedGameInfo.force_pointer_mode = isForcePointerMode;
            return this;
        }

        /**
         * Fills key_id, which is a String here.
         */
        public Builder setKeyboardId(String keyboardId){
            designatedGameInfo.key_id = keyboardId;
            return this;
        }

        public Builder setStartMode(int startMode){
            designatedGameInfo.start_mode = startMode;
            return this;

        }
    }


}
