package com.selnovia.wanyemarket.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.bean.Msg;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class NoticeDaoTest {

    @Test
    public void noticesAreKeptByTypeMarkedReadAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        NoticeDao.saveNotice(new Msg("1", 1, "系统通知"));
        NoticeDao.saveNotice(new Msg("2", 2, "订单已发货"));
        NoticeDao.saveNotice(new Msg("3", 1, "活动通知"));
        List<Msg> system = NoticeDao.queryNoticesByType("1");
        assertEquals("1", system.get(0).getId());
        assertEquals("3", system.get(1).getId());
        assertEquals(2, system.size());

        NoticeDao.markNoticeRead(context, system.get(1));
        assertEquals("1", NoticeDao.queryNoticesByType("1").get(1).getFlag());
        assertEquals(1, NoticeDao.deleteNotice(context, "2"));
        assertEquals(0, NoticeDao.queryNoticesByType("2").size());
    }

    @Test
    public void providerRoutesEachUriToItsTable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri[] uris = {CacheDatabase.NOTICE_URI, CacheDatabase.CITY_URI, CacheDatabase.CITY_SUPPLY_URI,
                CacheDatabase.LOCAL_URI, CacheDatabase.TYPE_URI};
        String[] tables = {CacheDatabase.TABLE_NOTICE, CacheDatabase.TABLE_CITY, CacheDatabase.TABLE_CITY_SUPPLY,
                CacheDatabase.TABLE_LOCAL, CacheDatabase.TABLE_TYPE};
        for (int i = 0; i < uris.length; i++) {
            String column = uris[i] == CacheDatabase.LOCAL_URI ? CacheDatabase.UserColumns.COLUMN_USER_ID : "ID";
            ContentValues values = new ContentValues();
            values.put(column, "a");
            resolver.insert(uris[i], values);
            values.put(column, "b");
            assertEquals(1, resolver.update(uris[i], values, column + "=?", new String[]{"a"}));
            try (Cursor c = resolver.query(uris[i], new String[]{column}, null, null, null)) {
                c.moveToFirst();
                assertEquals("b", c.getString(0));
            }
            assertEquals(1, DatabaseUtils.queryNumEntries(CacheDatabase.dbHelper.getReadableDatabase(), tables[i]));
            assertEquals(1, resolver.delete(uris[i], column + "=?", new String[]{"b"}));
        }
    }
}
