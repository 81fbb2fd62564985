/*
 * Volley JSON request that parses the response body as a JSONObject and takes its cache entry from
 * the HTTP response headers; building the request is left to JsonObjectRequest.
 */
package com.privilin.hmcp.business;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HmJsonObjectRequest extends JsonObjectRequest {
    public HmJsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    public HmJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

    }
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // The body is always decoded as UTF-8, whatever charset the headers name; a decoding or
        // JSON syntax failure is returned as a ParseError, so Volley routes it to the error
        // listener instead of throwing.
        try {
            String jsonString = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
