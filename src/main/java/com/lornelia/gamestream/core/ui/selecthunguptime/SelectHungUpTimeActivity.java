/*
 * Shows fixed hang-up durations as a single-choice list, marks the one the platform reports and
 * saves a tapped choice back to it. Both requests go through RetrofitClient asynchronously. Each
 * carries an auth field computed from the other parameters. The page finishes with the chosen
 * minutes only after the platform accepts the save; any failure leaves it open and shows a toast.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.HungUpTimeApi;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.bean.HungUpTimeRes;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Choice of the hang-up time: how long a cloud PC stays on without a connection before the
 * platform shuts it down. The current value comes from the platform; a choice is stored there and
 * the page closes with RESULT_OK and the minutes in "hungup_time".
 */
public class SelectHungUpTimeActivity extends AppCompatActivity {

    /**
     * Callers match this in onActivityResult to pick out this page's answer.
     */
    public static final int REQUEST_CODE = 0x4855;
    public static final String EXTRA_USER_NAME = "userName";
    public static final String EXTRA_HUNGUP_TIME = "hungup_time";
    /**
     * The options shown, in this order. List positions index into this array, and a platform value
     * not in it leaves no row checked.
     */
    private static final int[] MINUTES = {5, 10, 15, 30, 60};

    private ListView mListView;
    private String mUserName;

    /**
     * Starts the page for a result, passing the user name that both requests send.
     */
    public static void launchForSelectHUTActvity(Activity activity, String userName) {
        Intent intent = new Intent(activity, SelectHungUpTimeActivity.class);
        intent.putExtra(EXTRA_USER_NAME, userName);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo.obtainAppInfo(this);
        setContentView(R.layout.dl_activity_select_hungup_time);
        mUserName = getIntent().getStringExtra(EXTRA_USER_NAME);
        DLTitleBar titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.dl_hungup_time));
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int clickId, String title) {
                // Back and the left text both close the page without setting a result, so the
                // caller gets RESULT_CANCELED.
                if (clickId == DLTitleBar.CLICK_BACK || clickId == DLTitleBar.CLICK_LEFT_TEXT) {
                    finish();
                }
            }
        });
        String[] labels = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            // The format string takes the minute count; the third row, for example, gets 15.
            labels[i] = String.format(getString(R.string.dl_hungup_minutes), MINUTES[i]);
        }
        mListView = (ListView) findViewById(R.id.dl_hungup_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into MINUTES, because the adapter labels were built
                // from it in the same order.
                save(MINUTES[position]);
            }
        });
        // Runs after the adapter is set, so check has rows to mark.
        load();
    }

    /**
     * Base fields of both requests; a missing user name is sent as empty text instead of null.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("uname", mUserName == null ? "" : mUserName);
        return map;
    }

    private void load() {
        Map<String, String> map = params();
        // auth goes in last, after every other field is in the map passed to AuthUtil.getAuth.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        RetrofitClient.createService(HungUpTimeApi.class).getHungUpTime(map).enqueue(new Callback<HungUpTimeRes>() {
            @Override
            public void onResponse(Call<HungUpTimeRes> call, Response<HungUpTimeRes> response) {
                HungUpTimeRes body = response.body();
                // A reply without success status or data checks no row and shows nothing.
                if (body != null && body.isSuccess() && body.getData() != null) {
                    check(body.getData().getHungup_time());
                }
            }

            @Override
            public void onFailure(Call<HungUpTimeRes> call, Throwable t) {
                // Only transport failures show a toast here; an unsuccessful reply stays silent.
                toast(getString(R.string.dl_hungup_load_fail));
            }
        });
    }

    /**
     * Checks each matching row. Since the MINUTES values differ, at most one matches; for example,
     * 15 checks row 2.
     */
    private void check(int minutes) {
        for (int i = 0; i < MINUTES.length; i++) {
            if (MINUTES[i] == minutes) {
                mListView.setItemChecked(i, true);
            }
        }
    }

    private void save(final int minutes) {
        Map<String, String> map = params();
        // hungup_time is put in before auth, so it is in the map when auth is computed.
        map.put("hungup_time", String.valueOf(minutes));
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        RetrofitClient.createService(HungUpTimeApi.class).setHungUpTime(map).enqueue(new Callback<HungUpTimeRes>() {
            @Override
            public void onResponse(Call<HungUpTimeRes> call, Response<HungUpTimeRes> response) {
                HungUpTimeRes body = response.body();
                // Only an accepted save closes the page, returning the minutes in the result
                // intent.
                if (body != null && body.isSuccess()) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_HUNGUP_TIME, minutes);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // Uses the platform's message when there is one, otherwise the generic
                    // save-failure text.
                    toast(body != null && !TextUtils.isEmpty(body.getMessage()) ? body.getMessage()
                            : getString(R.string.dl_hungup_save_fail));
                }
            }

            @Override
            public void onFailure(Call<HungUpTimeRes> call, Throwable t) {
                toast(getString(R.string.dl_hungup_save_fail));
            }
        });
    }

    private void toast(String msg) {
        // Skips the toast once the page is finishing, since a callback can arrive after finish.
        if (!isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
