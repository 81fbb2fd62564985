/*
 * Holds one stored pop-up. ObtarenEaManager fills it from the service's JSON, ObtarenDbManager
 * stores it by id, and DialogManager reads it to decide whether and how to show it. The title,
 * content and button fields keep the JSON text of nested objects, which TextBean and ButtonBean
 * parse only when the pop-up is shown.
 */
package com.obtaren.easdk.db;

/**
 * A pop-up the analytics service configured: shown when one of preEvents (comma-separated event
 * names) is tracked within startTime..endTime, at most count more times; title and content are
 * TextBean JSON, the buttons ButtonBean JSON, clickEvent what a tap on the picture opens.
 */
public class TableDialogBean {

    /**
     * Key matched by replaceDialogs; a refresh never stores an empty one, because parsing skips
     * entries without it.
     */
    private String id;
    /**
     * Defaults to 1 when the configuration leaves it out.
     */
    private int style;
    /**
     * Defaults to 0 when the configuration leaves it out.
     */
    private int type;
    /**
     * Remaining showings: DialogManager shows the pop-up only while this is above 0 and lowers it
     * by one per showing, or sets it to 0 after a tap when closeDialogType is 1; a refresh never
     * raises it.
     */
    private int count;
    /**
     * Matched by name with spaces around each name ignored, e.g. "login, pay" matches "pay".
     */
    private String preEvents;
    private String picture;
    private String h5Url;
    /**
     * Either "yyyy-MM-dd HH:mm:ss" or epoch milliseconds; empty or unreadable text means no bound,
     * and endTime follows the same rule.
     */
    private String startTime;
    private String endTime;
    private String clickEvent;
    /**
     * JSON text read by TextBean.fromStored when the pop-up is shown; a null result is replaced by
     * an empty TextBean, and content is handled the same way.
     */
    private String title;
    private String content;
    /**
     * A blank entry, or one without button text, leaves the button out, and DialogManager
     * rearranges the buttons that remain.
     */
    private String buttonLeft;
    private String buttonMiddle;
    private String buttonRight;
    /**
     * The value 1 sets count to 0 once any button is tapped; other values leave count alone.
     */
    private int closeDialogType;
    private String dialogRule;

    public TableDialogBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPreEvents() {
        return preEvents;
    }

    public void setPreEvents(String preEvents) {
        this.preEvents = preEvents;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonLeft() {
        return buttonLeft;
    }

    public void setButtonLeft(String buttonLeft) {
        this.buttonLeft = buttonLeft;
    }

    public String getButtonMiddle() {
        return buttonMiddle;
    }

    public void setButtonMiddle(String buttonMiddle) {
        this.buttonMiddle = buttonMiddle;
    }

    public String getButtonRight() {
        return buttonRight;
    }

    public void setButtonRight(String buttonRight) {
        this.buttonRight = buttonRight;
    }

    public int getCloseDialogType() {
        return closeDialogType;
    }

    public void setCloseDialogType(int closeDialogType) {
        this.closeDialogType = closeDialogType;
    }

    public String getDialogRule() {
        return dialogRule;
    }

    public void setDialogRule(String dialogRule) {
        this.dialogRule = dialogRule;
    }
}
