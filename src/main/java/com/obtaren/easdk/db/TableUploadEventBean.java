/*
 * Holds one queued upload row, which ObtarenDbManager saves, counts, reads and deletes by key.
 */
package com.obtaren.easdk.db;

/**
 * An analytics record waiting to be uploaded: its key and the record as JSON text.
 */
public class TableUploadEventBean {

    /**
     * Key that deleteUploadEvents removes rows by.
     */
    private String id;
    private String event;

    public TableUploadEventBean() {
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
}
