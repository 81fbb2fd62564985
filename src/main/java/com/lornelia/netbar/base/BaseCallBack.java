/*
 * Groups the app's listener contracts as nested interfaces and holds no state or logic of its own.
 * A request method or view takes an implementation and reports through its methods, usually with a
 * success flag, a result bean or an error message. Implementers must define every method of an
 * interface, even ones they ignore. BaseActivity's anonymous OnUserAuthStateListener, for
 * instance, leaves two of its three methods empty.
 */
package com.lornelia.netbar.base;

import android.support.v7.widget.RecyclerView;

import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.ActivationCodeRes;
import com.lornelia.netbar.bean.DiscoverData;
import com.lornelia.netbar.bean.EditBean;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.bean.HomeModule;
import com.lornelia.netbar.bean.MessageData;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.bean.QQWXState;
import com.lornelia.netbar.bean.SearchBean;
import com.lornelia.netbar.bean.SearchRecent;
import com.lornelia.netbar.bean.ServiceDetail;
import com.lornelia.netbar.bean.ServiceList;
import com.lornelia.netbar.bean.Subscribe;
import com.lornelia.netbar.bean.UserAuth;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.bean.UserServiceState;
import com.lornelia.netbar.bean.VideoTutorial;

import java.util.List;

/**
 * Only a namespace: nested interfaces are implicitly static, so they are referenced as
 * BaseCallBack.Name without an instance.
 */
public class BaseCallBack {


    public interface OnUserInfoListener {
        void onResult(boolean isSuccess, UserInfo mUserInfo);
    }

    /**
     * Reports success through onResult, with an untyped payload the receiver must cast, and
     * failure separately through onFail.
     */
    public interface AboutInfoCallBack {
        void onResult(boolean isSuccess, Object data);
        void onFail(String error);
    }

    /**
     * Besides the main result, it carries a QQ state and a system-message count.
     */
    public interface UserInfoCallBack {
        void onResult(Object data);
        void onQQState(QQState qqState);
        /**
         * 系统消息
         * @param count
         */
        void onMessageCount(int count);
        void onFail(String error);
    }

    /**
     * 发送网络请求后回调
     */
    public interface LoginAndRegCallBack {
        /**
         * Success carries both the response data and a message; failure carries only the message.
         */
        void onSuccess(Object data, String message);
        void onFaile(String message);
    }

    /**
     * 发送网络请求后回调
     */
    public interface OnPostListener<T> {
        void onResult(boolean isSuccess, T data);
    }

    /**
     * 获取账号状态回调
     */
    public interface AccountBindStateCallBack {
        /**
         * Delivers either an error message or whether this is the account's first login.
         */
        void onError(String message);
        void isFirstLogin(boolean isFirst);
    }

    /**
     * 第三方SDK登录 展示账号信息CallBack
     */
    public interface ISDKLoginCallBack {
        void onResult(boolean isSuccess, String accountInfo);
    }

    /**
     * QQ/微信绑定的CallBack
     */
    public interface OnBindAccountListener {
        /**
         * Bind, query and unbind results share one listener, so an implementer handles all three
         * outcomes.
         */
        void onResult(boolean isSuccess, String message);
        void onBindInfoResult(QQWXState qqwxState);
        void onDisBindResult(boolean isSuccess, String message);
    }

    public interface AccountCallback {
        /**
         * Interface fields are implicitly public static final; resultStatus is compared with these
         * two values.
         */
        int Status_Success = 1;
        int Status_Fail = 2;
        void onResult(int resultStatus, String error);
    }

    public interface GetUserServiceState {
        /**
         * Declares result codes 1 to 4 as constants; the methods themselves receive a message or a
         * UserServiceState rather than a code.
         */
        int Result_Success = 1;
        int Result_Error = 2;
        int Result_NoAuthority = 3;
        int Result_DataError = 4;

        void onFail(String error);
        void onResult(UserServiceState data);
    }

    public interface UserStatuCalback {
        void onResult(boolean isSuccess, List<MultipleServiceStatus.DataBean>data);
    }

    public interface OnServiceUsingState {
        /**
         * Shares the interface's name, which Java permits for a method; it reports whether a
         * service is in use, and the second method reports the age-limit state.
         */
        void OnServiceUsingState(boolean use);
        void OnAgeLimitState(boolean isAgeLimit);
    }


    /**
     * Covers the whole service-detail flow: details, configuration choice and pricing, machine
     * info, SMS verification, promotional ads, region change, balance, state and favourites.
     * Implementers must define every method, including two failure callbacks spelled differently,
     * onMobileEnsureFail and onfail.
     */
    public interface ConnectServiceCallBack {
        /**
         * 获取服务详情+配置信息
         */
        void onServiceResult(ServiceDetail mData);
        /**
         * 服务配置
         *
         * @param position
         */
        void configSelect(int position);

        /**
         * 服务器配置（请求结果）
         */
        void onOperationResult(boolean isSuccess, int resultType);
        /**
         * 服务详情第二步（配置选择：传入配置组合，算出服务价格）
         */
        void onSetServicePrice(ServiceDetail mData, ServicePrice mPrice);

        /**
         * 返回服务机信息，包含服务变配后的机器大区
         * @param
         */
        void onGameInfoResult(GameInfo mData);

        /**
         * 发送验证码结构的回调
         * @param data
         */
        void onMobileEnsureResult(BaseResponse data);
        /**
         * 发送验证码结果（请求结果）
         *
         * @param status
         */
        void onMobileEnsureFail(String status);
        /**
         * 服务机宣传信息
         */
        void onServiceAdResult(List<AD.DataBean> data);
        /**
         * 修改IDC
         *
         * @param b
         */
        void onChangeIdcResult(boolean b);

        /**
         * 查询余额（变配时需要获取余额）
         * @param data
         */
        void setUserServiceState(UserServiceState data);

        void onfail(String status);

        void onServiceState(List<MultipleServiceStatus.DataBean> dataBeans);

        void onFavoriteResult(boolean isSuccess, String errorInfo);
     }


    public interface HomeCallBack {
        void onFail(String error);

        /**
         * The ad type string tells the receiver which slot the list belongs to.
         */
        void onAdResult(String type, List<AD.DataBean> result);
    }


    public interface HomeServiceCallBack {
        void onServiceResult(List<ServiceList.DataBean> data);

        void onFail(String error);

        /**
         * Separate from onServiceResult so the state of already listed services can be refreshed
         * on its own.
         */
        void onServiceState(List<ServiceList.DataBean> dataBeans);
    }


    public interface HomeVideoCallBack {
        void onVideoResult(List<VideoTutorial.DataBean> data);
        void onFail(String massage);
    }

    public interface OnAppAuthCheckListener {
        void onAppAuthCheck(boolean isSuccess, ActivationCodeRes data, String msg);
    }

    public interface MoreOptionListener {
        void onRentModeSelected(boolean isAutoRecharge);
    }

    public interface OnekeyLoginCallback {
        /**
         * @param isLoginSuccess 是否登录成功
         */
        void onResult(boolean isLoginSuccess);
    }

    public interface OnHomeTabsCallBack {
        void onEditTextGameResult(EditBean data);
        void onGameAllTypeReslut(GameType data);
        void onResult(HomeModule data);
        /**
         * isFirstPage lets the receiver replace the list on the first page and append on later
         * ones.
         */
        void onHomeDataResult(HomeData data, boolean isFirstPage);

    }

    public interface OnUserAuthStateListener {
        /**
         * BaseActivity implements it to learn the queued game's details and queue count from
         * onAllGameCodesCallBack.
         */
        void onAllGameCodesCallBack(GameBean data);
        void onHMYGameCodesCallBack(GameBean data);
        void onResult(UserAuth.DataBean data);

    }

    public interface OnHMYGameCodesCallBack {
        void onHMYGameCodesCallBack(Game data);
    }

    public interface OnMessageReceiveListener {
        /**
         * Messages arrive with a page size and a message string; read state is reported
         * separately.
         */
        void onResult(List<MessageData.DataBean> data, int pageSize, String msg);
        void onMessageState(boolean isRead);
    }

    public interface OnRecycleScrollListener {
        void onScrollListener();
        /**
         * onSetAllRead sits beside the scroll hook so a list view can request marking everything
         * as read.
         */
        void onSetAllRead();
    }

    public interface OnSubscribeCallback {
        void onSubScribeCallBack(Subscribe data);
    }

    public interface OnSearchGameCallBack {
        void onSearchGameCallBack(SearchBean data);
        /**
         * Search results and recent searches arrive through separate methods.
         */
        void onRencentGameCallBack(SearchRecent data);

    }

    public interface OnPhoneInitListener {
        void onInitResult(boolean isSuccess);
    }

    public interface OnDiscoverCallBack {
        void onDiscoverCallBack(DiscoverData data);
    }

    public interface OnGameInfoCallBack {
        void onGameResult(Game gameGift);
    }

    public interface OnServiceStateCallBack {
        void onServiceResult(List<MultipleServiceStatus.DataBean> mData);
    }

    /**
     * Mirrors RecyclerView's scroll callbacks: dx and dy are scroll deltas in pixels, and newState
     * is one of RecyclerView's SCROLL_STATE values.
     */
    public interface addOnScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
