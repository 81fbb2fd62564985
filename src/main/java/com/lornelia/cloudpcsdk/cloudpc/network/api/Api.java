package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.GetIpRes;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ConnectServiceRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.Products;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServerIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The cloud-PC platform's service API (base: SdkApiEnvironmentConfig.getApiUrl). Every call is a
 * form POST; the parameters carry "uname" (the user's platform name or phone) and the signature
 * "auth".
 */
public interface Api {

    /** Machine room address for a product: productcode, tourists. */
    @FormUrlEncoded
    @POST("sdk/getIp")
    Call<GetIpRes> getIpNew(@FieldMap Map<String, String> params);

    /** Resource groups of a product with their lines: productcode, product_code_resid. */
    @FormUrlEncoded
    @POST("sdk/getTestServerList")
    Call<TestServerDelayData> getTestServerList(@FieldMap Map<String, String> params);

    /** Stores the user's line choice: select_idc (SelectedIdcData as JSON). */
    @FormUrlEncoded
    @POST("sdk/setSelectedIdc")
    Call<SimpleResult> setSelectedList(@FieldMap Map<String, String> params);

    /** Uploads the lines found reachable: idc_data (JSON list of UseableIdc), is_auto, productcode. */
    @FormUrlEncoded
    @POST("sdk/uploadUseableIdc")
    Call<ApiResponse<List<SelectedIdcData>>> uploadUseableIdcList(@FieldMap Map<String, String> params);

    /** Mirrors the line choice for the net-bar service: resid, title. */
    @FormUrlEncoded
    @POST("sdk/setNetBarServerIdc")
    Call<ServerIdc> setNetBarTestServerList(@FieldMap Map<String, String> params);

    /** speed_mode: 2 lines chosen automatically, 1 by the user. */
    @FormUrlEncoded
    @POST("sdk/setSelectIdcMode")
    Call<SimpleResult> setSelectIdcMode(@FieldMap Map<String, String> params);

    /** The lines of the delay test with the delay grades. */
    @FormUrlEncoded
    @POST("sdk/getDelayServerList")
    Call<TestDelayServerData> getDelayServerList(@FieldMap Map<String, String> params);

    /** Moves the user to another line of the delay test: server_id. */
    @FormUrlEncoded
    @POST("sdk/changeServer")
    Call<SimpleResult> changeServer(@FieldMap Map<String, String> params);

    /** Asks for a cloud PC: productcode, mode (0 normal, 1 overnight), consume_type, service_data. */
    @FormUrlEncoded
    @POST("sdk/connectService")
    Call<ConnectServiceRes> connectService(@FieldMap Map<String, String> params);

    /** The user's place in the queue. */
    @FormUrlEncoded
    @POST("sdk/getQueueInfo")
    Call<QueueInfoData> getQueueInfo(@FieldMap Map<String, String> params);

    /** Leaves the queue. */
    @FormUrlEncoded
    @POST("sdk/cancelQueue")
    Call<SimpleResult> cancelQueue(@FieldMap Map<String, String> params);

    /** Queue assist on or off: queue_assist 1 / 0. */
    @FormUrlEncoded
    @POST("sdk/setQueueAssist")
    Call<SetQueueAssistRes> setQueueAssist(@FieldMap Map<String, String> params);

    /** The products of the queue: productcode. */
    @FormUrlEncoded
    @POST("sdk/getQueueProducts")
    Call<ApiResponse<List<Products>>> getQueueProducts(@FieldMap Map<String, String> params);

    /** Shuts a running cloud PC down: cid, c_type. */
    @FormUrlEncoded
    @POST("sdk/exitService")
    Call<SimpleResult> exitService(@FieldMap Map<String, String> params);

    /** Restarts a running cloud PC: cid, c_type. */
    @FormUrlEncoded
    @POST("sdk/restartService")
    Call<SimpleResult> restartService(@FieldMap Map<String, String> params);

    /** Repairs (resets) a running cloud PC: cid. */
    @FormUrlEncoded
    @POST("sdk/resetService")
    Call<SimpleResult> resetService(@FieldMap Map<String, String> params);

    /** Moves a session to another machine: cid. */
    @FormUrlEncoded
    @POST("sdk/changeService")
    Call<SimpleResult> changeService(@FieldMap Map<String, String> params);

    /** Prices: productcodes (comma separated). */
    @FormUrlEncoded
    @POST("sdk/getServicePrice")
    Call<ServicePrice> getServicePrice(@FieldMap Map<String, String> params);

    /** State of the user's machines: productcodes (comma separated). */
    @FormUrlEncoded
    @POST("sdk/getServiceStatus")
    Call<MultipleServiceStatus> getMultipleServiceStatus(@FieldMap Map<String, String> params);

    /** Games with their server lists: game_marks (comma separated). */
    @FormUrlEncoded
    @POST("sdk/getGameInfoList")
    Call<FindGameInfo> getGameInfoList(@FieldMap Map<String, String> params);
}
