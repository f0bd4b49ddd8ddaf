// Stand-in for the customised jpush-react-native's NotificationDao: the received notifications,
// kept in SQLite (jpush_notification.db, table push_info), newest first.
package cn.jpush.reactnativejpush.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao {

    private final SQLiteOpenHelper mHelper;

    public NotificationDao(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "jpush_notification.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE push_info (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT,"
                        + " extra TEXT, time TEXT, readed INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Stores a notification as unread; returns its id. */
    public int save(String title, String content, String extra, String time) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        try {
            db.execSQL("INSERT INTO push_info (title, content, extra, time, readed) VALUES (?, ?, ?, ?, 0)",
                    new Object[]{title, content, extra, time});
            Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : -1;
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
    }

    public void updateRead(int id) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        try {
            db.execSQL("UPDATE push_info SET readed = 1 WHERE id = ?", new Object[]{id});
        } finally {
            db.close();
        }
    }

    public List<PushInfo> getPushInfoList() {
        List<PushInfo> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT id, title, extra, time, readed FROM push_info ORDER BY id DESC", null);
            try {
                while (cursor.moveToNext()) {
                    list.add(new PushInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getInt(4) != 0));
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return list;
    }
}
