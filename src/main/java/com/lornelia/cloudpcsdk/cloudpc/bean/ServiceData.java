/*
 * A mutable request body for starting a session, filled through one of three constructors and then
 * setters. The five-argument constructor sets the game, image and mode fields; the eight-argument
 * one chains to it and adds the game account. selectGameMode and startMode have setters but no
 * getters, so they are read only by whatever serialises the object. MainGameInfo carries the same
 * game and account fields with full accessors, as a separate object kept per product.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * What a connect request asks the cloud PC to start: the game (mark and image), how it is used
 * (service mode, rent mode, start mode), the product code to fall back on, and the game account to
 * sign in with. The SDK sends it as JSON (field names as below).
 */
public class ServiceData implements INoProGuard {

    private String gameMark;
    private String imageCode;
    private int serviceMode;
    private boolean rentMode;
    private String spareServiceCode;
    /**
     * Named in a different style from its camel-case neighbours; if the JSON keys follow field
     * names, renaming this field changes the key sent.
     */
    private String game_Account;
    private String game_Pwd;
    private GameAccountInfo.Extra gameExtra;
    private int selectGameMode;
    /**
     * Like selectGameMode, an int field that stays 0 until its setter is called.
     */
    private int startMode;

    /**
     * Leaves every field at its default (null, 0 or false), so callers must fill it through
     * setters.
     */
    public ServiceData() {
    }

    /**
     * Sets the game, image and mode fields; the account fields stay null.
     */
    public ServiceData(String gameMark, String imageCode, int serviceMode, boolean rentMode, String spareServiceCode) {
        this.gameMark = gameMark;
        this.imageCode = imageCode;
        this.serviceMode = serviceMode;
        this.rentMode = rentMode;
        this.spareServiceCode = spareServiceCode;
    }

    public ServiceData(String gameMark, String imageCode, int serviceMode, boolean rentMode, String spareServiceCode,
                       String gameAccount, String gamePwd, GameAccountInfo.Extra gameExtra) {
        // Chains to the five-argument constructor, so the game fields are set the same way before
        // the account is added.
        this(gameMark, imageCode, serviceMode, rentMode, spareServiceCode);
        this.game_Account = gameAccount;
        this.game_Pwd = gamePwd;
        this.gameExtra = gameExtra;
    }

    public String getGameMark() {
        return gameMark;
    }

    public void setGameMark(String gameMark) {
        this.gameMark = gameMark;
    }

    /**
     * No setter, so the image code is fixed by the constructor used; it is null with the
     * no-argument one.
     */
    public String getImageCode() {
        return imageCode;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public boolean isRentMode() {
        return rentMode;
    }

    public void setRentMode(boolean rentMode) {
        this.rentMode = rentMode;
    }

    public String getSpareServiceCode() {
        return spareServiceCode;
    }

    public void setSpareServiceCode(String spareServiceCode) {
        this.spareServiceCode = spareServiceCode;
    }

    public String getGame_Account() {
        return game_Account;
    }

    public void setGame_Account(String game_Account) {
        this.game_Account = game_Account;
    }

    public String getGame_Pwd() {
        return game_Pwd;
    }

    public void setGame_Pwd(String game_Pwd) {
        this.game_Pwd = game_Pwd;
    }

    public GameAccountInfo.Extra getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(GameAccountInfo.Extra gameExtra) {
        this.gameExtra = gameExtra;
    }

    /**
     * Write-only here: there is no getter, so only code that reads the field directly sees the
     * value.
     */
    public void setSelectGameMode(int selectGameMode) {
        this.selectGameMode = selectGameMode;
    }

    /**
     * Write-only as well; it stays 0 unless set.
     */
    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    /**
     * The game a session opens first, with the account for it; kept per product code (see Cache)
     * so that reconnecting to a running service signs in the same way.
     */
    public static class MainGameInfo implements INoProGuard {
        private String gameMark;
        private String gameAccount;
        private String gamePwd;
        /**
         * Named getGameExtra, which makes its accessors getGetGameExtra and setGetGameExtra; if
         * keys follow field names, renaming it changes the stored key.
         */
        private GameAccountInfo.Extra getGameExtra;
        private int selectGameMode;
        private int startMode;

        /**
         * Starts empty; callers set each field through the setters.
         */
        public MainGameInfo() {
        }

        public String getGameMark() {
            return gameMark;
        }

        public void setGameMark(String gameMark) {
            this.gameMark = gameMark;
        }

        public String getGameAccount() {
            return gameAccount;
        }

        public void setGameAccount(String gameAccount) {
            this.gameAccount = gameAccount;
        }

        public String getGamePwd() {
            return gamePwd;
        }

        public void setGamePwd(String gamePwd) {
            this.gamePwd = gamePwd;
        }

        public GameAccountInfo.Extra getGetGameExtra() {
            return getGameExtra;
        }

        public void setGetGameExtra(GameAccountInfo.Extra gameExtra) {
            this.getGameExtra = gameExtra;
        }

        public int getSelectGameMode() {
            return selectGameMode;
        }

        public void setSelectGameMode(int selectGameMode) {
            this.selectGameMode = selectGameMode;
        }

        public int getStartMode() {
            return startMode;
        }

        public void setStartMode(int startMode) {
            this.startMode = startMode;
        }
    }
}
