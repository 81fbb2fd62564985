/*
 * Maps a failed request to a localized message by testing the throwable's type in a fixed order,
 * and keeps the original throwable as the cause. The constructor is private, so callers go through
 * getException and then read getExceptionMsg.
 */
package com.lornelia.base.io.exception;

import android.content.Context;

import com.lornelia.gamestream.core.R;
import com.google.gson.JsonParseException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns a failed request's throwable into a message a user can read.
 */
public class DLException extends Exception {

    private final String exceptionMsg;

    private DLException(Throwable cause, String exceptionMsg) {
        super(exceptionMsg, cause);
        this.exceptionMsg = exceptionMsg;
    }

    public static DLException getException(Context context, Throwable throwable) {
        int resId;
        // instanceof also matches subclasses, so for example any SSLException subtype gets the ssl
        // text.
        if (throwable instanceof SocketTimeoutException || throwable instanceof InterruptedIOException) {
            resId = R.string.dl_exception_timeout;
        } else if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            resId = R.string.dl_exception_connect;
        } else if (throwable instanceof SSLException) {
            resId = R.string.dl_exception_ssl;
        } else if (throwable instanceof HttpException) {
            resId = R.string.dl_exception_http;
        } else if (throwable instanceof JsonParseException) {
            resId = R.string.dl_exception_parse;
        } else {
            resId = R.string.dl_exception_unknown;
        }
        // Without a Context no string resource can be read, so the message falls back to the
        // throwable's own string form and no status code is added.
        String msg = context != null ? context.getString(resId) : String.valueOf(throwable);
        if (throwable instanceof HttpException && context != null) {
            // Appends the HTTP status, so a 404 reply gives the http text followed by " (404)".
            msg = msg + " (" + ((HttpException) throwable).code() + ")";
        }
        return new DLException(throwable, msg);
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }
}
