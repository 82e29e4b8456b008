/*
 * Stores and reads Msg notices in the notice table of CacheDatabase, keeping each message as a
 * serialized string in the CONTENT column, keyed by its ID. Saving and marking read write through
 * CacheDatabase.dbHelper directly, while deleting goes through the ContentResolver and so through
 * the provider's delete.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Msg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.ObjectSerializer;

public class NoticeDao {

    public static void saveNotice(Msg msg) {
        ContentValues values = new ContentValues();
        values.put(CacheDatabase.NoticeColumns.COLUMN_ID, msg.getId());
        MyApplication.getInstance().getLogger().log("msg.getId == " + msg.getId() + " msg.gettype == " + msg.getType());
        try {
            values.put(CacheDatabase.NoticeColumns.COLUMN_CONTENT, ObjectSerializer.serialize(msg));
            MyApplication.getInstance().getLogger().log(ObjectSerializer.serialize(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // replace overwrites any row with the same ID; if serialization failed, the row is still
        // written with only its ID. This path sends no change notification.
        CacheDatabase.dbHelper.getWritableDatabase().replace(CacheDatabase.TABLE_NOTICE, null, values);
    }

    public static List<Msg> queryNoticesByType(String type) {
        List<Msg> list = new ArrayList<>();
        SQLiteDatabase db = CacheDatabase.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // All rows are loaded; saveNotice writes only ID and CONTENT, so the type filter runs
            // on each deserialized Msg.
            Cursor c = db.rawQuery("select * from " + CacheDatabase.TABLE_NOTICE, null);
            if (c != null) {
                MyApplication.getInstance().getLogger().log("c.getCount() == " + c.getCount());
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    MyApplication.getInstance().getLogger().log("query---findData");
                    String content = c.getString(c.getColumnIndex(CacheDatabase.NoticeColumns.COLUMN_CONTENT));
                    try {
                        Msg msg = (Msg) ObjectSerializer.deserialize(content);
                        // type is parsed for every row inside the try, so "2" keeps messages whose
                        // getType() is 2, while a null or non-numeric type throws on each row and
                        // yields an empty list; rows that fail to deserialize are skipped the same
                        // way.
                        if (msg.getType() == Integer.parseInt(type)) {
                            list.add(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    c.moveToNext();
                }
                c.close();
            } else {
                MyApplication.getInstance().getLogger().log("c--- == null");
            }
        }
        return list;
    }

    public static void markNoticeRead(Context context, Msg msg) {
        // This also changes the caller's Msg object, whose flag stays "1" even if no row is
        // updated.
        msg.setFlag("1");
        ContentValues values = new ContentValues();
        values.put(CacheDatabase.NoticeColumns.COLUMN_ID, msg.getId());

        try {
            values.put(CacheDatabase.NoticeColumns.COLUMN_CONTENT, ObjectSerializer.serialize(msg));
            MyApplication.getInstance().getLogger().log(ObjectSerializer.serialize(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only CONTENT is rewritten; if no row has this ID, update matches nothing and nothing is
        // stored.
        CacheDatabase.dbHelper.getWritableDatabase().update(CacheDatabase.TABLE_NOTICE, values, CacheDatabase.NoticeColumns.COLUMN_ID + "=?", new String[]{msg.getId()});
    }

    //删除
    public static int deleteNotice(Context context, String id) {
        // Returns the number of rows deleted, 0 when the ID is absent; the provider maps
        // NOTICE_URI to the notice table.
        return context.getContentResolver().delete(CacheDatabase.NOTICE_URI,
                CacheDatabase.NoticeColumns.COLUMN_ID + "=?", new String[]{id});

    }
}
