/*
 * Plain holder for an agent's id, display name, photo and role, filled from the agent table by
 * MessageDbHelper.getAgent.
 */
package com.kf5.sdk.im.entity;

/**
 * The agent (a person or the robot, by role) serving the conversation. Id 0 means none.
 */
public class Agent {

    /**
     * ChatDbManager.saveAgent never stores an id of 0 or less.
     */
    private int id;
    private String displayName;
    private String photo;
    private String role;

    public Agent() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
