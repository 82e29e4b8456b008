/*
 * Keeps the home reply's goods types in a content provider so they can be read back without the
 * network. saveTypes inserts one row per type, getTypes deserializes the CONTENT column in
 * insertion order, and clear deletes every row. saveTypes only appends, so call clear first to
 * replace the previous set of types.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnovia.wanyemarket.bean.Type;

import org.cj.util.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The types of the last home reply, kept in order in the provider's TYPE table, each serialized
 * in its CONTENT column.
 */
public class TypeCache {

    public static List<Type> getTypes(Context context) {
        List<Type> types = new ArrayList<>();
        // Sorting by rowid returns rows in insertion order, which is the order saveTypes wrote the
        // list.
        Cursor cursor = context.getContentResolver().query(CacheDatabase.TYPE_URI,
                new String[]{CacheDatabase.TypeColumns.COLUMN_CONTENT}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                types.add((Type) ObjectSerializer.deserialize(cursor.getString(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return types;
    }

    public static void saveTypes(Context context, List<Type> types) {
        for (Type type : types) {
            ContentValues values = new ContentValues();
            values.put(CacheDatabase.TypeColumns.COLUMN_ID, type.getId());
            values.put(CacheDatabase.TypeColumns.COLUMN_NAME, type.getName());
            try {
                values.put(CacheDatabase.TypeColumns.COLUMN_CONTENT, ObjectSerializer.serialize(type));
            } catch (IOException e) {
                // A type that can't be serialized stops the save with an unchecked exception, and
                // the rows already inserted stay.
                throw new RuntimeException(e);
            }
            context.getContentResolver().insert(CacheDatabase.TYPE_URI, values);
        }
    }

    public static void clear(Context context) {
        context.getContentResolver().delete(CacheDatabase.TYPE_URI, null, null);
    }
}
