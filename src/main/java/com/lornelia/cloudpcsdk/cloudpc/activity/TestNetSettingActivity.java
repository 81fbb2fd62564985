/*
 * Shows a settings list whose rows come from a string array resource, with behaviour chosen by row
 * position. Row 0 holds a checkbox for automatic IDC selection. Row 1 opens the network-delay test
 * page, but only when automatic selection is off. Row 2 opens hang-up time selection for the
 * stored phone number. The stored mode in IdcSettingUtil drives both the drawing and the clicks.
 * Toggling the mode goes through a confirm dialog and a signed server request, and the local value
 * changes and the list is redrawn only after the server reports success.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.HashUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.IdcSettingUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignParamsUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.sunmoonlib.view.adapter.BaseListAdapter;
import com.lornelia.gamestream.core.ui.selecthunguptime.SelectHungUpTimeActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
* @Describe 测试界面
*/
public class TestNetSettingActivity extends BActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private DLTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_testnetsetting);
        listView = (ListView) findViewById(R.id.settingAct_listView);
        listView.setAdapter(new SettingAdapter(this));
        listView.setOnItemClickListener(this);
        titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onTitleBarClick(View v, int position, String content) {
                // Title bar positions 1 and 2 both close the screen; any other position is
                // ignored.
                if (position == 1 || position == 2) {
                    finish();
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 1 acts only in manual mode, which matches bindView: it shows the open arrow for this
        // row only when auto-select is off.
        if (position == 1) {
            if (!IdcSettingUtil.isAutoSelectIdc()) {
                DLPcProviderApi.getInstance().toTestNetDelayPage(getContext());
            }
        }else if(position ==2){
            // Reads the stored "UserPhoneNum" preference, falling back to an empty string when
            // none is saved.
            String userName=(String)PreferenceUtil.getValue(getContext(), "UserPhoneNum", "");
            SelectHungUpTimeActivity.launchForSelectHUTActvity((Activity) getContext(),userName);
        }
    }

    /**
     * Row behaviour depends on the fixed order of the dl_testnetsetting_name array: index 0 is the
     * auto-select toggle, index 1 the delay test and index 2 hang-up time.
     */
    class SettingAdapter extends BaseListAdapter<String> {
        /**
         * Created on the first checkbox click and then reused, so only one confirm listener is
         * ever attached.
         */
        private HintDialog hintDialog;
        private final DlLoadingUtil loadingUtil;

        public SettingAdapter(Context context) {
            super(context, R.layout.dl_view_testnetsetting_item);
            loadingUtil = DlLoadingUtil.generate(context);
            setDataList(Arrays.asList(getResources().getStringArray(R.array.dl_testnetsetting_name)));
        }

        @Override
        public void bindView(ViewHolder holder, String s, int position) {
            holder.getTextView(R.id.settingAct_item_name).setText(s);
            ImageView img_open = holder.getImageView(R.id.settingAct_item_open);
            TextView item_des = holder.getTextView(R.id.settingAct_item_description);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.settingAct_item_checkBox);
            TextView rightDes = holder.getTextView(R.id.settingAct_item_rightDescription);
            // Resets every optional view to its default before the position checks. A row view
            // that was last bound for another position then does not keep that position's checkbox
            // or description visible.
            checkBox.setVisibility(View.GONE);
            img_open.setVisibility(View.VISIBLE);
            item_des.setVisibility(View.GONE);
            rightDes.setVisibility(View.GONE);
            if (position == 0) {
                item_des.setVisibility(View.VISIBLE);
                item_des.setText(getString(R.string.dl_autoSelectIdc_des));

                img_open.setVisibility(View.GONE);
                rightDes.setVisibility(View.GONE);

                checkBox.setVisibility(View.VISIBLE);

                boolean isAutoSelectIdcMode = IdcSettingUtil.isAutoSelectIdc();
                checkBox.setChecked(isAutoSelectIdcMode);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        // Clicking a CheckBox flips its checked state before onClick runs. Setting
                        // it back to the stored mode means the box visibly changes only after the
                        // server accepts the change and notifyDataSetChanged rebinds the row.
                        boolean isAutoSelectIdcMode = IdcSettingUtil.isAutoSelectIdc();
                        checkBox.setChecked(isAutoSelectIdcMode);
                        if (hintDialog == null) {
                            hintDialog = new HintDialog(TestNetSettingActivity.this);
                            hintDialog.setOnHintDialogListener(new HintDialog.OnHintDialogListener() {
                                @Override
                                public void onConfirm(int dialogType) {
                                    // Only dialog type 2 sends the request; any other type leaves
                                    // the mode as it is.
                                    if (dialogType == 2) {
                                        // Reads the mode again at confirm time rather than using
                                        // the value from the click, so the request always asks for
                                        // the inverse of what is stored now.
                                        boolean idcMode = IdcSettingUtil.isAutoSelectIdc();

                                        requestSetIdcMode(!idcMode);
                                    }
                                }
                            });
                        }

                        // The dialog text names the change away from the current mode: the "un"
                        // text when auto-select is on, the "set auto" text when it is off.
                        String title = isAutoSelectIdcMode ? getString(R.string.dl_set_unAutoSelectIdc) : getString(R.string.dl_set_autoSelectIdc);

                        hintDialog.setContent(title);
                        hintDialog.show();
                    }
                });

            } else if (position == 1) {
                rightDes.setVisibility(View.VISIBLE);

                boolean isAutoSelect = IdcSettingUtil.isAutoSelectIdc();
                if (isAutoSelect) {
                    rightDes.setText(getString(R.string.dl_auto));
                    img_open.setVisibility(View.GONE);
                } else {
                    rightDes.setText(getString(R.string.dl_unAuto));
                    img_open.setVisibility(View.VISIBLE);
                }
            }
        }

        private void showToast(String msg) {
            // A null or empty message shows nothing. For example, a failed server reply that
            // carries no msg produces no toast.
            if (TextUtils.isEmpty(msg)) return;
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Shows the loading view before the call. Both onResponse and onFailure dismiss it, so
         * every path closes it exactly once.
         */
        private void requestSetIdcMode(boolean autoSelect) {

            loadingUtil.show();

           final Map<String, String> map = new HashMap<>(3);
            map.put("uname", (String) PreferenceUtil.getValue(getContext(), "UserPhoneNum", ""));
            // Auto selection is sent as "2" and manual as "1". For example, confirming while auto
            // is on sends autoSelect false, so speed_mode "1".
            map.put("speed_mode", autoSelect ? "2" : "1");
            // The signature is computed while the map holds only uname and speed_mode, so auth
            // covers those two values and not itself.
            map.put("auth", HashUtil.hash(SignParamsUtil.getSignString(map)));

            RetrofitUtil.createApi()
                    .setSelectIdcMode(map)
                    .enqueue(new Callback<SimpleResult>() {
                        @Override
                        public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                            loadingUtil.dismiss();

                            String msg = "";
                            // There are three outcomes. An HTTP success with a body that reports
                            // success stores the mode, redraws and shows the success text. An HTTP
                            // success whose body reports failure shows the server's msg. A non-2xx
                            // code or an empty body shows the generic server error.
                            if (response.isSuccessful() && response.body() != null) {
                                if (!response.body().isSuccess()) {
                                    msg = response.body().getMsg();
                                } else {
                                    // The local setting changes only here, after the server
                                    // confirms. Otherwise the checkbox and row 1 keep showing the
                                    // previous mode.
                                    IdcSettingUtil.setAutoSelectIdc(autoSelect);
                                    notifyDataSetChanged();
                                    msg = getString(R.string.dl_setting_succ);
                                }
                            } else {
                                msg = getString(R.string.dl_server_err);
                            }
                            showToast(msg);

                        }

                        @Override
                        public void onFailure(Call<SimpleResult> call, Throwable t) {
                            loadingUtil.dismiss();
                            // Reached on transport failures such as a timeout or no connection;
                            // the mode stays unchanged.
                            showToast(getString(R.string.dl_net_timeOut));
                        }
                    });
        }

    }

}
