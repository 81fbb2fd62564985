/*
 * Groups callback interfaces used by DLTrunkApi requests; each reports either a result (an untyped
 * Object, or a Log entry) or a failure message string.
 */
package com.lornelia.netbar.utils.other.userstate;

import com.lornelia.netbar.bean.Log;

/**
 * Description:回调方法统一管理，如：实体类回调就无需一个个Class了
 * 该类声明的属性和方法是public
 */

public class DLCallBack {

    public interface GetChangeServiceCallBack {

        void onResult(Object result);

        void onFail(String msg);
    }

    public interface UpLogLoginCallBack {
        void onSuccess(Log entity);

        void onFail(String msg);
    }

}
