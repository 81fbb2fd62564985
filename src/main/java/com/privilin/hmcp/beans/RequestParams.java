package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * Base of the request beans whose JSON goes (encrypted) into the "params" of a request envelope.
 */
public class RequestParams implements Serializable {
}
