package com.drateno.anti.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drateno.android.sdk.kit.YLog;

/**
 * SQLiteDataBase 助手
 *
 */
public class AntiDBHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本号
     */
    private static final int versionCode = 201;

    /**
     * 数据库名称
     */
    private static final String dataBaseName = "anti.db";

    /**
     * 构造
     */
    public AntiDBHelper(Context context) {
        super(context, dataBaseName, null, versionCode);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createUserTable(db);
        this.createPlayTimeTable(db);
        this.createProductReceiptTable(db);
        // 行为记录表
        this.createBehaviourTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.createUserTable(db);
        this.createPlayTimeTable(db);
        this.createProductReceiptTable(db);
        // 行为记录表
        this.createBehaviourTable(db);
    }

    /**
     * 创建用户信息表
     */
    public final void createUserTable(SQLiteDatabase db) {
        StringBuffer userTable = new StringBuffer();
        userTable.append("CREATE TABLE IF NOT EXISTS AntiUser(");
        userTable.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        userTable.append("accountId,");
        userTable.append("yid,");
        userTable.append("uid,");
        userTable.append("appKey,");
        userTable.append("publishCode,");
        userTable.append("age,");
        userTable.append("certification_status,");
        userTable.append("certification_time,");
        userTable.append("inWhiteList,");
        userTable.append("playerType");
        userTable.append(")");
        YLog.d("[Yodo1AntiAddiction][AntiDBHelper]", "[AntiUser] table onCreate : " + userTable.toString());
        db.execSQL(userTable.toString());
    }

    public final void createPlayTimeTable(SQLiteDatabase db) {
        StringBuffer playTimeTable = new StringBuffer();
        playTimeTable.append("CREATE TABLE IF NOT EXISTS AntiUserPlayTime(");
        playTimeTable.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        playTimeTable.append("playerId,");
        playTimeTable.append("businessType,");
        playTimeTable.append("happenDate,");
        playTimeTable.append("playTimeReported,");
        playTimeTable.append("playTimeAwait");
        playTimeTable.append(")");
        YLog.d("[Yodo1AntiAddiction][AntiDBHelper]", "[AntiUserPlayTime] table onCreate : " + playTimeTable.toString());
        db.execSQL(playTimeTable.toString());
    }

    public final void createProductReceiptTable(SQLiteDatabase db) {
        //商品消费回执表
        StringBuffer productReceiptTable = new StringBuffer();
        productReceiptTable.append("CREATE TABLE IF NOT EXISTS AntiUserProductReceipt(");
        productReceiptTable.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        productReceiptTable.append("playerId,");
        productReceiptTable.append("itemCode,");
        productReceiptTable.append("itemType,");
        productReceiptTable.append("priceCent,");
        productReceiptTable.append("currency,");
        productReceiptTable.append("orderId,");
        productReceiptTable.append("spendDate,");
        // 是否已上报字段
        productReceiptTable.append("isReported");
        productReceiptTable.append(")");
        YLog.d("[Yodo1AntiAddiction][AntiDBHelper]", "[AntiUserProductReceipt] table onCreate : " + productReceiptTable.toString());
        db.execSQL(productReceiptTable.toString());
    }

    // 创建行为记录表
    public final void createBehaviourTable(SQLiteDatabase db) {
        StringBuffer behaviourTable = new StringBuffer();
        behaviourTable.append("CREATE TABLE IF NOT EXISTS AntiCNUserBehaviour(");
        behaviourTable.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        behaviourTable.append("yid,");
        behaviourTable.append("uid,");
        behaviourTable.append("deviceId,");
        behaviourTable.append("sessionId,");
        behaviourTable.append("behaviorType,");
        behaviourTable.append("gameVersion,");
        behaviourTable.append("happenTimestamp,");
        behaviourTable.append("playerType,");
        behaviourTable.append("sdkVersion");
        behaviourTable.append(")");
        YLog.d("[Yodo1AntiAddiction][AntiDBHelper]", "[AntiCNUserBehaviour] table onCreate : " + behaviourTable.toString());
        db.execSQL(behaviourTable.toString());
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
