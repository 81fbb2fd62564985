/*
 * Lists every line of every resource group in the product's line list as one flat list. It then
 * measures each line that has an address on a background thread and redraws the list. Rows share
 * the parsed IdcListBean objects, so measuring writes delays into them and a confirmed choice
 * flips their in-use flags in place. mMeasuring links the two threads: it blocks a second
 * measuring pass and tells rows to show the testing text. A tap opens one reused confirm dialog
 * that carries the tapped row in its tag; confirming stores the choice through DLTestServerApi and
 * re-marks that group's rows.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.cloudpcsdk.R;
import android.support.v7.app.AppCompatActivity;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.DLTestServerApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetTestServerListListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnSimpleListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.NetDelayUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PageTracker;
import com.lornelia.cloudpcsdk.sunmoonlib.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Line choice for the product being opened (resource group DLBaseTag.mProduct_code_resid): the
 * lines with their measured delay and the one in use marked. Choosing another line (confirmed in a
 * dialog) stores it on the platform and on the device under "key_inc_info" + resid; the title
 * bar's right text measures again.
 */
public class TestServerActivity extends AppCompatActivity {

    /** Intent extra: the product code, when the caller knows it. */
    public static final String EXTRA_PRODUCT_CODE = "productCode";

    /**
     * Posts the measuring result back to the main thread, where the adapter and mMeasuring are
     * touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DLTestServerApi mApi = new DLTestServerApi();
    private LineAdapter mAdapter;
    /**
     * One view shows the loading, empty and error texts in turn.
     */
    private TextView mEmptyView;
    /**
     * Created on the first tap and reused for every later one.
     */
    private HintDialog mHintDialog;
    private String mProductCode;
    /**
     * True from the start of a measuring pass until its result is posted back; it refuses another
     * pass and switches unknown delays to the testing text.
     */
    private boolean mMeasuring;

    /** A line of a resource group. */
    static class Line {
        /**
         * Copied from the group so that every row knows which group its choice is stored for.
         */
        final String resid;
        final String groupTitle;
        /**
         * The parsed bean itself; delays and the in-use flag are written through this reference.
         */
        final TestServerInfoNew.IdcListBean idc;

        Line(String resid, String groupTitle, TestServerInfoNew.IdcListBean idc) {
            this.resid = resid;
            this.groupTitle = groupTitle;
            this.idc = idc;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo.obtainAppInfo(this);
        setContentView(R.layout.dl_activity_test_server);
        PageTracker.getInstance().trackPage("TestServerActivity");
        mProductCode = getIntent().getStringExtra(EXTRA_PRODUCT_CODE);
        // Turns a missing extra into "" so the list request never gets a null product code.
        if (mProductCode == null) {
            mProductCode = "";
        }
        DLTitleBar titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.dl_choose_line));
        titleBar.getmTvRight().setText(getString(R.string.dl_retest_netDelay));
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int clickId, String title) {
                // Back and the left text both close the page; the right text starts a new
                // measuring pass, which is ignored while one is already running.
                if (clickId == DLTitleBar.CLICK_BACK || clickId == DLTitleBar.CLICK_LEFT_TEXT) {
                    finish();
                } else if (clickId == DLTitleBar.CLICK_RIGHT_TEXT) {
                    measure();
                }
            }
        });
        mEmptyView = (TextView) findViewById(R.id.dl_test_server_empty);
        ListView listView = (ListView) findViewById(R.id.dl_test_server_list);
        mAdapter = new LineAdapter(this);
        listView.setAdapter(mAdapter);
        loadLines();
    }

    private void loadLines() {
        // Shows the loading text until the list answer arrives.
        mEmptyView.setText(getString(R.string.dl_loading));
        mEmptyView.setVisibility(View.VISIBLE);
        mApi.doGetTestServerList(mProductCode, true, new OnGetTestServerListListener() {
            @Override
            public void onSuccess(TestServerDelayData data, boolean isHandSet) {
                // Drops a late answer once the page is closing.
                if (isFinishing()) return;
                List<Line> lines = new ArrayList<>();
                if (data != null && data.getData() != null) {
                    // Flattens the groups into rows in answer order; for example, two groups of
                    // three lines give six rows, each carrying its group's resid and title.
                    for (TestServerInfoNew group : data.getData()) {
                        // A group without a line list adds no rows instead of throwing.
                        if (group.getIdc_list() == null) continue;
                        for (TestServerInfoNew.IdcListBean idc : group.getIdc_list()) {
                            lines.add(new Line(group.getResid(), group.getTitle(), idc));
                        }
                    }
                }
                mAdapter.setDataList(lines);
                // Sets the empty text now, so the right text is ready whenever the list is empty;
                // otherwise the view is hidden.
                mEmptyView.setText(getString(R.string.dl_no_line));
                mEmptyView.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
                // Starts measuring at once; measure returns immediately when there are no rows.
                measure();
            }

            @Override
            public void onFail(boolean isShowToast, String msg) {
                if (isFinishing()) return;
                // Falls back to a generic error text when the message is empty.
                mEmptyView.setText(TextUtils.isEmpty(msg) ? getString(R.string.dl_server_err) : msg);
                mEmptyView.setVisibility(View.VISIBLE);
                // The toast is skipped when msg is empty, even if isShowToast is true.
                if (isShowToast) toast(msg);
            }
        });
    }

    /**
     * Measures every line on a background thread, then redraws the list.
     */
    private void measure() {
        // Refuses a second pass while one runs; an empty list has nothing to measure.
        if (mMeasuring || mAdapter.getCount() == 0) {
            return;
        }
        mMeasuring = true;
        // A snapshot, so the loop is not disturbed if the adapter's list is replaced; the Line
        // objects are still shared, so delays land in the rows on screen.
        final List<Line> lines = new ArrayList<>(mAdapter.getDataList());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lines are measured one after another, so a pass lasts about the sum of the
                // calls; for example, three calls of 100 ms each leave the list unchanged for
                // about 300 ms.
                for (Line line : lines) {
                    // Lines without an address keep their current delay, which is either the
                    // platform's figure or -1.
                    if (line.idc.hasAddress()) {
                        line.idc.setDelay(NetDelayUtil.measure(line.idc.getIp(), line.idc.getPort()));
                    }
                }
                // The flag is cleared and the list redrawn on the main thread, only after every
                // line has been measured.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMeasuring = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, "LineDelayTest").start();
    }

    private void onLineClicked(final Line line) {
        // Ignores fast repeat taps and taps on the line already in use, so no dialog opens for
        // either.
        if (ClickUtil.isFastDoubleClick() || line.idc.isIs_default()) {
            return;
        }
        if (mHintDialog == null) {
            mHintDialog = new HintDialog(this);
            // Set once; it reads the line from the dialog's tag, so it always acts on the most
            // recent tap.
            mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int type) {
                    // Only the right button, which gets the confirm label below, applies the
                    // choice.
                    if (type == HintDialog.TYPE_RIGHTBTN) {
                        choose((Line) mHintDialog.getTag());
                    }
                }
            });
        }
        // The tag is replaced on every tap, so the shared listener sees this line.
        mHintDialog.setTag(line);
        mHintDialog.setBtnName(getString(R.string.dl_cancel), getString(R.string.dl_confirm));
        mHintDialog.setHint(String.format(getString(R.string.dl_change_server), line.idc.getTitle()));
        mHintDialog.show();
    }

    private void choose(final Line line) {
        // Guards against a dialog whose tag was never set.
        if (line == null) {
            return;
        }
        SelectedIdcData selected = new SelectedIdcData();
        selected.setResid(line.resid);
        selected.setSelect_idc(line.idc.getId());
        selected.setTitle(line.idc.getTitle());
        mApi.doSetSelectedIdc(selected, line.resid, true, new OnSimpleListener() {
            @Override
            public void onSuccess(int type, String... args) {
                // Within the chosen group, the chosen row is marked in use and the others are
                // cleared, compared by object identity; rows of other groups keep their flags,
                // since each group has its own choice.
                for (Line other : mAdapter.getDataList()) {
                    if (TextUtils.equals(other.resid, line.resid)) {
                        other.idc.setIs_default(other == line);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Records in BaseTag's shared flag that a line has been chosen.
                DLBaseTag.setIsIdcSelect(true);
                toast(getString(R.string.dl_setting_succ));
            }

            @Override
            public void onFail(int type, boolean isShowToast, String msg) {
                // A failure leaves every row as it was.
                if (isShowToast) toast(msg);
            }
        });
    }

    private void toast(String msg) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds one row per Line; because rows are recycled, every view on a row is set on each bind.
     */
    private class LineAdapter extends BaseListAdapter<Line> {

        LineAdapter(Context context) {
            super(context, R.layout.dl_item_test_server);
        }

        @Override
        public void bindView(ViewHolder holder, final Line line, int position) {
            // Joins group and line title as "group - line"; when the group title is empty, only
            // the line title shows.
            String name = TextUtils.isEmpty(line.groupTitle) ? line.idc.getTitle() : line.groupTitle + " - " + line.idc.getTitle();
            holder.getTextView(R.id.dl_test_server_item_name).setText(name);
            TextView delayView = holder.getTextView(R.id.dl_test_server_item_delay);
            int delay = line.idc.getDelay();
            // A negative delay means there is no figure yet: the testing text while a pass runs,
            // the unknown text otherwise, both in the same colour.
            if (delay < 0) {
                delayView.setText(getString(mMeasuring ? R.string.dl_delay_testing : R.string.dl_delay_unknown));
                delayView.setTextColor(Color.parseColor("#999999"));
            } else {
                delayView.setText(String.format(getString(R.string.dl_delay_ms), delay));
                // Colour bands by delay in ms: up to 50, 51 to 100, and above 100 each get their
                // own colour; for example, 80 takes the middle one.
                delayView.setTextColor(Color.parseColor(delay <= 50 ? "#2E9E5B" : (delay <= 100 ? "#E8912D" : "#D9403A")));
            }
            // INVISIBLE rather than GONE, so a row keeps the same layout whether or not it is
            // marked.
            holder.getView(R.id.dl_test_server_item_selected).setVisibility(line.idc.isIs_default() ? View.VISIBLE : View.INVISIBLE);
            // The listener is reset on each bind, so a recycled row's tap reaches the line it now
            // shows.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLineClicked(line);
                }
            });
        }
    }
}
