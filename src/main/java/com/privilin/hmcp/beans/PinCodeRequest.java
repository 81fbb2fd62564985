/*
 * Parameters of the pin-code action: the pin code as text.
 */
package com.privilin.hmcp.beans;

/** Action 220: a pin code for living. */
public class PinCodeRequest extends RequestParams {
    public String pinCode;
}
