package com.lornelia.netbar.widget.loading.factory;

import android.view.View;
import android.view.ViewGroup;

/**
 * 加载生产工厂
 */

public interface LoadingFactory {
    /**
     * 创建View
     */
    View onCreateView(ViewGroup parent);
}
