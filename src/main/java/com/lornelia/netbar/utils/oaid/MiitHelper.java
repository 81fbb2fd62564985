/*
 * Asks the mdid SDK for the device's OAID and passes it to an AppIdsUpdater. getDeviceIds starts
 * the SDK with this object as its IIdentifierListener and only logs the status code it gets back.
 * The ID arrives later in OnSupport, which reads it from the IdSupplier, shuts the supplier down
 * and hands it to the listener given to the constructor.
 */
package com.lornelia.netbar.utils.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public interface AppIdsUpdater {
        public void OnIdsAvalid(String ids);
    }

    public MiitHelper(AppIdsUpdater _listener){
        this._listener = _listener;
    }

    /**
     * 获取oaid，结果通过 OnSupport 回调返回
     * @param cxt 上下文
     */
    public void getDeviceIds(Context cxt) {
        int errCode = 0;
        long start = System.currentTimeMillis();
        errCode = CallFromReflect(cxt);
        long cost = System.currentTimeMillis() - start;
        if (errCode == 1008612) {
            Log.d("lmmsplash","//不支持的设备");
        } else if (errCode == 1008613) {
            Log.d("lmmsplash","//加载配置文件出错");
        } else if (errCode == 1008611) {
            Log.d("lmmsplash","不支持的设备厂商");
        } else if (errCode == 1008614) {
            Log.d("lmmsplash","反/获取接口是异步的，结果");
        } else if (errCode == 1008615) {
            Log.d("lmmsplash","反射调用出错");
        }
    }
    /**
     * 初始化oaid sdk，context为空时返回1008615
     * @param context
     * @return
     */
    private int CallFromReflect(Context context) {
        int errCode = 0;
            if (context == null) {
                errCode = 1008615;
            } else {
                errCode = MdidSdkHelper.InitSdk(context, true, this);  //直接调用方式
            }
        return errCode;
    }

    @Override
    public void OnSupport(boolean b, IdSupplier _supplier) {
        // Nothing is delivered when the SDK gives no supplier or reports the device as
        // unsupported.
        if (_supplier == null) {
            return ;
        }
        if(!b){
            return;
        }
        String oaid = null;
        // The ID is read and the supplier shut down before the listener runs; if either step
        // throws, the exception is swallowed and the listener is never called.
        try {
            oaid = _supplier.getOAID();
            _supplier.shutDown();
            if(this._listener != null) this._listener.OnIdsAvalid(oaid);
        } catch (Exception exception) {
            return;
        }
    }

}
