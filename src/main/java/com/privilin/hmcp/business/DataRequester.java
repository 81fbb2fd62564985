package com.privilin.hmcp.business;

import com.privilin.hmcp.listeners.ResponseListener;

import java.io.Serializable;

/**
 * Data Request interface.
 */
public interface DataRequester
{
    /**
     * Request by JSON Object.
     * @param jsonRequest Object which need to convert to JSON
     * @param c JSON response class.
     * @param callback response listener
     */
    void request(Serializable jsonRequest, Class c, ResponseListener callback);

    /**
     * Cancel the request {@link #request} by its tag
     */
    void cancel();

    /**
     * Set default retryable flag
     * @param retryable true if retryable
     */
    void setRetryable(boolean retryable);

    /**
     * Set default enabled flag
     * @param enabled true if enable
     */
    void setEnabled(boolean enabled);

    /**
     * Set default tag
     * @param tag request tag
     */
    void setTag(String tag);
}
