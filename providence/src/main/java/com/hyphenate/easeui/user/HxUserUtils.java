/*
 * Lazily created singleton that saves an HXUser into the local SQLiteDB, either updating the
 * existing row or inserting a new one.
 */
package com.hyphenate.easeui.user;

import android.content.Context;

import com.hyphenate.easeui.db.SQLiteDB;

public class HxUserUtils {

    private static HxUserUtils instance;

    public static synchronized HxUserUtils getInstance() {
        if (instance == null) {
            instance = new HxUserUtils();
        }
        return instance;
    }

    /**
     * 本地已有该用户则更新，否则插入
     */
    public void updateHxUser(Context context, HXUser user) {
        SQLiteDB db = SQLiteDB.getInstance(context);
        // The existence check uses the lowercased uid, so getUid must not be null; updateUser and
        // insert receive the user as given.
        if (db.isHasUser(user.getUid().toLowerCase())) {
            db.updateUser(user);
        } else {
            db.insert(user);
        }
    }
}
