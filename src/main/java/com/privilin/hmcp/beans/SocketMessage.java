/*
 * Public fields of one access socket message. type picks the handling, and ack with messageId
 * links an acknowledgement to the message it answers.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * A message on the access socket. The service sends type 2 with an operation JSON in the payload
 * (queue, stream ready, stop ...); other types go to the app. ack 0 marks a service message that
 * needs no answer, otherwise it acknowledges a message this client sent (same messageId).
 */
public class SocketMessage implements Serializable {
    public String devId;
    public String senderId;
    public String messageId;
    public String from;
    public String payload;
    public int status;
    public int type;
    public int ack;

    @Override
    public String toString() {
        // Leaves out devId, senderId and status, and prints the payload whole.
        return "SocketMessage{type=" + type + ", ack=" + ack + ", messageId=" + messageId + ", from=" + from
                + ", payload=" + payload + "}";
    }
}
