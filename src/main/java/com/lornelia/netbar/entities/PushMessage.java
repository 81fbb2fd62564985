/*
 * Holds one push message as a Serializable value: title, content, click action and its parameter,
 * unicast and opened flags, server message id, extra data, publish time and a local int id. Three
 * constructors fill different subsets, and every field a constructor skips keeps its declared
 * default, so "" for text, "no" for the two flags and 0 for time and id. Getters and setters
 * expose each field, and toString prints them all.
 */
package com.lornelia.netbar.entities;

import java.io.Serializable;

/**
 * 推送消息PushMessage
 *
 */

public class PushMessage implements Serializable {

    /**
     * Fixed so serialized messages still deserialize after compatible changes to the class;
     * changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 8711368828010083044L;

    String strTitle = "";// 消息标题
    String strAction = "";// 点击通知后执行的类别
    String strActionParam = "";// 点击通知后执行的参数
    /**
     * Text flag defaulting to "no"; no code here checks or restricts its value.
     */
    String strUnicast = "no";// 是否是单播消息
    String strContent = "";// 消息内容
    String strMsgId = "";// 服务器端消息ID
    String strExtra = "";// 额外参数
    String strOpenState = "no";// 是否已经打开过
    /**
     * Despite the str prefix this is a long; it stays 0 when no constructor sets it.
     */
    long strTime;// 发布时间
    /**
     * No constructor sets mId, so it stays 0 until setmId is called.
     */
    int mId;


    /**
     * Sets every field except strExtra and mId, which keep "" and 0; passing null overwrites a
     * default with null.
     */
    public PushMessage(String strTitle, long strTime, String strAction,
                       String strActionParam, String strUnicast, String strContent,
                       String strMsgId, String strOpenState) {
        super();
        this.strTitle = strTitle;
        this.strTime = strTime;
        this.strAction = strAction;
        this.strActionParam = strActionParam;
        this.strUnicast = strUnicast;
        this.strContent = strContent;
        this.strMsgId = strMsgId;
        this.strOpenState = strOpenState;

    }

    /**
     * Leaves action, action parameter, message id and extra as "" and unicast as "no".
     */
    public PushMessage(String strTitle, String strContent, long strTime,
                       String strOpenState) {
        super();
        this.strTitle = strTitle;
        this.strTime = strTime;
        this.strContent = strContent;
        this.strOpenState = strOpenState;

    }

    /**
     * Also leaves strTitle as "".
     */
    public PushMessage(String strContent, long strTime, String strOpenState) {
        super();
        this.strTime = strTime;
        this.strContent = strContent;
        this.strOpenState = strOpenState;

    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    /**
     * strTime is quoted like the string fields even though it is a long, e.g. strTime='0'.
     */
    @Override
    public String toString() {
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

    /**
     * 获取strOpenstate
     *
     * @return strOpenstate strOpenstate
     */

    public String getStrOpenstate() {
        // The getter is spelled Openstate with a lowercase s while the setter is setStrOpenState,
        // so bean-style property lookup treats them as two different properties.
        return strOpenState;
    }

    /**
     * 获取strMsgId
     *
     * @return strMsgId strMsgId
     */

    public String getStrMsgId() {
        return strMsgId;
    }

    /**
     * 设置strMsgId
     *
     * @param strMsgId strMsgId
     */

    public void setStrMsgId(String strMsgId) {
        this.strMsgId = strMsgId;
    }

    /**
     * 获取strContent
     *
     * @return strContent strContent
     */

    public String getStrContent() {
        return strContent;
    }

    /**
     * 设置strContent
     *
     * @param strContent strContent
     */

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    /**
     * 获取strTitle
     *
     * @return strTitle strTitle
     */

    public String getStrTitle() {
        return strTitle;
    }

    /**
     * 设置strTitle
     *
     * @param strTitle strTitle
     */

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    /**
     * 获取strTime
     *
     * @return strTime strTime
     */

    public long getStrTime() {
        return strTime;
    }

    /**
     * 设置strTime
     *
     * @param strTime strTime
     */

    public void setStrTime(long strTime) {
        this.strTime = strTime;
    }

    /**
     * 获取strAction
     *
     * @return strAction strAction
     */

    public String getStrAction() {
        return strAction;
    }

    /**
     * 设置strAction
     *
     * @param strAction strAction
     */

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }

    public String getStrActionParam() {
        return strActionParam;
    }

    /**
     * 设置strActionParam
     *
     * @param strActionParam strActionParam
     */

    public void setStrActionParam(String strActionParam) {
        this.strActionParam = strActionParam;
    }

    /**
     * 设置strOpenState
     *
     * @param strOpenState strOpenState
     */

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
