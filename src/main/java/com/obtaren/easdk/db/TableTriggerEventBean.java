/*
 * Holds one trigger row: replaceTriggers stores it, getTriggers finds it by event name, and
 * DialogManager counts it only inside its time bounds.
 */
package com.obtaren.easdk.db;

/**
 * An event that can trigger an operations pop-up, valid from startTime to endTime ("yyyy-MM-dd
 * HH:mm:ss", empty for open-ended).
 */
public class TableTriggerEventBean {

    /**
     * The configured id, or the event name when the configuration gave none.
     */
    private String id;
    private String event;
    /**
     * Epoch milliseconds are accepted too, as DialogManager.parseTime reads both forms; the same
     * holds for endTime.
     */
    private String startTime;
    private String endTime;

    public TableTriggerEventBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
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
}
