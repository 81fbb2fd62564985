/*
 * A mutable pair: a count of resends and a raw Future whose cancel stops the pending resend.
 */
package com.privilin.hmcp.beans;

import java.util.concurrent.Future;

/** A message waiting for its acknowledgement: tries so far and the scheduled resend. */
public class SendTask {
    public int retryCount;
    public Future future;
}
