/*
 * Volley retry policy with two modes. Without a config string it starts at a 10-second timeout,
 * allows one retry and doubles the timeout on it. With a comma-separated list of millisecond
 * timeouts, the first entry is the initial timeout and each retry takes the next entry. Volley
 * reads getCurrentTimeout for each attempt and calls retry after a failure, which either adjusts
 * the timeout or rethrows the error to stop.
 */
package com.privilin.hmcp.business;

import android.text.TextUtils;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;

public class HmRetryPolicy implements RetryPolicy {

    public final String TAG = getClass().getSimpleName();

    /**
     * Both pairs of defaults are the same 10 s and 1 retry, so the longTimeout flag makes no
     * difference to the result.
     */
    public int defaultTimeoutMs = 10 * (1000);

    public int longTimeoutMs = 10 * (1000);

    public int defaultMaxRetries = 1;

    public int longMaxRetries = 1;

    public static final float DEFAULT_BACKOFF_MULTIPLIER = 1f;

    private String configString;

    /** The current timeout in milliseconds. */
    private int currentTimeoutMs;

    /** The current retry count. */
    private int currentRetryCount;

    /** The maximum number of attempts. */
    private int maxNumRetries;

    /** The backoff multiplier for the policy. */
    private float backoffMultiplier;

    private String[] retryTimeouts;

    public HmRetryPolicy(String  configString, boolean longTimeout)  {

        if(!TextUtils.isEmpty(configString)){
            // a configured timeout list overrides the defaults
            this.configString = configString;
            parseConfig(configString);
        }else{
            if (longTimeout) {
                currentTimeoutMs = longTimeoutMs;
                maxNumRetries = longMaxRetries;
                backoffMultiplier = DEFAULT_BACKOFF_MULTIPLIER;
            } else {
                currentTimeoutMs = defaultTimeoutMs;
                maxNumRetries = defaultMaxRetries;
                backoffMultiplier = DEFAULT_BACKOFF_MULTIPLIER;
            }
            Logger.info(TAG, "HmRetryPolicy mMaxNumRetries:"+maxNumRetries+" mCurrentTimeoutMs: "+currentTimeoutMs+" mBackoffMultiplier: "+backoffMultiplier);
        }
    }

    private void parseConfig(String configString){

        // Example: "2000,4000,8000" gives three retry slots and a 2000 ms first timeout; a
        // non-numeric first entry is reported and leaves currentTimeoutMs at its default.
        String[] args = configString.split(",");

        // set timeout
        retryTimeouts = args;
        maxNumRetries = args.length;
        // set  currentTimeoutMS
        try {
            currentTimeoutMs = Integer.parseInt(args[0]);
            Logger.info(TAG, "parseConfig mMaxNumRetries:"+maxNumRetries+" mCurrentTimeoutMs: "+currentTimeoutMs);
        }catch (NumberFormatException e){
            ErrorLogger.report("", configString);
            e.printStackTrace();
        }

    }


    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    /**
     * 请求超时 的 改进策略 = 多次 超时时长 配置 。
     * @param error
     * @throws VolleyError
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        // The count is bumped first, so it indexes the timeout for the attempt about to run: after
        // the first failure, retryTimeouts[1] applies.
        currentRetryCount++;
        if(TextUtils.isEmpty(configString)){
            currentTimeoutMs += (currentTimeoutMs * backoffMultiplier);
        }else{

            int currentTime = 0;
            // Trace with three entries: retries 1 and 2 switch to 4000 and 8000 ms; retry 3 finds
            // no entry, keeps 8000 and reports the config; retry 4 exceeds maxNumRetries and
            // throws.
            if(retryTimeouts.length >= currentRetryCount+1){
                try {
                    currentTime = Integer.parseInt(retryTimeouts[currentRetryCount]);
                    currentTimeoutMs = currentTime;
                    Logger.info(TAG, "retry mCurrentRetryCount:"+currentRetryCount+" mCurrentTimeoutMs: "+currentTimeoutMs);
                }catch (NumberFormatException e){
                    // 异常情况
                    currentTimeoutMs += (currentTimeoutMs * backoffMultiplier);
                    ErrorLogger.report("", configString);
                    e.printStackTrace();
                }

            }else{
                // 如果配置不当，立即上报
                ErrorLogger.report("", configString);
            }


        }

        if (!hasAttemptRemaining()) {
            // 到达最大重试次数。抛出异常， 所有的异常停止重试
            Logger.info(TAG, "retry  max count");
            throw error;
        }
        Logger.info(TAG, "retry  again");
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        // The check uses <=, so a count equal to maxNumRetries still passes; in the default mode,
        // with one retry allowed, the second call to retry throws.
        return currentRetryCount <= maxNumRetries;
    }
}
