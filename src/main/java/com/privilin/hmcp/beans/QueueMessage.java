/*
 * An operation number with a nested QueueData. The wait time arrives as text and the queues as
 * untyped objects, so readers convert or cast them.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;
import java.util.List;

/** The queue operation messages (1, 6, 7): the place in the queue and the wait. */
public class QueueMessage implements Serializable {
    public int operation;
    public QueueData data;

    public static class QueueData implements Serializable {
        public int position;
        /**
         * Text, not a number.
         */
        public String waitTime;
        /** The queues the user may choose from. */
        public List<Object> queues;
    }
}
