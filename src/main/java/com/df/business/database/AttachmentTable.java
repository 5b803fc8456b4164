/*
 * Loads attachment rows for one master record from the Attachment table, filtering on both
 * MasterId and Type, and turns each row into an Attachment built with that type and master id
 * before the row's columns are loaded. getAttachments returns a fresh list for type 1, while
 * fillAttachments appends rows of any type to a list the caller owns. Query failures are printed
 * and swallowed, so callers get whatever rows were read before the failure, possibly none.
 */
package com.df.business.database;

import android.database.Cursor;

import com.df.database.DbTable;
import com.df.business.common.database.TableSchemas;
import com.df.solvatro.data.Attachment;

import java.util.ArrayList;
import java.util.Locale;

public final class AttachmentTable extends DbTable {
    public AttachmentTable() {
        super("Attachment", TableSchemas.getAttachmentTable());
    }

    private ArrayList queryByMasterId(long masterId) {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            // Both values are bound as strings, so masterId 42 queries MasterId='42' and Type='1'.
            String sql = String.format(Locale.US, "select * from %s where %s=? and %s=?",
                    tableName, "MasterId", "Type");
            cursor = database.rawQuery(sql, new String[] { Long.toString(masterId),
                    Long.toString(1L) });
            if (cursor.moveToFirst()) {
                do {
                    // The constructor receives the same type and id used in the filter;
                    // loadFromCursor then fills in the remaining columns.
                    Attachment attachment = new Attachment(1, masterId);
                    attachment.loadFromCursor(cursor);
                    list.add(attachment);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    public final ArrayList getAttachments(long masterId) {
        return queryByMasterId(masterId);
    }

    /**
     * The list is never cleared, so calling this twice with the same arguments adds every matching
     * attachment twice.
     */
    public final void fillAttachments(long masterId, int type, ArrayList list) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(String.format(Locale.US,
                    "select * from %s where %s=? and %s=?", tableName, "MasterId", "Type"),
                    new String[] { Long.toString(masterId), Long.toString(type) });
            if (cursor.moveToFirst()) {
                do {
                    Attachment attachment = new Attachment(type, masterId);
                    attachment.loadFromCursor(cursor);
                    list.add(attachment);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close runs whether or not the query threw, and the null check covers a rawQuery
            // that failed before returning a cursor.
            if (cursor != null)
                cursor.close();
        }
    }
}
