/*
 * Groups the callback interfaces through which the SDK hands asynchronous results back to the host
 * app; the outer class declares nothing else and only serves as a namespace. Most interfaces
 * report a boolean success flag with a String message or a result bean. CommonCallBack,
 * ConnectServiceCallBack and ServiceUseStatusCallback report an int code instead, taken from the
 * constants declared on that same interface, and GetUserServiceState splits success and failure
 * into two methods.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.bean.CheckPartnerUserRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserDetail;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserServiceState;

import java.util.List;

public class DLPcCallBack {

    public interface CheckPartnerUserInfoCallback {
        void onResult(boolean result, String message, CheckPartnerUserRes res);
    }

    public interface PartnerUserInfoCallBack {
        void onResult(boolean result, String message, UserDetail data);
    }

    public interface OpenPartnerVipCallBack {
        void onResult(boolean result, String message);
    }

    public interface LoginCallBack {
        void onResult(boolean result, String data);
    }

    /**
     * Codes are grouped by hundreds: 1xx recharge, 2xx self-login, 3xx update, 4xx phone binding,
     * 5xx logout and 6xx abnormal exit. The same numbers recur in other interfaces here with other
     * meanings. For example, 200 is also a connect success in ConnectServiceCallBack and 300 an
     * anti-addiction limit there, so a code must be read only against the interface that delivered
     * it.
     */
    public interface CommonCallBack {
        //充值
        int STATUS_RECHARGE = 100;
        //充值活动
        int STATUS_RECHARGE_ACTIVITY = 101;

        //自登录成功
        int STATUS_LOGIN_SUCCESS = 200;
        //自登录失败
        int STATUS_LOGIN_FAIL = 201;
        //提示用户登录
        int STATUS_HINT_LOGIN = 203;

        //更新完毕
        int STATUSS_UPDATE = 300;

        //提醒绑定手机号
        int STATUS_HINT_BIND_PHONE = 400;

        //平台退出登录
        int STATUS_LOGOUT_SERVICE = 500;

        //crash,请求列表异常退出
        int STATUS_FIX_SERVER = 600;


        void onResult(int statusCode, String data);

    }


    public interface SimpleCallback {
        void onResult(boolean result, String data);
    }

    /**
     * Three success-like codes exist: 200 for the connect request, 301 when the real connection is
     * about to start, and 303 once the server's callback confirms it. All eighteen codes are
     * distinct within this interface.
     */
    public interface ConnectServiceCallBack {
        //连接成功
        int STATUS_CONNECT_SUCCESS = 200;
        //需要充值
        int STATUS_NO_BLANCE = 210;

        //达不到延迟要求
        int STATUS_CONNECT_NEED_SPEED = 250;
        //等待数据，需要用户点击确认再发起请求来获取数据,或者开通VIP用于弹出提示弹框
        int STATUS_CONNECT_WAIT = 240;
        //等待数据
        int STATUS_CONNECT_WAITING = 241;
        //等待数据,并且已经有服务
        int STATUS_CONNECT_WAIT_SUCCESS = 242;

        //登录过期
        int STATUS_CONNECT_TOKEN_EXPIRE = 230;
        //服务器忙
        int STATUS_SERVER_BUSY = 220;
        //网络超时
        int STATUS_NETWORK_TIMEOUT = 221;
        //防沉迷，暂时拦截导致无法获取到数据
        int STATUS_CONNECT_USERAUTH_LIMIT = 300;
        //防沉迷,未成年，导致无法连接
        int STATUS_CONNECT_TEENAGER_LIMIT = 290;

        //没有资源
        int STATUS_NO_RESOURE = 260;
        //开通VIP弹框窗口
        int STATUS_CONNECT_OPEN_VIP = 280;


        //连接失败
        int STATUS_CONNECT_FAILE = 302;
        //连接成功，准备发起真正的连接
        int STATUS_CONNECT_CONFIRM = 301;
        //真真正正的连接成功（收到服务器回调才能算真正的连接成功）
        int STATUS_CONNECT_SUCCCESS = 303;

        //不再是使用中
        int STATUS_CONNECT_HAS_USE = 304;

        //其他异常
        int STATUS_CONNECT_OTHER = 270;

        void onResult(boolean isConnect, int resultCode, String data);
    }


    /**
     * 判断是否使用中
     */

    public interface ServiceUseStatusCallback {
        //使用中
        int STATUS_USING = 100;
        //未使用
        int STATUS_UNUSED = 101;
        //网络超时
        int STATUS_NETWORK_TIMEOUT = 102;
        //未知
        int STATUS_UNKNOWN = 0;

        /**
         * STATUS_UNKNOWN is 0, so an int code left at its default value reads as unknown rather
         * than as one of the 100 to 102 states.
         */
        void onResult(int resultCode, String data);
    }

    /**
     * 调用子产品的消费接口，如需其他判断由sdk方自行判断
     */
    public interface ConsumeConfirmCallback {
        /**
         * data is typed Object, so the receiver has to check and cast it before use.
         */
        void onResult(boolean isConformSuccess, Object data);
    }


    public interface GetChangeServiceCallBack {
        void onResult(boolean isSuccess, String data);
    }

    public interface UpdateCallBack {
        void onResult(boolean isSuccess, String data);
    }

    public interface MultipleServiceStatusCallBack {
        /**
         * Delivers already parsed MultipleServiceStatus.DataBean entries as a List rather than a
         * String.
         */
        void onResult(boolean isSuccess, List<MultipleServiceStatus.DataBean> data);
    }

    public interface RestartCallBack {
        void onResult(boolean isSuccess, String data);
    }

    public interface ResetCallBack {
        void onResult(boolean isSuccess, String data);
    }

    public interface ExitServiceCallBack {
        void onResult(boolean isSuccess, String data);
    }

    public interface PriceCallBack {
        void onResult(boolean isSuccess, ServicePrice data);
    }

    public interface QueueAssistCallBack {
        void onResult(boolean isSuccess, String data);
    }

    /**
     * Result of the network setting page: true when the user changed how lines are chosen.
     */
    public interface TestServerCallBack {
        void onResult(boolean isChanged);
    }


    /**
     * With two abstract methods this interface cannot be written as a lambda, unlike the
     * single-method interfaces above. Success arrives through onResult with a UserServiceState,
     * failure through onFail with only a message.
     */
    public interface GetUserServiceState {
        //成功
        int Result_Success = 1;
        //请求错误，网络或失败
        int Result_Error = 2;
        // 未开通
        int Result_NoAuthority = 3;
        //数据异常，成功获取但是数据异常，需确认账号及密码
        int Result_DataError = 4;


        void onResult(UserServiceState userServiceState);

        void onFail(String message);
    }

}
