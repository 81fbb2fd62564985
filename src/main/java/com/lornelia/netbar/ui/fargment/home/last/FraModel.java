/*
 * Sends the home screen's network requests and hands each parsed response to the callback it was
 * given. Each request method fills a string map of parameters, adds an auth value computed from
 * those parameters, and calls the matching endpoint through DLRequestManger. Success and failure
 * arrive asynchronously in a ResponseCallback. Failures are handled differently per request: some
 * pass null to the callback, some only show a toast, and one does nothing. Banner data goes to
 * AdManger instead, and toasts and the loading view use the stored context.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.ad.AdManger;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.EditBean;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.bean.HomeModule;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.ChannelUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class FraModel {
    /**
     * Robust patch hook shared by every method here; when PatchProxy reports a supported patch,
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context from the constructor, used for the channel lookup, the stored user name, the request
     * manager, toasts and the loading view.
     */
    private Context context;
    public FraModel(Context fraActivity) {
        context = fraActivity;
    }


    public void getHomeTabs(BaseCallBack.OnHomeTabsCallBack onHomeTabsCallBack) {
        if (PatchProxy.proxy(new Object[]{onHomeTabsCallBack}, this, changeQuickRedirect, false, 1758, new Class[]{BaseCallBack.OnHomeTabsCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The channel is read with WalleChannelReader, and ChannelUtil is used only when that
        // gives an empty value.
        String channel = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtil.getChannel(context);
        }
        HashMap<String, String> map = new HashMap<>();
        // The saved user name falls back to an empty string when none is stored.
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        map.put("channel", channel);
        // auth is the MD5 of AuthUtil.getAuth over the map as filled so far, so it has to be put
        // after every other parameter; anything added later would not be part of it.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(context).getHomeTabs(map, new ResponseCallback<HomeModule>() {
            @Override
            public void onSuccess(HomeModule module) {
                if (PatchProxy.proxy(new Object[]{module}, this, changeQuickRedirect, false, 1767, new Class[]{HomeModule.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A successful response is passed on unchanged, with no null check on the parsed
                // module.
                onHomeTabsCallBack.onResult(module);
            }

            @Override
            public void onFail(String s, int errorCode) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(errorCode)}, this, changeQuickRedirect, false, 1768, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                //获取模版模块出错，回调空结果
                toast(s);
                onHomeTabsCallBack.onResult(null);
            }
        });
    }


    public void getHomeData(String url, String page, String pageSize,BaseCallBack.OnHomeTabsCallBack call) {
        if (PatchProxy.proxy(new Object[]{url, page, pageSize,call}, this, changeQuickRedirect, false, 1759, new Class[]{String.class, String.class, String.class, BaseCallBack.OnHomeTabsCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty category only shows a request-failed toast: no request is sent and the callback
        // is never called.
        if (TextUtils.isEmpty(url)) {
            toast(context.getString(R.string.request_fail));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The url argument is sent as cateId, and page and page size arrive already as strings.
        map.put("cateId", url);
        map.put("page", page);
        map.put("page_size", pageSize);
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(context).getHomeData(map, new ResponseCallback<HomeData>() {
            @Override
            public void onSuccess(HomeData data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1770, new Class[]{HomeData.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null body gets no callback; otherwise onHomeDataResult receives true as its
                // second argument whether or not the module list is empty.
                if (data != null) {
                    List<HomeData.DataBean.ModuleBean> module = data.getData().getModule();
                    if(module!=null && !module.isEmpty()){
                        call.onHomeDataResult(data,true);
                    }else {
                        call.onHomeDataResult(data,true);
                    }
                }
            }

            @Override
            public void onFail(String s, int errorCode) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(errorCode)}, this, changeQuickRedirect, false, 1771, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Failure only shows the server message and does not call back.
                toast(s);

            }
        });
    }

    public void getGameAllType(String cateId, int page, int pagesize, BaseCallBack.OnHomeTabsCallBack onHomeTabsCallBack) {
        if (PatchProxy.proxy(new Object[]{cateId, new Integer(page), new Integer(pagesize), onHomeTabsCallBack}, this, changeQuickRedirect, false, 1760, new Class[]{String.class, Integer.TYPE, Integer.TYPE, BaseCallBack.OnHomeTabsCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("cateId", cateId);
        // The ints go into the map as decimal strings, and uname is added before auth so that auth
        // covers it.
        map.put("page", page + "");
        map.put("page_size", pagesize + "");
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(context).getGameAllType(map, new ResponseCallback<GameType>() {
            @Override
            public void onSuccess(GameType gameType) {
                if (PatchProxy.proxy(new Object[]{gameType}, this, changeQuickRedirect, false, 1773, new Class[]{GameType.class}, Void.TYPE).isSupported) {
                    return;
                }
                onHomeTabsCallBack.onGameAllTypeReslut(gameType);
            }

            @Override
            public void onFail(String s, int errorCode) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(errorCode)}, this, changeQuickRedirect, false, 1774, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Failure arrives as a null GameType through the same method as success, with no
                // toast, so receivers of onGameAllTypeReslut have to treat null as failure.
                onHomeTabsCallBack.onGameAllTypeReslut(null);
            }
        });
    }

    public void getGameModule(String moudleID, BaseCallBack.OnHomeTabsCallBack onHomeTabsCallBack) {
        if (PatchProxy.proxy(new Object[]{moudleID, onHomeTabsCallBack}, this, changeQuickRedirect, false, 1761, new Class[]{String.class, BaseCallBack.OnHomeTabsCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the LoadingViewUtil loading view for this context before sending. Results arrive
        // through onGameAllTypeReslut, as in getGameAllType, with null on failure.
        startloading();
        HashMap<String, String> map = new HashMap<>();
        // moduleId is the only parameter besides auth.
        map.put("moduleId", moudleID);
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(context).getModuleGame(map, new ResponseCallback<GameType>() {
            @Override
            public void onSuccess(GameType gameType) {
                if (PatchProxy.proxy(new Object[]{gameType}, this, changeQuickRedirect, false, 1776, new Class[]{GameType.class}, Void.TYPE).isSupported) {
                    return;
                }
                onHomeTabsCallBack.onGameAllTypeReslut(gameType);
            }

            @Override
            public void onFail(String s, int errorCode) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(errorCode)}, this, changeQuickRedirect, false, 1777, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                onHomeTabsCallBack.onGameAllTypeReslut(null);
            }
        });
    }

    public void getBannerData(String url, String pos, String img, BaseCallBack.HomeCallBack homeCallBack) {
        if (PatchProxy.proxy(new Object[]{url, pos, img, homeCallBack}, this, changeQuickRedirect, false, 1762, new Class[]{String.class, String.class, String.class, BaseCallBack.HomeCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
       // Banner requests skip the parameter map entirely and are handled by AdManger with the same
       // callback.
       AdManger.getManger(context).getAdInfo(url,pos,img,homeCallBack);
    }

    private void startloading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewUtil.generate(context).show();
    }

    private void stoploading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1764, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewUtil.generate(context).dismiss();
    }

    public void toast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1765, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every toast from this class, server error messages included, goes through DLToast with
        // the stored context.
        DLToast.getInsance(context).toast(msg);
    }

    public void getEditTextGame(BaseCallBack.OnHomeTabsCallBack onHomeTabsCallBack) {
        if (PatchProxy.proxy(new Object[]{onHomeTabsCallBack}, this, changeQuickRedirect, false, 1766, new Class[]{BaseCallBack.OnHomeTabsCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The request always asks for one item, because num is fixed at "1".
        map.put("num", "1");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(context).getEditGame(map, new ResponseCallback<EditBean>() {
            @Override
            public void onSuccess(EditBean items) {
                if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 1779, new Class[]{EditBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both a null body and any failure are dropped without a callback, so
                // onEditTextGameResult only ever receives a non-null EditBean.
                if (items == null) {
                    return;
                }
                onHomeTabsCallBack.onEditTextGameResult(items);
            }

            @Override
            public void onFail(String s, int errorCode) {

            }
        });
    }

    public void setGameuseState() {

    }

}
