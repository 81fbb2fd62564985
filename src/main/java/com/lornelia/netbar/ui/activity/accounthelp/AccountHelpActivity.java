/*
 * Shows the game accounts stored in the local accountTab table and handles edit, delete and play
 * clicks on them, plus add, back and privacy-page buttons. initView sets up a vertical list.
 * initData builds the adapter over getAllAccount's rows and starts getAllGame. refreshData rereads
 * the table on every onResume and after a delete. getAllGame fills gMarks with the game ids the
 * server offers. A play click starts ConnectActivity only for a mark found in gMarks, so that set
 * must load before playing works.
 */
package com.lornelia.netbar.ui.activity.accounthelp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AccountBean;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.accountadd.AccountAddActivity;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.AccountAdapter;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.datebase.SQLIteManager;
import com.lornelia.netbar.utils.datebase.SqlLiteHelpUtil;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *      desc   : 帮助您安全启动页面
 * </pre>
 */

public class AccountHelpActivity extends BaseActivity implements AccountAdapter.OnAccountItemClick{
    /**
     * Passed to every PatchProxy.proxy call below. A Robust patch installed here can take over any
     * of these methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private so AccountHelpActivity_ViewBinding can assign it. It stays null until
     * ButterKnife.bind runs in initView.
     */
    RecyclerView  mRecycleView ;
    private AccountAdapter accountAdapter;
    private LinearLayoutManager layoutManager;
    private SqlLiteHelpUtil sqlLiteHelpUtil;
    /**
     * Rows last read from the database. Adapter click positions index into this list, so it and
     * the adapter's list are replaced together in refreshData.
     */
    private List<AccountDB> list;
    private AccountBean accountBean;
    /**
     * Game ids from the server, kept as strings. The code here only ever appends to it, and it
     * starts empty.
     */
    private List<String> gMarks = new ArrayList<>();
    /**
     * These three are assigned by the generated binding and passed to bindClickEvent in initData.
     */
    BamLinearLayout mLyAddGame;
    BamLinearLayout mIvBack;
    BamLinearLayout mLy_private;
    @Override
    public int initLayout() {
        return R.layout.activity_account_help;
    }

    @Override
    public void initView() {
        // When a Robust patch reports isSupported, the patch has run instead and the method
        // returns. The same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must come first: it assigns mRecycleView, which the following lines use.
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bindClickEvent(mLyAddGame,mIvBack,mLy_private);
        // Kept in a field because getAllAccount opens the database through it on every reload.
        sqlLiteHelpUtil = new SqlLiteHelpUtil(this);
        list = getAllAccount();
        accountAdapter = new AccountAdapter(this,list);
        mRecycleView.setAdapter(accountAdapter);
        mRecycleView.setNestedScrollingEnabled(false);
        accountAdapter.notifyDataSetChanged();
        accountAdapter.setOnAccountItemClick(this);
        // Starts the server request that fills gMarks. Until it succeeds, play clicks take the
        // retry branch in onAccountPlayItemClick.
        getAllGame();
    }


    private void refreshData(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
       // Replaces the list object, so the adapter gets the new reference through setList. That
       // keeps click positions and the displayed rows pointing at the same list.
       list =  getAllAccount();
       // accountAdapter is null until initData creates it, so calls made before then only update
       // list.
       if(accountAdapter != null){
           accountAdapter.setList(list);
           accountAdapter.notifyDataSetChanged();
       }
    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 477, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()){
            case R.id.ly_add_game:
                // startActivity returns at once, so this refresh sees the table as it is now.
                // onResume reloads it again when this screen comes back.
                AccountAddActivity.startActivity(this);
                refreshData();
                break;
            case R.id.iv_click_back:
                finish();
                break;
            case R.id.ly_private:
                WebViewActivity.startActivity(this
                        , "隐私协议说明"
                        ,  Constant.NETBAR_PRIVACY_DECLARE
                        , false);
                break;
        }
    }

    public static void startActivity(Context context){
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 478, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The intent carries no extras, because this screen loads its own data from the database
        // and the server.
        Intent intent = new Intent(context,AccountHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Reloads after super.onResume, so accounts added, edited or deleted on other screens
        // appear when the user returns.
        refreshData();
    }



    /**
     * Reads every row of accountTab, in cursor order, into an AccountDB with an Extra. The id is
     * read as an int, turned into text, then parsed back for the constructor. The three index
     * columns and startMode go through Integer.parseInt, so they must hold integer text. An empty
     * or null startMode becomes -1 first, while a null or non-numeric index throws
     * NumberFormatException. With an empty table the loop never runs and an empty list is
     * returned.
     */
    private List<AccountDB> getAllAccount(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 480, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Opened through the helper, which is closed again before returning.
        SQLiteDatabase db = sqlLiteHelpUtil.getReadableDatabase();
        String id = null;
        String accountName = null;
        String password = null;
        String gamgName =null;
        String chooseLocation = null;
        String gameId = null;
        String gameImg = null;
        String gameMark = null;
        String startMode = null;
        String operator = null;
        String operatorIdx = null;
        String districtName = null;
        String districtIdx = null;
        String subName = null;
        String subIdx = null;
        List<AccountDB> list = new ArrayList<>();
        // Columns are looked up by name on every row, so names such as gamgName, gamemark and
        // operator_idx must match the table exactly.
        Cursor cursor = db.rawQuery("select * from accountTab",null);
        while(cursor.moveToNext()){
            id = cursor.getInt(cursor.getColumnIndex("id"))+"";
            accountName = cursor.getString(cursor.getColumnIndex("accountName"));
            password = cursor.getString(cursor.getColumnIndex("password"));
            gamgName = cursor.getString(cursor.getColumnIndex("gamgName"));
            chooseLocation = cursor.getString(cursor.getColumnIndex("chooseLocation"));
            gameId = cursor.getString(cursor.getColumnIndex("gameId"));
            gameImg = cursor.getString(cursor.getColumnIndex("gameImg"));
            gameMark = cursor.getString(cursor.getColumnIndex("gamemark"));
            startMode = cursor.getString(cursor.getColumnIndex("startMode"));
            operator = cursor.getString(cursor.getColumnIndex("operator"));
            operatorIdx = cursor.getString(cursor.getColumnIndex("operator_idx"));
            districtName = cursor.getString(cursor.getColumnIndex("districtname"));
            districtIdx = cursor.getString(cursor.getColumnIndex("district_idx"));
            subName = cursor.getString(cursor.getColumnIndex("subname"));
            subIdx = cursor.getString(cursor.getColumnIndex("sub_idx"));

            // Groups the operator, district and sub values into the Extra that the AccountDB
            // carries.
            GameAccountInfo.Extra extra = new GameAccountInfo.Extra();
            extra.setOperator(operator);
            extra.setOperator_idx(Integer.parseInt(operatorIdx));
            extra.setDistrictname(districtName);
            extra.setDistrict_idx(Integer.parseInt(districtIdx));
            extra.setSubname(subName);
            extra.setSub_idx(Integer.parseInt(subIdx));
            // For example, a row whose startMode is NULL or empty is built with -1, while "2"
            // becomes 2.
            if(TextUtils.isEmpty(startMode)){
                startMode = "-1";
            }
            AccountDB accountDB = new AccountDB(Integer.parseInt(id),accountName,password,gamgName,chooseLocation,gameId,gameImg,gameMark,Integer.parseInt(startMode),extra);
            list.add(accountDB);
        }
        cursor.close();
        sqlLiteHelpUtil.close();
        return list;
    }

    @Override
    public void onAccountItemClick(int type, int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), Integer.valueOf(position)}, this, changeQuickRedirect, false, 481, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // EDIT opens the add screen filled with the row at position. DELETE removes that row by
        // its database id and reloads the list.
        if(type == AccountAdapter.EDIT_TYPE){
            // The check does not bound position, so position must be a valid index. The adapter
            // holds this same list, so its positions line up with it.
            if(list != null && !list.isEmpty()){

                AccountAddActivity.startActivity(this,list.get(position));
            }
        }else if(type == AccountAdapter.DELETE_TYPE){
            if(list != null && !list.isEmpty()){
                // Deletes by the row's stored id, not by its position, then refreshData brings
                // list and adapter back in line with the table.
                SQLIteManager.getManger(this).deleteAccount(list.get(position).getId());
                refreshData();
            }

        }else if(type == AccountAdapter.ENTER_DETAIL_TYPE){
            if(list != null && !list.isEmpty()){


            }
        }

    }

    @Override
    public void onAccountPlayItemClick(int type, String gameMark) {

        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), gameMark}, this, changeQuickRedirect, false, 482, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example, with gMarks ["12", "40"], mark "40" opens ConnectActivity and "7" shows a
        // toast saying the game has been taken down. With gMarks still empty, getAllGame is
        // requested again and a retry message is shown instead.
        if(type == AccountAdapter.PLAY_TYPE){
            // An empty mark is ignored without any feedback.
            if(!TextUtils.isEmpty(gameMark)){
                if(!gMarks.isEmpty()){
                    if(gMarks.contains(gameMark)){
                        ConnectActivity.startActivity(this,gameMark);
                    }else{
                        toastShort( "此游戏已经下架");
                    }
                }else {
                    getAllGame();
                    toastShort( "数据异常，为您进行尝试加载");
                }
            }
        }

    }

    /**
     * Shows a loading view, requests the games the server allows for accounts, and on success
     * appends each game id to gMarks. The auth value comes from AuthUtil.getAuth over a map
     * holding only uname, and it is MD5-hashed before being put under "auth". Because auth is
     * computed before it is added, it never covers itself.
     */
    private void getAllGame(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 483, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewUtil.generate(this).show();
        HashMap<String, String> data = new HashMap<>();
        // Uses the saved user name, or an empty string when none is stored.
        data.put("uname", (String) SPUtils.get(this, "user_name", ""));
        final String auth = AuthUtil.getAuth(data);
        data.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(this)
                .getCanAccountGames(data,new ResponseCallback<AccountBean>(){

                    @Override
                    public void onSuccess(AccountBean bean) {
                        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 484, new Class[]{AccountBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Both callbacks dismiss the loading view shown above, so it closes on
                        // success and on failure alike.
                        LoadingViewUtil.generate(AccountHelpActivity.this).dismiss();
                        accountBean = bean;
                        // A null bean or empty data leaves gMarks unchanged.
                        if(accountBean != null && !accountBean.getData().isEmpty()){
                            for (int i = 0; i < accountBean.getData().size(); i++) {
                                // Each id is turned into a string by concatenation. Every call to
                                // getAllGame appends again without removing earlier entries.
                                if(!TextUtils.isEmpty(""+accountBean.getData().get(i).getGame_id())) {
                                    gMarks.add(""+accountBean.getData().get(i).getGame_id());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        if (PatchProxy.proxy(new Object[]{msg, Integer.valueOf(code)}, this, changeQuickRedirect, false, 485, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On failure gMarks stays as it was. If it is still empty, the next play
                        // click requests the games again.
                        LoadingViewUtil.generate(AccountHelpActivity.this).dismiss();
                    }
                });
    }
}
