/*
 * Delivers the available Resolution list, or an error message when fetching fails.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.Resolution;

import java.util.List;

public interface ResolutionListener {
    void onResolutions(List<Resolution> resolutions);

    void onError(String errorMessage);
}
