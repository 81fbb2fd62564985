/*
 * Holds one push notification as a Serializable value with plain getters and setters. Each
 * constructor fills a different subset of fields and leaves the rest at their initial values.
 * String fields start as "" and strUnicast and strOpenState start as "no", so any field a
 * constructor skips prints those defaults rather than null. toString first offers the call to the
 * hot-patch proxy and builds its own text only when no patch handles it.
 */
package com.lornelia.netbar.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * Static, so it is not serialized with an instance; it starts null and is handed to PatchProxy
     * in toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so that serialized instances stay readable after the class changes; altering it makes
     * earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 8711368828010083044L;
    /**
     * Holds a long despite its str prefix, yet toString still wraps it in quotes.
     */
    long strTime;
    /**
     * No constructor sets it, so it stays 0 until setmId is called.
     */
    int mId;
    String strTitle = "";
    String strAction = "";
    String strActionParam = "";
    String strUnicast = "no";
    String strContent = "";
    String strMsgId = "";
    /**
     * Only setStrExtra assigns it; every constructor leaves it "".
     */
    String strExtra = "";
    String strOpenState = "no";

    public PushMessage() {

    }

    public PushMessage(String strTitle, String strContent, long strTime,
                   String strOpenState) {

        this.strTitle = strTitle;
        this.strTime = strTime;
        this.strContent = strContent;
        this.strOpenState = strOpenState;

    }
    /**
     * Leaves strTitle at "" and every other unset field at its initial value.
     */
    public PushMessage( String strContent, long strTime,
                        String strOpenState) {

        this.strTime = strTime;
        this.strContent = strContent;
        this.strOpenState = strOpenState;

    }

    /**
     * Sets every field except mId and strExtra.
     */
    public PushMessage(String strTitle, long strTime,
                   String strAction, String strActionParam, String strUnicast,
                   String strContent, String strMsgId, String strOpenState) {

        this.strTitle = strTitle;
        this.strTime = strTime;
        this.strAction = strAction;
        this.strActionParam = strActionParam;
        this.strUnicast = strUnicast;
        this.strContent = strContent;
        this.strMsgId = strMsgId;
        this.strOpenState = strOpenState;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    @Override
    public String toString() {
        // When a patch is loaded for this method, isSupported is true and the patch result
        // replaces the text built below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 180, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Built fresh on each call; a null passed into a constructor shows here as "null".
        return "PushMessage{" +
                "mId=" + mId +
                ", strTitle='" + strTitle + '\'' +
                ", strTime='" + strTime + '\'' +
                ", strAction='" + strAction + '\'' +
                ", strActionParam='" + strActionParam + '\'' +
                ", strUnicast='" + strUnicast + '\'' +
                ", strContent='" + strContent + '\'' +
                ", strMsgId='" + strMsgId + '\'' +
                ", strExtra='" + strExtra + '\'' +
                ", strOpenState='" + strOpenState + '\'' +
                '}';
    }

    public String getStrOpenstate() {
        return strOpenState;
    }

    public String getStrMsgId() {
        return strMsgId;
    }

    public void setStrMsgId(String strMsgId) {
        this.strMsgId = strMsgId;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }


    public long getStrTime() {
        return strTime;
    }

    public void setStrTime(long strTime) {
        this.strTime = strTime;
    }

    public String getStrAction() {
        return strAction;
    }

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }


    public String getStrActionParam() {
        return strActionParam;
    }

    public void setStrActionParam(String strActionParam) {
        this.strActionParam = strActionParam;
    }

    public void setStrOpenState(String strOpenState) {
        this.strOpenState = strOpenState;
    }

    public String getStrUnicast() {
        return strUnicast;
    }

    public void setStrUnicast(String strUnicast) {
        this.strUnicast = strUnicast;
    }

    public String getStrExtra() {
        return strExtra;
    }

    public void setStrExtra(String strExtra) {
        this.strExtra = strExtra;
    }
}
