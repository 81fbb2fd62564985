/*
 * Stand-in for aboomy Banner (com.to.aboomy:banner, support-library variant): not served by any
 * registry. Makes the view of the page at index for its item.
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {
    View createView(Context context, int index, Object o);
}
