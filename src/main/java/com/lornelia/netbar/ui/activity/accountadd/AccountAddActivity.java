/*
 * Lets the user save a new game account or edit a stored one. On start it asks the server for the
 * games that can take an account (getAllGame). It then sends their game marks to DLPcProviderApi
 * for per-game region data (getAllGameInfo). Both results, in accountBean and mFindGameInfo, must
 * arrive before the game or region menus open. Choosing a game in a bottom-sheet menu sets
 * selectGameIndex and decides whether a three-level region chooser is offered; the region picks
 * fill gameAccountInfoExtra. The save button checks the form, then inserts a row through
 * SQLIteManager or updates the row passed in through the intent, as btnType says.
 */
package com.lornelia.netbar.ui.activity.accountadd;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGameInfoListListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AccountBean;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.MenuArrayAdapter;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.datebase.SQLIteManager;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.bamUI.BamButton;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ButterKnife binds the views below in initView. The later fields carry state between the two
 * network callbacks, the menu listeners and the save handler, all of which read and write them.
 */
public class AccountAddActivity extends BaseActivity {
    /**
     * Every method first passes its arguments and this field to PatchProxy.proxy. When the
     * returned result reports isSupported, the method body is skipped and the method returns at
     * once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.iv_click_back)
    BamLinearLayout mLyBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ry_choose_game)
    RelativeLayout mRyChooseGame;
    @BindView(R.id.ivgamename_right)
    ImageView mIvGameNameRight;
    @BindView(R.id.ry_choose_location)
    RelativeLayout mRy_choose_location;
    @BindView(R.id.ed_account)
    EditText mEdAccount;
    @BindView(R.id.ed_pwd)
    EditText mEdPwd;
    @BindView(R.id.tv_game_name)
    TextView mTv_Name;
    @BindView(R.id.tv_choose_system)
    TextView mTvChooseLocation;
    @BindView(R.id.btn_add_account)
    BamButton mBtnSave;
    @BindView(R.id.line_gamename)
    View mLineGameName;
    @BindView(R.id.line_acoount)
    View mLineAccount;
    @BindView(R.id.line)
    View mLineView;
    @BindView(R.id.ly_private)
    BamLinearLayout mLy_private;
    /**
     * Region data per game, set by the DLPcProviderApi callback; null until then, and both
     * choosers refuse to open while it is null. It is indexed with selectGameIndex, a position in
     * accountBean's list, so both lists must be in the same order.
     */
    private FindGameInfo mFindGameInfo;
    /**
     * Games from the server, set in getAllGame's onSuccess. It stays null until a response
     * arrives, and a null response sets it back to null.
     */
    private AccountBean accountBean;
    /**
     * Set only in edit mode from the passed record. onSuccess compares it with each game's id to
     * recover selectGameIndex.
     */
    private String gameId;
    /**
     * Record being edited; null in add mode. On save its fields are overwritten and it is written
     * back by its id.
     */
    private AccountDB mAccountDb;
    /**
     * Region choice for the account. It is cleared when another game is picked and created when
     * the location menu opens. On add for a game without regions it becomes an Extra with empty
     * names and zero indexes.
     */
    private GameAccountInfo.Extra gameAccountInfoExtra;
    /**
     * Kept as fields so the nested menu listeners can read the list of the level just picked.
     */
    private List<FindGameInfo.DataBean.LargeAreaBean> largeAreaBeans;
    private List<FindGameInfo.DataBean.LargeAreaBean.SmallAreaBean> smallAreaBeans;

    /**
     * Intent extra key, written by startActivity(Context, AccountDB) and read in initView.
     */
    public static String ACCOUNTDB = "accountDB";
    /**
     * -1 means no game resolved yet. The game menu sets it to the picked position, and onSuccess
     * sets it by matching gameId in edit mode.
     */
    private int selectGameIndex = -1;

    /**
     * Becomes 2 in initView only when an AccountDB extra is present; save then updates instead of
     * inserting.
     */
    private int btnType = 1;//1表示添加 2表示修改
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Menu positions of the last picks, used only to read the matching bean. The stored indexes
     * are the beans' region_position values instead, so position 0 may be saved as whatever that
     * region lists.
     */
    private int regionIndex = 0;
    private int largeIndex = 0;
    private int smalIndex = 0;

    /**
     * True when the chosen game has a non-empty region list. Save then also demands
     * gameAccountInfoExtra.
     */
    private boolean isHaveChoose = false;

    /**
     * Last picked names and parsed region_position values, copied into gameAccountInfoExtra as
     * each level is chosen. In initView, locals of the same names hide these.
     */
    String operator;
    int operator_idx;

    String districtname;
    int district_idx;

    String subname;
    int sub_idx;

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);


        // onSuccess reads btnType and gameId, which are set only further down here. Matching the
        // edited game therefore depends on the callback running after initView returns.
        getAllGame();

        if (getIntent().getExtras() != null) {//修改账号
            mAccountDb = (AccountDB) getIntent().getExtras().get(ACCOUNTDB);//获得传递数据

            if (mAccountDb != null) {
                mTv_Name.setText(mAccountDb.getGamgName());
                mEdAccount.setText(mAccountDb.getAccountName());
                gameId = mAccountDb.getGameId();
                mEdPwd.setText(mAccountDb.getPassword());
                gameAccountInfoExtra = mAccountDb.getGameExtra();

                if (gameAccountInfoExtra != null) {
                    // Rebuilds the location label from the stored row for this game.
                    // Integer.parseInt throws NumberFormatException if the stored id is not a
                    // decimal integer.
                    AccountDB gameDB = SQLIteManager.getManger(AccountAddActivity.this).findGameById(Integer.parseInt(gameId));
                    if (gameDB != null)
                    {
                        String operator = gameDB.getGameExtra().getOperator();
                        String districtname = gameDB.getGameExtra().getDistrictname();
                        String subname = gameDB.getGameExtra().getSubname();
                        // The three checks run in order and each overwrites the last. The label
                        // shows the longest filled run starting at operator: operator "A" and
                        // district "B" with an empty subname give "A>B". An empty operator leaves
                        // the layout's text.
                        if (!TextUtils.isEmpty(operator)) {
                            mTvChooseLocation.setText(operator);
                        }

                        if (!TextUtils.isEmpty(operator) && !TextUtils.isEmpty(districtname)) {
                            mTvChooseLocation.setText(operator + ">" + districtname);
                        }

                        if (!TextUtils.isEmpty(operator) && !TextUtils.isEmpty(districtname) && !TextUtils.isEmpty(subname)) {
                            mTvChooseLocation.setText(operator + ">" + districtname + ">" + subname);
                        }

                        // No level stored means the game had no regions, so the location row and
                        // its divider are hidden.
                        if (TextUtils.isEmpty(operator) && TextUtils.isEmpty(districtname) && TextUtils.isEmpty(subname)) {
                            mRy_choose_location.setVisibility(View.GONE);
                            mLineView.setVisibility(View.GONE);
                        }
                    } else {
                        mTvChooseLocation.setText("请选择");
                    }

                    // Only when an Extra exists is the title set to the game name and the game row
                    // hidden. This blocks changing the game while editing.
                    mTvTitle.setText(mAccountDb.getGamgName());

                    mRyChooseGame.setVisibility(View.GONE);

                    mLineGameName.setVisibility(View.VISIBLE);
                    mLineAccount.setVisibility(View.GONE);
                }


                // Edit mode holds for any non-null record, with or without an Extra.
                btnType = 2;
            }

        }
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 455, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers the five views whose clicks onClickEvent handles by id.
        bindClickEvent(mRyChooseGame, mBtnSave, mLyBack, mLy_private, mRy_choose_location);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_account_add;
    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 456, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }


        switch (v.getId()) {
            case R.id.iv_click_back:
                finish();
                break;
            case R.id.ly_private:
                // Opens the privacy statement page at Constant.NETBAR_PRIVACY_DECLARE in
                // WebViewActivity.
                WebViewActivity.startActivity(AccountAddActivity.this, "隐私协议说明", Constant.NETBAR_PRIVACY_DECLARE, false);
                break;
            case R.id.btn_add_account:
                String account = mEdAccount.getText().toString();
                String password = mEdPwd.getText().toString();
                String gameName = mTv_Name.getText().toString();
                String location = mTvChooseLocation.getText().toString();

                // Game list not loaded yet: nothing is saved, and the load is retried.
                if (accountBean == null) {
                    DLToast.getInsance(AccountAddActivity.this).toast("数据加载失败，为您尝试重试加载中");
                    getAllGame();
                } else if (accountBean.getData().isEmpty()) {
                    DLToast.getInsance(AccountAddActivity.this).toast("无可用的游戏数据");
                } else {
                    // For a game with regions the Extra must exist as well. It is created when the
                    // location menu opens, before any pick, so its presence alone does not prove a
                    // region was chosen.
                    if (isHaveChoose)//上游有这个数据
                    {
                        if (gameName.equals("请选择") || TextUtils.isEmpty(password) || TextUtils.isEmpty(account) || gameAccountInfoExtra == null) {
                            DLToast.getInsance(AccountAddActivity.this).toast("您需要填写完整的游戏账号信息");
                            return;
                        }
                    } else {
                        if (gameName.equals("请选择") || TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
                            DLToast.getInsance(AccountAddActivity.this).toast("您需要填写完整的游戏账号信息");
                            return;
                        }
                    }


                    // Add path. It reads the chosen game by selectGameIndex, which the game menu
                    // sets when a name is picked; an index of -1 here would throw
                    // IndexOutOfBoundsException.
                    if (btnType == 1) {//添加游戏
                        int gameId = accountBean.getData().get(selectGameIndex).getGame_id();
                        String gameImg = accountBean.getData().get(selectGameIndex).getAuto_login_img();
                        String gameMarkName = accountBean.getData().get(selectGameIndex).getGame_mark();
                        int startMode = accountBean.getData().get(selectGameIndex).getStart_mode();
                        // One account per game: a stored row with the same game id blocks the
                        // insert.
                        if (SQLIteManager.getManger(AccountAddActivity.this).isGameHave(gameId)) {//账号重复
                            DLToast.getInsance(AccountAddActivity.this).toast(getString(R.string.add_fail_have_game));
                            return;
                        }

                        if (isHaveChoose)//上游这个游戏存在三级联动
                        {
                            SQLIteManager.getManger(AccountAddActivity.this).insertAccount(account, password, gameName, location, gameId + "", gameImg, gameMarkName, startMode + "", gameAccountInfoExtra);
                        } else {
                            // Games without regions still store an Extra, with empty names and
                            // zero indexes, so every inserted row carries one.
                            gameAccountInfoExtra = new GameAccountInfo.Extra();
                            gameAccountInfoExtra.setOperator("");
                            gameAccountInfoExtra.setOperator_idx(0);
                            gameAccountInfoExtra.setDistrictname("");
                            gameAccountInfoExtra.setDistrict_idx(0);
                            gameAccountInfoExtra.setSubname("");
                            gameAccountInfoExtra.setSub_idx(0);

                            SQLIteManager.getManger(AccountAddActivity.this).insertAccount(account, password, gameName, location, gameId + "", gameImg, gameMarkName, startMode + "", gameAccountInfoExtra);
                        }

                        finish();


                    } else {//修改账号
                        // Edit path needs a resolved game index, from the menu or from onSuccess
                        // matching gameId. Otherwise it toasts and keeps the screen open.
                        if (selectGameIndex != -1)
                        {
                            String gameMarkName = accountBean.getData().get(selectGameIndex).getGame_mark();
                            String chooseLocation = mTvChooseLocation.getText().toString();
                            int startMode = accountBean.getData().get(selectGameIndex).getStart_mode();
                            String gameId = selectGameIndex != -1 ? (accountBean.getData().get(selectGameIndex).getGame_id() + "") : mAccountDb.getGameId();
                            String gameImg = selectGameIndex != -1 ? (accountBean.getData().get(selectGameIndex).getAuto_login_img()) : mAccountDb.getGameImgUrl();

                            // The passed record is changed in place, then written back by its own
                            // id so the row is replaced rather than duplicated.
                            mAccountDb.setAccountName(account);
                            mAccountDb.setPassword(password);
                            mAccountDb.setChooseLocation(chooseLocation);
                            mAccountDb.setGameId(gameId + "");
                            mAccountDb.setGamgName(gameName);
                            mAccountDb.setGameImgUrl(gameImg);
                            mAccountDb.setGamemark(gameMarkName);
                            mAccountDb.setStartMode(startMode);
                            mAccountDb.setGameExtra(gameAccountInfoExtra);

                            SQLIteManager.getManger(AccountAddActivity.this).updateAccount(mAccountDb.getId(), mAccountDb);

                            finish();
                        } else {
                            toastShort("操作失败，请重试");
                            return;
                        }

                    }
                }
                break;
            case R.id.ry_choose_game:
                showChooseGame();
                break;

            case R.id.ry_choose_location:
                if (mTv_Name.getText().equals("请选择")) {
                    toastShort("请先选择游戏");
                } else {
                    // Region data missing, perhaps because the provider call returned none; both
                    // requests are repeated.
                    if (mFindGameInfo == null) {
                        toastShort("游戏数据加载失败，为您尝试重试加载中");
                        getAllGame();
                    } else {//加载正常，查看二级渠道以及三级渠道
                        List<String> gameNames = new ArrayList<>();
                        for (int i = 0; i < accountBean.getData().size(); i++) {
                            gameNames.add(accountBean.getData().get(i).getName());
                        }

                        // selectGameIndex indexes both lists, so their sizes must agree.
                        // getAllGame skips games with an empty game_mark. Five games with one
                        // blank mark send four marks, and if one entry comes back per mark the
                        // sizes differ and this toast shows.
                        if (gameNames.size() == mFindGameInfo.getData().size() && selectGameIndex != -1) {
                            // Created here so the listeners below can write into it before any
                            // level is picked.
                            if (gameAccountInfoExtra == null)
                                gameAccountInfoExtra = new GameAccountInfo.Extra();

                            List<FindGameInfo.DataBean.RegionBean> regionBeans = mFindGameInfo.getData().get(selectGameIndex).getRegion();
                            // A null region list closes nothing and shows no message.
                            if (regionBeans == null)
                                return;
                            if (!regionBeans.isEmpty()) {
                                List<String> minRegionNames = new ArrayList<>();//一级
                                // Collects first-level names. largeAreaBeans ends as the last
                                // region's list here and is replaced by the picked region's list
                                // in the listener below.
                                for (int i = 0; i < regionBeans.size(); i++) {

                                    minRegionNames.add(regionBeans.get(i).getRegion_name());
                                    largeAreaBeans = regionBeans.get(i).getLarge_area();
                                }
                                // First level opens cancelable with the slide bar shown; each
                                // deeper level is opened from inside the pick listener of the
                                // level above it.
                                showChooseLocation(minRegionNames, true, "游戏区服", new MenuArrayAdapter.OnGameSelectedListener() {
                                    @Override
                                    public void onGameItemSelect(String content, int position) {
                                        if (PatchProxy.proxy(new Object[]{content, new Integer(position)}, this, changeQuickRedirect, false, 465, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }


                                        // Level one replaces the whole label and deeper levels
                                        // append with ">". Picks "A", then "B", then "C" give
                                        // "A>B>C".
                                        mTvChooseLocation.setText(content);
                                        regionIndex = position;
                                        operator = content;
                                        // The stored index is the bean's region_position parsed as
                                        // an int, not the menu position. Integer.parseInt throws
                                        // if that text is not numeric.
                                        operator_idx = Integer.parseInt(regionBeans.get(position).getRegion_position());
                                        gameAccountInfoExtra.setOperator(operator);
                                        gameAccountInfoExtra.setOperator_idx(operator_idx);

                                        largeAreaBeans = regionBeans.get(position).getLarge_area();
                                        if (largeAreaBeans == null)
                                            return;
                                        if (!largeAreaBeans.isEmpty()) {
                                            List<String> maxRegionNames = new ArrayList<>();//二级
                                            for (int j = 0; j < largeAreaBeans.size(); j++) {
                                                maxRegionNames.add(largeAreaBeans.get(j).getRegion_name());
                                            }

                                            // Second and third levels open with isGame false, so
                                            // the sheet cannot be cancelled and the slide bar is
                                            // hidden.
                                            showChooseLocation(maxRegionNames, false, "游戏区服", new MenuArrayAdapter.OnGameSelectedListener() {
                                                @Override
                                                public void onGameItemSelect(String content, int position) {
                                                    if (PatchProxy.proxy(new Object[]{content, new Integer(position)}, this, changeQuickRedirect, false, 466, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                        return;
                                                    }


                                                    mTvChooseLocation.append(">" + content);
                                                    largeIndex = position;
                                                    districtname = content;
                                                    // Looks up the picked district in largeAreaBeans,
                                                    // which at this point holds the picked operator's
                                                    // list.
                                                    district_idx = Integer.parseInt(largeAreaBeans.get(largeIndex).getRegion_position());
                                                    gameAccountInfoExtra.setDistrictname(districtname);
                                                    gameAccountInfoExtra.setDistrict_idx(district_idx);

                                                    // A null or empty sub-area list ends the cascade
                                                    // after two levels, leaving subname unset.
                                                    smallAreaBeans = largeAreaBeans.get(largeIndex).getSmall_area();
                                                    if (smallAreaBeans == null)
                                                        return;
                                                    if (!smallAreaBeans.isEmpty()) {
                                                        List<String> smallAreas = new ArrayList<>();
                                                        for (int i = 0; i < smallAreaBeans.size(); i++) {
                                                            smallAreas.add(smallAreaBeans.get(i).getRegion_name());
                                                        }

                                                        showChooseLocation(smallAreas, false, "游戏区服", new MenuArrayAdapter.OnGameSelectedListener() {
                                                            @Override
                                                            public void onGameItemSelect(String content, int position) {
                                                                if (PatchProxy.proxy(new Object[]{content, new Integer(position)}, this, changeQuickRedirect, false, 467, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                                    return;
                                                                }
                                                                mTvChooseLocation.append(">" + content);
                                                                smalIndex = position;
                                                                subname = content;
                                                                // Same parsing rule as the other levels:
                                                                // region_position is stored as sub_idx and must be
                                                                // numeric.
                                                                sub_idx = Integer.parseInt(smallAreaBeans.get(smalIndex).getRegion_position());
                                                                gameAccountInfoExtra.setSubname(subname);
                                                                gameAccountInfoExtra.setSub_idx(sub_idx);

                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }


                        } else {
                            toastShort("游戏数据发生异常，请稍后重试");
                        }
                    }
                }
                break;
        }
    }


    /**
     * Add mode: no extras are sent, so btnType stays 1.
     */
    public static void startActivity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 457, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        context.startActivity(new Intent(context, AccountAddActivity.class));
    }

    /**
     * Edit mode: the record travels as the ACCOUNTDB extra that initView reads back.
     */
    public static void startActivity(Context context, AccountDB db) {
        if (PatchProxy.proxy(new Object[]{context, db}, null, changeQuickRedirect, true, 458, new Class[]{Context.class, AccountDB.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AccountAddActivity.class);
        intent.putExtra(ACCOUNTDB, db);
        context.startActivity(intent);
    }


    private void showChooseGame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both loads must be done, since picking a game reads mFindGameInfo at the same position.
        if (accountBean == null || mFindGameInfo == null) {
            DLToast.getInsance(AccountAddActivity.this).toast("请稍后");
        } else {
            List<String> gameNames = new ArrayList<>();
            for (int i = 0; i < accountBean.getData().size(); i++) {
                gameNames.add(accountBean.getData().get(i).getName());
            }
            showChooseLocation(gameNames, true, "", new MenuArrayAdapter.OnGameSelectedListener() {
                @Override
                public void onGameItemSelect(String content, int position) {
                    if (PatchProxy.proxy(new Object[]{content, new Integer(position)}, this, changeQuickRedirect, false, 468, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Region picks belong to the old game, so the label goes back to the
                    // placeholder and the Extra is cleared.
                    mTv_Name.setText(content);
                    selectGameIndex = position;

                    if (!mTvChooseLocation.getText().equals("请选择"))
                        mTvChooseLocation.setText("请选择");

                    gameAccountInfoExtra = null;

                    // mFindGameInfo is read at the position from accountBean's list. A null or
                    // empty region list hides the location row and turns off the Extra requirement
                    // on save.
                    if (mFindGameInfo.getData().get(selectGameIndex).getRegion() == null || mFindGameInfo.getData().get(selectGameIndex).getRegion().isEmpty()) {
                        mRy_choose_location.setVisibility(View.GONE);
                        mLineView.setVisibility(View.GONE);
                        isHaveChoose = false;
                    } else {
                        mRy_choose_location.setVisibility(View.VISIBLE);
                        mLineView.setVisibility(View.VISIBLE);
                        isHaveChoose = true;
                    }
                }
            });
        }
    }


    /**
     * Starts the two-step load. The loading view is dismissed on failure, on an empty list, or
     * when the provider callback arrives.
     */
    private void getAllGame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewUtil.generate(AccountAddActivity.this).show();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The user name comes from SharedPreferences, defaulting to empty. auth is the MD5 of
        // AuthUtil.getAuth over the map, so it covers only entries put before it.
        paramsMap.put("uname", (String) SPUtils.get(this, "user_name", ""));
        paramsMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(paramsMap)));
        DLRequestManger.Api(AccountAddActivity.this).getCanAccountGames(paramsMap, new ResponseCallback<AccountBean>() {

            @Override
            public void onFail(String str, int i) {
                if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 470, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Failure only hides the loading view. accountBean keeps its old value, so on
                // first load save and the menus see null and retry.
                LoadingViewUtil.generate(AccountAddActivity.this).dismiss();
            }

            @Override
            public void onSuccess(AccountBean accountBean) {
                if (PatchProxy.proxy(new Object[]{accountBean}, this, changeQuickRedirect, false, 469, new Class[]{AccountBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stored before the check, so an empty or null response replaces any earlier list.
                // The second request is then skipped, leaving mFindGameInfo unset.
                AccountAddActivity.this.accountBean = accountBean;
                if (AccountAddActivity.this.accountBean == null || AccountAddActivity.this.accountBean.getData().isEmpty()) {
                    LoadingViewUtil.generate(AccountAddActivity.this).dismiss();
                    return;
                }

                // Only non-empty game marks are sent to the provider, which is why the location
                // handler compares list sizes.
                List<String> gameMarkNames = new ArrayList<>();
                for (int i = 0; i < AccountAddActivity.this.accountBean.getData().size(); i++) {
                    if (!TextUtils.isEmpty(AccountAddActivity.this.accountBean.getData().get(i).getGame_mark()))
                        gameMarkNames.add(AccountAddActivity.this.accountBean.getData().get(i).getGame_mark());
                }
                // Edit mode: finds the position of the stored game id so the save path can read
                // that game's data.
                if (btnType == 2 && !TextUtils.isEmpty(gameId)) {
                    for (int i = 0; i < AccountAddActivity.this.accountBean.getData().size(); i++) {
                        if (gameId.equals(AccountAddActivity.this.accountBean.getData().get(i).getGame_id() + "")) {
                            selectGameIndex = i;
                            isEnterGame = true;
                            break;
                        }
                        if (!isEnterGame)
                            selectGameIndex = -1;
                    }
                }

                // Chains the provider request; the loading view stays up until it answers.
                getAllGameInfo(gameMarkNames);
            }
        });
    }


    private void getAllGameInfo(List<String> gameMarkNames) {
        if (PatchProxy.proxy(new Object[]{gameMarkNames}, this, changeQuickRedirect, false, 461, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        DLPcProviderApi.getInstance().getGameInfoList(gameMarkNames, new OnGameInfoListListener() {

            @Override
            public void onGameInfoList(boolean z, FindGameInfo findGameInfo, String str) {
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), findGameInfo, str}, this, changeQuickRedirect, false, 472, new Class[]{Boolean.TYPE, FindGameInfo.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result is stored whatever the success flag says. A null findGameInfo leaves
                // both choosers refusing to open and asking for a reload.
                LoadingViewUtil.generate(AccountAddActivity.this).dismiss();
                AccountAddActivity.this.mFindGameInfo = findGameInfo;
            }
        });
    }

    /**
     * Builds one bottom-sheet menu, used both for the game list and for each region level;
     * listener receives the picked text and position.
     */
    private void showChooseLocation(List<String> gameNames, final boolean isGame, String title, final MenuArrayAdapter.OnGameSelectedListener listener) {
        if (PatchProxy.proxy(new Object[]{gameNames, new Byte(isGame ? (byte) 1 : (byte) 0), title, listener}, this, changeQuickRedirect, false, 462, new Class[]{List.class, Boolean.TYPE, String.class, MenuArrayAdapter.OnGameSelectedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final BottomSheetDialog gameAreaBottomDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_bottom_games, null);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view_choosegames);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ly_slide);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_menu_title);
        // The game menu passes an empty title, so its title view is hidden.
        if (!TextUtils.isEmpty(title)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        } else {
            textView.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL, so the menu scrolls as a vertical list.
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        final MenuArrayAdapter menuArrayAdapter = new MenuArrayAdapter(gameNames, this);
        recyclerView.setAdapter(menuArrayAdapter);
        gameAreaBottomDialog.setContentView(inflate);
        menuArrayAdapter.setOnGameSelectedListener(listener);
        // isGame selects first-level menus, which show the ly_slide bar.
        if (isGame) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        // With isGame false the sheet ignores back presses and outside taps.
        gameAreaBottomDialog.setCancelable(isGame);
        gameAreaBottomDialog.show();
        // The adapter gets the shown dialog, so it can close the sheet when an item is picked.
        menuArrayAdapter.setBottomSheetDialog(gameAreaBottomDialog);
    }
}
