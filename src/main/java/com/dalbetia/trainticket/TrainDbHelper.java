/*
 * Opens the SQLite database named train at schema version 2, with tables for cities, passengers,
 * receivers, query history, trains and received notices. A version increase runs onUpgrade, which
 * drops the tables it lists and recreates the schema through onCreate, so the rows in those tables
 * are lost.
 */
package com.dalbetia.trainticket;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TrainDbHelper extends SQLiteOpenHelper {
    // 数据库的名称
    private static final String DATABASE_NAME = "train";
    // 数据库的version
    private static final int DATABASE_VERSION = 2;


    public TrainDbHelper(Context context) {
        // Passing null selects the default cursor factory; raising DATABASE_VERSION is what
        // triggers onUpgrade on devices that hold an older database.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // 创建表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running onCreate again from onUpgrade leaves any
        // table that still exists untouched.
        String cityTabelCreate = "CREATE TABLE IF NOT EXISTS city(_id INTEGER PRIMARY KEY AUTOINCREMENT, cnname VARCHAR,pingying VARCHAR, jp VARCHAR )";
        Log.i("create--",cityTabelCreate);
        db.execSQL(cityTabelCreate);

//        存储乘车人信息
        String passengerTabelCreate = "CREATE TABLE IF NOT EXISTS passenger(_id INTEGER PRIMARY KEY AUTOINCREMENT, pass_id VARCHAR, pass_name VARCHAR, pass_type VARCHAR, pass_phone VARCHAR, card_id VARCHAR, card_type VARCHAR )";
        db.execSQL(passengerTabelCreate);

//        存储收货人信息
        String receiverTabelCreate = "CREATE TABLE IF NOT EXISTS receiver(_id INTEGER PRIMARY KEY AUTOINCREMENT, address_id VARCHAR, addressee VARCHAR, zip_code VARCHAR, address_name VARCHAR, user_phone VARCHAR)";
        db.execSQL(receiverTabelCreate);

//        存储历史查询
        String queryTabelCreate = "CREATE TABLE IF NOT EXISTS history(_id INTEGER PRIMARY KEY AUTOINCREMENT, from_station VARCHAR, arrive_station VARCHAR)";
        db.execSQL(queryTabelCreate);

//        存储列车信息
        String trainTabelCreate = "CREATE TABLE IF NOT EXISTS Train(_id INTEGER PRIMARY KEY AUTOINCREMENT, train_code VARCHAR, from_station VARCHAR, arrive_station VARCHAR, from_time VARCHAR, end_time VARCHAR , cost_time VARCHAR)";
        db.execSQL(trainTabelCreate);

//      存储接收的通知
        String MessageTabelCreate = "CREATE TABLE IF NOT EXISTS Message(_id INTEGER PRIMARY KEY AUTOINCREMENT, notice_content VARCHAR, notice_time VARCHAR, notice_name VARCHAR, user_phone VARCHAR, is_read VARCHAR )";
        db.execSQL(MessageTabelCreate);
    }

    // 更新表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLite table names are case-insensitive, so this drop and the Train drop target the same
        // table, and IF EXISTS turns the second one into a no-op. The city table is not dropped,
        // so it keeps its rows and its existing columns across upgrades.
        db.execSQL("DROP TABLE IF EXISTS train");
        db.execSQL("DROP TABLE IF EXISTS passenger");
        db.execSQL("DROP TABLE IF EXISTS receiver");
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS Train");
        db.execSQL("DROP TABLE IF EXISTS Message");
        onCreate(db);
    }

}
