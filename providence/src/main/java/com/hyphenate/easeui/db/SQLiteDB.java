/*
 * Wraps one process-wide writable database of user rows looked up by a uid string, with insert,
 * update, existence check and single-row lookup. getInstance must be called first; it opens the
 * database through OpenHelper, which builds the table on first open. Uids are lowercased by
 * insert, updateUser and getHxUserMsg but passed to isHasUser as given. Each of the four data
 * methods catches its own exceptions, so a failure shows only as no change, false or null.
 */
package com.hyphenate.easeui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.easeui.user.HXUser;
import com.hyphenate.easeui.user.TableField;

public class SQLiteDB {

    public static final String DB_NAME = "grh.db";

    public static final int VERSION = 1;

    private static SQLiteDB sqliteDB;

    private SQLiteDatabase db;

    private SQLiteDB(Context context) {
        OpenHelper dbHelper = new OpenHelper(context, DB_NAME, null, VERSION);
        // Opening writable here makes any table creation happen inside getInstance rather than on
        // the first query.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized so two threads on first use cannot build two instances; once built, later calls
     * ignore their context argument.
     */
    public synchronized static SQLiteDB getInstance(Context context) {
        if (sqliteDB == null) {
            sqliteDB = new SQLiteDB(context);
        }
        return sqliteDB;
    }

    public void updateUser(HXUser user) {
        try {
            if (user != null) {
                // Lowercases the uid on the caller's own object too, so the match and the stored
                // value use the same form insert writes.
                user.setUid(user.getUid().toLowerCase());
                ContentValues cv = new ContentValues();
                cv.put(TableField.TABLE_HX_KEY_NAME, user.getName().trim());
                cv.put(TableField.TABLE_HX_KEY_AVATAR, user.getAvatar().trim());
                cv.put(TableField.TABLE_HX_KEY_UID, user.getUid());
                String[] args = {user.getUid()};
                // Changes only rows already present; if no row has this uid, nothing is written
                // and no row is added.
                db.update(TableField.TABLE_HX_NAME, cv, "uid=?", args);
            }
        } catch (Exception e) {

        }
    }

    public void insert(HXUser user) {
        try {
            if (user != null) {
                ContentValues cv = new ContentValues();
                cv.put(TableField.TABLE_HX_KEY_NAME, user.getName().trim());
                cv.put(TableField.TABLE_HX_KEY_AVATAR, user.getAvatar().trim());
                cv.put(TableField.TABLE_HX_KEY_UID, user.getUid().toLowerCase());
               // No duplicate check, so two inserts for one uid leave two rows;
               // SQLiteDatabase.insert returns -1 when the row cannot be written.
               long i= db.insert(TableField.TABLE_HX_NAME, null, cv);
                Log.i("Xxxxxxxxxxx","数据插入不知道成功没"+i);

            }
        } catch (Exception e) {
            Log.i("xxxxxxxx插入异常", e.toString());

        }
    }

    /**
     * 查询数据库中是否有用户
     */
    public boolean isHasUser(String uid) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            String[] args = {uid};
            cursor = db.query(TableField.TABLE_HX_NAME, null, TableField.TABLE_HX_KEY_UID + "=?", args, null, null, null);
            // A fresh cursor sits before the first row, so moveToNext is true only if at least one
            // row matches.
            if (cursor.moveToNext()) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(TableField.TABLE_HX_KEY_NAME));
                String avatar = cursor.getString(cursor.getColumnIndex(TableField.TABLE_HX_KEY_AVATAR));
                //如果数据库数据有异常的空数据就删除该条记录
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(avatar)) {
                    // For example, a row with name Tom and an empty avatar is removed together
                    // with every other row of that uid, and false is returned, so the caller sees
                    // the user as absent.
                    db.delete(TableField.TABLE_HX_NAME, TableField.TABLE_HX_KEY_UID + "=?", args);
                } else {
                    flag = true;
                }
            } else {
                flag = false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * 查询单个用户
     */
    public HXUser getHxUserMsg(String uid) {
        Cursor cursor = null;
        try {
            String lowercaseUid = uid.toLowerCase();
            // The lowercased uid matches the form insert stores; a null uid makes toLowerCase
            // throw, the catch swallows it and null is returned.
            cursor = db.query(TableField.TABLE_HX_NAME, null, TableField.TABLE_HX_KEY_UID + "=?", new String[]{lowercaseUid}, null, null, null);
            if (cursor.moveToNext()) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(TableField.TABLE_HX_KEY_NAME));
                String avatar = cursor.getString(cursor.getColumnIndex(TableField.TABLE_HX_KEY_AVATAR));
                HXUser user = new HXUser();
                user.setUid(lowercaseUid);
                user.setAvatar(avatar);
                user.setName(name);
                return user;
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
