/*
 * Stand-in for AndroidVideoCache (com.danikula:videocache), not served: a local caching proxy for video
 * URLs. This stand-in caches nothing and hands back the original URL, which players can open directly.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
