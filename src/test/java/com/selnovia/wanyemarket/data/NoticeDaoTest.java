/*
 * Robolectric checks of the notice store. One test covers NoticeDao's save, query-by-type,
 * mark-read and delete helpers. The other covers the content provider's routing of each
 * CacheDatabase URI to its table: it inserts, updates, queries and deletes one row per URI and
 * counts the rows directly through dbHelper.
 */
package com.selnovia.wanyemarket.data;

import static com.selnovia.wanyemarket.data.CacheDatabase.*;
import static org.junit.Assert.assertEquals;

import android.content.*;
import android.database.*;
import android.net.Uri;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.bean.Msg;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class NoticeDaoTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noticesAreKeptByTypeMarkedReadAndDeleted() {
        NoticeDao.saveNotice(new Msg("1", 1, "a"));
        NoticeDao.saveNotice(new Msg("2", 2, "b"));
        NoticeDao.saveNotice(new Msg("3", 1, "c"));
        // The duplicate save of id 3 must not add a row: the size check below expects two type-1
        // notices, not three.
        NoticeDao.saveNotice(new Msg("3", 1, "c"));
        List<Msg> system = NoticeDao.queryNoticesByType("1");
        assertEquals(2, system.size());
        assertEquals("3", system.get(1).getId());

        NoticeDao.markNoticeRead(context, system.get(1));
        // A fresh query confirms that the read flag "1" was written to the table.
        assertEquals("1", NoticeDao.queryNoticesByType("1").get(1).getFlag());
        assertEquals(1, NoticeDao.deleteNotice(context, "2"));
        assertEquals(0, NoticeDao.queryNoticesByType("2").size());
    }

    @Test
    public void providerRoutesEachUriToItsTable() {
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : new Uri[]{NOTICE_URI, CITY_URI, CITY_SUPPLY_URI, LOCAL_URI, TYPE_URI}) {
            // The local table is matched through UserColumns.COLUMN_USER_ID; every other URI here
            // uses an ID column.
            String column = uri == LOCAL_URI ? UserColumns.COLUMN_USER_ID : "ID";
            ContentValues values = new ContentValues();
            values.put(column, "a");
            resolver.insert(uri, values);
            values.put(column, "b");
            assertEquals(1, resolver.update(uri, values, column + "=?", new String[]{"a"}));
            Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null);
            cursor.moveToFirst();
            assertEquals("b", cursor.getString(0));
            // Counts rows in the table named by the URI's last path segment, which shows the
            // provider wrote to that table. The delete below then empties it for the next pass.
            assertEquals(1, DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), uri.getLastPathSegment()));
            assertEquals(1, resolver.delete(uri, column + "=?", new String[]{"b"}));
        }
    }
}
