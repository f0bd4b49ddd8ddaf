/*
 * Checks the GRHUserHelper module that JavaScript calls after a login or profile change. Login
 * stores the user JSON in preferences, sets the push alias and logs the chat client in with the
 * lowercased id. It also writes the user's name and avatar to the local hx_user table. Update
 * stores the JSON and the table row but leaves chat and push alone. mainScreenHasShown passes the
 * JavaScript-loaded state on to JPushModule.
 */
package com.lorraro.providence.rn_modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.OpenHelper;
import com.hyphenate.easeui.db.SQLiteDB;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.http.HttpCfg;
import com.lorraro.providence.util.PreferencesUtils;

import java.util.Map;

import cn.jpush.reactnativejpush.JPushModule;
import org.json.JSONObject;
import org.junit.Test;

public class UserHelperModuleTest extends AppRun {
    private final Context context = MainApplication.getApplication();

    @Test
    public void loginKeepsTheUserForRequestsPushAndChat() throws Exception {
        Map<String, Object> user = user("5B2D8E41");
        helper().loginSuccessWithUserInfo(map(user));

        assertTrue(PreferencesUtils.getString(context, "user_info").contains("林小雨"));
        assertEquals("5B2D8E41", AppRun.<JPushModule>module("JPushModule").getJPushAlias());
        // The chat login uses the user id in lower case.
        assertEquals("5b2d8e41", EMClient.getInstance().getCurrentUser());
        assertEquals("林小雨", SQLiteDB.getInstance(context).getHxUserMsg("5B2D8E41").getName());
        assertEquals("/avatar/5b2d8e41.png", SQLiteDB.getInstance(context).getHxUserMsg("5B2D8E41").getAvatar());
    }

    @Test
    public void updateChangesTheUserWithoutChatLogin() throws Exception {
        Map<String, Object> user = user("3C7E9A12");
        helper().updateSuccessWithUserInfo(map(user));
        user.put("photoUrl", "/avatar/new.png");
        // A second update with a new photoUrl must replace both the stored JSON and the table row.
        helper().updateSuccessWithUserInfo(map(user));

        assertEquals("/avatar/new.png", new JSONObject(PreferencesUtils.getString(context, "user_info")).getString("photoUrl"));
        // Update also keeps the request token, read back through HttpCfg.
        assertEquals("c3b18e0f9d7a2456", HttpCfg.getToken(context));
        assertEquals("/avatar/new.png", SQLiteDB.getInstance(context).getHxUserMsg("3C7E9A12").getAvatar());
        // Two updates leave a single row, stored under the lowercased id.
        assertEquals(1, rows("3c7e9a12"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertNull(AppRun.<JPushModule>module("JPushModule").getJPushAlias());
    }

    @Test
    public void mainScreenShownReachesThePushModule() {
        assertFalse(AppRun.<JPushModule>module("JPushModule").isJSLoaded());
        helper().mainScreenHasShown();
        assertTrue(AppRun.<JPushModule>module("JPushModule").isJSLoaded());
    }

    private static UserHelperModule helper() {
        return module("GRHUserHelper");
    }

    private int rows(String uid) {
        // A separate helper on the same database name and version reads what SQLiteDB wrote;
        // try-with-resources closes the cursor.
        try (Cursor cursor = new OpenHelper(context, SQLiteDB.DB_NAME, null, SQLiteDB.VERSION).getReadableDatabase()
                .rawQuery("select count(*) from hx_user where uid = ?", new String[]{uid})) {
            // count(*) always yields exactly one row, so moveToFirst needs no check.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
