/*
 * Creates the local SQLite table of user name, uid and avatar rows; onCreate runs only when the
 * database file is first made.
 */
package com.hyphenate.easeui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.user.TableField;

public class OpenHelper extends SQLiteOpenHelper {
    //环信到数据库
    public static final String CREATE_USER = "create table IF NOT EXISTS " + TableField.TABLE_HX_NAME + "("
            + TableField.TABLE_HX_KEY_NAME + " text, "
            + TableField.TABLE_HX_KEY_UID + " text,"
            + TableField.TABLE_HX_KEY_AVATAR + " text)";

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
