/*
 * Receives the result of a WeChat Pay request and asks the server for the order's recharge result.
 * It then shows success or failure together with the paid amount. The order id, amount and
 * currency flag all come packed in the response's extData. onResp stores the success flag and the
 * currency flag, and onClick reads them to decide whether to broadcast before finishing.
 */
package com.lornelia.netbar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.OnPostListener;
import com.lornelia.netbar.data.recharge.RechargePageInfoApi;
import com.lornelia.netbar.entities.GetRechargeRes;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

	private TextView tv_wx_pay_result;
	private TextView tv_wx_pay_amount;
	private TextView tv_wx_pay_complete;
	private IWXAPI api;
	private RechargePageInfoApi rechargePageInfoApi;
	private boolean paySuccess;
	private int isCurrency;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wx_pay_entry);

		tv_wx_pay_result = (TextView) findViewById(R.id.tv_wx_pay_result);
		tv_wx_pay_amount = (TextView) findViewById(R.id.tv_wx_pay_amount);
		tv_wx_pay_complete = (TextView) findViewById(R.id.tv_wx_pay_complete);
		tv_wx_pay_complete.setOnClickListener(this);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before the SDK dispatches it to
		// onReq or onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		// Only pay responses are handled; any other response type is ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp instanceof PayResp) {
			rechargePageInfoApi = new RechargePageInfoApi();

			String extData = ((PayResp) resp).extData;
			// extData is read as orderId_amount_flag: the order id ends at the first underscore,
			// the flag starts after the last one, and the amount is everything in between. For
			// "A1_9.90_1" this gives order A1, amount 9.90 and isCurrency 1; the string needs at
			// least two underscores.
			final int payDataIndex = extData.indexOf("_");
			final int currencyIndex = extData.lastIndexOf("_");
			final String orderId = extData.substring(0, payDataIndex);
			final String amount = extData.substring(payDataIndex + 1, currencyIndex);
			isCurrency = Integer.parseInt(extData.substring(currencyIndex + 1));
			rechargePageInfoApi.getRechargeRes(orderId, new OnPostListener<GetRechargeRes>() {

				@Override
				public void onResult(boolean flag, GetRechargeRes res) {
					// flag is the server's answer for the order, not the SDK's errCode; only a
					// true flag enables the broadcast in onClick.
					if (flag) {
						tv_wx_pay_result.setText(R.string.pay_success);
						paySuccess = true;
					} else {
						tv_wx_pay_result.setText(R.string.pay_fail);
					}
					tv_wx_pay_amount.setText(String.format("%s%s%s", getString(R.string.symbol),
							amount, getString(R.string.decimal)));
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_wx_pay_complete) {
			// isCurrency is 0 until a pay response has been parsed, and -1 suppresses the
			// broadcast; the activity finishes either way.
			if (paySuccess && isCurrency != -1) {
				Intent intent = new Intent();
				intent.setAction("showWriteAddress");
				intent.putExtra(getString(R.string.is_currency), isCurrency);
				sendBroadcast(intent);
			}
			finish();
		}
	}
}
