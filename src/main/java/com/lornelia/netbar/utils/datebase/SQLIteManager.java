/*
 * Stores saved game accounts in the accountTab table and maps its rows to AccountDB objects. Each
 * method builds a new SqlLiteHelpUtil from the stored context, opens the database, runs one
 * statement and closes it, so no connection is held between calls. Every column is text. The extra
 * data's integer indexes and startMode are written as decimal strings and parsed back with
 * Integer.parseInt when read. getManger hands out one shared instance, created with the first
 * context it receives.
 */
package com.lornelia.netbar.utils.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.netbar.bean.AccountDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库类
 */
public class SQLIteManager {
    /**
     * Replaced at the start of every operation, so it only refers to the helper of the latest
     * call.
     */
    private SqlLiteHelpUtil sqlLiteHelpUtil;
    private Context context;
    /**
     * Set by the first getManger call. Contexts passed to later calls are ignored.
     */
    private static SQLIteManager sqlIteManager;

    /**
     * The constructor is public, so separate instances can also be made besides the shared one.
     */
    public SQLIteManager(Context context) {
        this.context = context;

    }

    public static SQLIteManager getManger(Context context) {
        if (sqlIteManager == null) sqlIteManager = new SQLIteManager(context);
        return sqlIteManager;
    }

    /**
     * 保存账号
     *
     * @param accountName    游戏账号
     * @param password       游戏密码
     * @param gamgName       游戏名字
     * @param chooseLocation 游戏选择的位置
     * @param gameId         游戏id
     * @param gameImg        图片url
     * @param gamemark       游戏标识
     * @param startMode      启动模式
     */
    public void insertAccount(String accountName, String password, String gamgName, String chooseLocation, String gameId, String gameImg, String gamemark, String startMode, GameAccountInfo.Extra gameExtra) {
        sqlLiteHelpUtil = new SqlLiteHelpUtil(this.context);
        SQLiteDatabase sqLiteDatabase = sqlLiteHelpUtil.getWritableDatabase();
        // The bind values must stay in the same order as the column list. gameExtra must be
        // non-null because its getters are called. Integer fields become decimal text through "" +
        // value; for example, operator_idx 3 is stored as "3", which the read methods parse back.
        sqLiteDatabase.execSQL("insert into " + SqlLiteHelpUtil.TB_NAME + " (accountName,password,gamgName,chooseLocation,gameId,gameImg,gamemark,startMode,operator,operator_idx,districtname,district_idx,subname,sub_idx) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?) ", new String[]{accountName, password, gamgName, chooseLocation, gameId, gameImg, gamemark, startMode, gameExtra.getOperator(), "" + gameExtra.getOperator_idx(), gameExtra.getDistrictname(), "" + gameExtra.getDistrict_idx(), gameExtra.getSubname(), "" + gameExtra.getSub_idx()});
        // Closed after the single write, so the next call opens the database again.
        sqLiteDatabase.close();
    }

    /**
     * 通过id 删除
     *
     * @param id
     */
    public void deleteAccount(int id) {
        sqlLiteHelpUtil = new SqlLiteHelpUtil(this.context);
        SQLiteDatabase sqLiteDatabase = sqlLiteHelpUtil.getWritableDatabase();
        // execSQL takes Object bind arguments, so an Integer array binds the id directly. If no
        // row has that id, nothing is deleted.
        sqLiteDatabase.execSQL("delete from " + SqlLiteHelpUtil.TB_NAME + " where id = ?", new Integer[]{id});
        sqLiteDatabase.close();
    }

    /**
     * 按 accountDB 的 id 更新账号
     *
     * @param id
     */
    public void updateAccount(int id,  AccountDB accountDB) {
        sqlLiteHelpUtil = new SqlLiteHelpUtil(this.context);
        SQLiteDatabase sqLiteDatabase = sqlLiteHelpUtil.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("accountName", accountDB.getAccountName());
        values.put("password", accountDB.getPassword());
        values.put("gamgName", accountDB.getGamgName());
        values.put("chooseLocation", accountDB.getChooseLocation());
        values.put("gameId", accountDB.getGameId());
        values.put("gameImg", accountDB.getGameImgUrl());
        values.put("gamemark", accountDB.getGamemark());
        values.put("startMode", accountDB.getStartMode());
        values.put("operator", accountDB.getGameExtra().getOperator());
        // The int values go into varchar columns, which have text affinity, so SQLite stores them
        // as text such as "3". This matches what insertAccount writes and what getString reads
        // back.
        values.put("operator_idx", accountDB.getGameExtra().getOperator_idx());
        values.put("districtname", accountDB.getGameExtra().getDistrictname());
        values.put("district_idx", accountDB.getGameExtra().getDistrict_idx());
        values.put("subname", accountDB.getGameExtra().getSubname());
        values.put("sub_idx", accountDB.getGameExtra().getSub_idx());
        // The row is chosen by accountDB.getId(), not by the id argument. The value is put
        // straight into the clause, so no where arguments are passed.
        String whereClause = "id=" + accountDB.getId();
        // If no row matches the id, the update changes nothing and no error is raised.
        sqLiteDatabase.update(SqlLiteHelpUtil.TB_NAME, values, whereClause, null);
        sqLiteDatabase.close();

    }

    /**
     * 查询所有的
     *
     * @return
     */
    public List<AccountDB> getAllAccount() {
        sqlLiteHelpUtil = new SqlLiteHelpUtil(this.context);
        SQLiteDatabase db = sqlLiteHelpUtil.getReadableDatabase();
        List<AccountDB> list = new ArrayList<>();
        // Reads every row with no filter. If the table is empty, the loop does not run and an
        // empty list is returned.
        Cursor cursor = db.rawQuery("select * from " + SqlLiteHelpUtil.TB_NAME, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String accountName = cursor.getString(cursor.getColumnIndex("accountName"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            String gamgName = cursor.getString(cursor.getColumnIndex("gamgName"));
            String chooseLocation = cursor.getString(cursor.getColumnIndex("chooseLocation"));
            String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
            String gameImg = cursor.getString(cursor.getColumnIndex("gameImg"));
            String gamemark = cursor.getString(cursor.getColumnIndex("gamemark"));
            String startMode = cursor.getString(cursor.getColumnIndex("startMode"));
            String operator = cursor.getString(cursor.getColumnIndex("operator"));
            String operator_idx = cursor.getString(cursor.getColumnIndex("operator_idx"));
            String districtname = cursor.getString(cursor.getColumnIndex("districtname"));
            String district_idx = cursor.getString(cursor.getColumnIndex("district_idx"));
            String subname = cursor.getString(cursor.getColumnIndex("subname"));
            String sub_idx = cursor.getString(cursor.getColumnIndex("sub_idx"));
            GameAccountInfo.Extra gameExtra = new GameAccountInfo.Extra();
            gameExtra.setOperator(operator);
            // Integer.parseInt throws NumberFormatException on null or non-numeric text, which
            // ends the whole listing. Rows written by insertAccount and updateAccount hold decimal
            // text, so they parse.
            gameExtra.setOperator_idx(Integer.parseInt(operator_idx));
            gameExtra.setDistrictname(districtname);
            gameExtra.setDistrict_idx(Integer.parseInt(district_idx));
            gameExtra.setSubname(subname);
            gameExtra.setSub_idx(Integer.parseInt(sub_idx));
            // startMode is parsed the same way. insertAccount takes it as a caller-supplied
            // string, so it must be numeric text for this read to succeed.
            AccountDB accountDB = new AccountDB(id, accountName, password, gamgName, chooseLocation, gameId, gameImg, gamemark, Integer.parseInt(startMode), gameExtra);
            list.add(accountDB);
        }
        cursor.close();
        // Closing the helper also closes the database it opened.
        sqlLiteHelpUtil.close();
        return list;
    }

    /**
     * 通过游戏Id 查询账户
     *
     * @param gammeId
     * @return
     */
    public AccountDB findGameById(int gammeId) {
        sqlLiteHelpUtil = new SqlLiteHelpUtil(this.context);
        SQLiteDatabase db = sqlLiteHelpUtil.getReadableDatabase();
        AccountDB accountDB = null;
        // gameId is a text column, so the number is bound as its decimal text; for example, 12 is
        // bound as "12".
        Cursor cursor = db.rawQuery("select * from " + SqlLiteHelpUtil.TB_NAME + " where gameId = ?", new String[]{"" + gammeId});
        // Only the first matching row is mapped, even if several accounts share the gameId. If
        // none match, null is returned.
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String accountName = cursor.getString(cursor.getColumnIndex("accountName"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            String gamgName = cursor.getString(cursor.getColumnIndex("gamgName"));
            String chooseLocation = cursor.getString(cursor.getColumnIndex("chooseLocation"));
            String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
            String gameImg = cursor.getString(cursor.getColumnIndex("gameImg"));
            String gamemark = cursor.getString(cursor.getColumnIndex("gamemark"));
            String startMode = cursor.getString(cursor.getColumnIndex("startMode"));
            String operator = cursor.getString(cursor.getColumnIndex("operator"));
            String operator_idx = cursor.getString(cursor.getColumnIndex("operator_idx"));
            String districtname = cursor.getString(cursor.getColumnIndex("districtname"));
            String district_idx = cursor.getString(cursor.getColumnIndex("district_idx"));
            String subname = cursor.getString(cursor.getColumnIndex("subname"));
            String sub_idx = cursor.getString(cursor.getColumnIndex("sub_idx"));
            GameAccountInfo.Extra gameExtra = new GameAccountInfo.Extra();
            gameExtra.setOperator(operator);
            gameExtra.setOperator_idx(Integer.parseInt(operator_idx));
            gameExtra.setDistrictname(districtname);
            gameExtra.setDistrict_idx(Integer.parseInt(district_idx));
            gameExtra.setSubname(subname);
            gameExtra.setSub_idx(Integer.parseInt(sub_idx));
            accountDB = new AccountDB(id, accountName, password, gamgName, chooseLocation, gameId, gameImg, gamemark, Integer.parseInt(startMode), gameExtra);
        }
        cursor.close();
        sqlLiteHelpUtil.close();
        return accountDB;
    }
    /**
     * 判断游戏数据库中是否存在某个游戏账号
     * */
    public boolean isGameHave(int gammeId){
        // Delegates to findGameById, so a row is found only when its gameId text equals the
        // number's decimal form.
        AccountDB accountDB= findGameById(gammeId);
        if (accountDB==null)return false;
        if (TextUtils.isEmpty(accountDB.getGameId())){
            return false;
        }
        return true;
    }
}
