/*
 * Maps the service's failure_type strings to constants and falls back to NO_AGENT_ONLINE.
 */
package com.kf5.sdk.im.entity;

/**
 * Why no agent could take the conversation; the service names it in "failure_type".
 */
public enum AgentFailureType {
    NO_AGENT_ONLINE("no_agent_online"),
    NOT_IN_SERVICE_TIME("not_in_service_time"),
    QUEUE_TOO_LONG("queue_too_long"),
    /**
     * The key is queue_timeout, not the constant's name, so parsing must go through fromKey and
     * not valueOf.
     */
    WAITING_IN_QUEUE_TIMEOUT("queue_timeout");

    private final String key;

    AgentFailureType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * The type the service named, NO_AGENT_ONLINE for an unknown or missing name.
     */
    public static AgentFailureType fromKey(String key) {
        for (AgentFailureType type : values()) {
            // Comparing from the constant's side means a null key matches nothing and gets the
            // fallback.
            if (type.key.equals(key)) {
                return type;
            }
        }
        return NO_AGENT_ONLINE;
    }
}
