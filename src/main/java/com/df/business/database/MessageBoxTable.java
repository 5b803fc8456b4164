/*
 * Caches ReadRecord messages from the MessageBox table: getMessages loads the stored history once,
 * addMessage puts each new message at index 0 and saves it, and findMessage looks in the cache
 * before the table. All three share the one cache list, so records returned by any of them are the
 * cached objects.
 */
package com.df.business.database;

import android.database.Cursor;

import com.df.database.DbTable;
import com.df.business.common.database.TableSchemas;
import com.df.solvatro.data.ReadRecord;

import java.util.ArrayList;
import java.util.Iterator;

public final class MessageBoxTable extends DbTable {
    private ArrayList cache = null;

    public MessageBoxTable() {
        super("MessageBox", TableSchemas.getMessageBoxTable());
    }

    /**
     * Matching is by row id with a linear scan, so the cost grows with the cache.
     */
    public final ReadRecord findMessage(long id) {
        if (cache != null) {
            Iterator iterator = cache.iterator();
            while (iterator.hasNext()) {
                ReadRecord cached = (ReadRecord) iterator.next();
                if (cached.getId() == id)
                    return cached;
            }
        }
        // Not cached yet: the stored record is returned, and added to a cache that is already
        // loaded (an unloaded cache reads it with the rest of the history).
        Cursor cursor = queryEquals(idColumn, Long.toString(id));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ReadRecord readrecord = new ReadRecord();
                    readrecord.loadFromCursor(cursor);
                    if (cache != null)
                        cache.add(readrecord);
                    return readrecord;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The cache counts as loaded only when it is non-empty, so with an empty table every call runs
     * the query again.
     */
    public final ArrayList getMessages() {
        if (cache == null)
            cache = new ArrayList();
        if (cache.size() > 0)
            return cache;
        Cursor cursor;
        // Only the rows that queryLatest returns for RevTime with a limit of 500 are cached; rows
        // beyond that are reachable only through findMessage.
        cursor = queryLatest("RevTime", 500);
        try {
            if (cursor.moveToFirst())
                do {
                    ReadRecord readrecord = new ReadRecord();
                    readrecord.loadFromCursor(cursor);
                    cache.add(readrecord);
                } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
        return cache;
    }

    public final void addMessage(ReadRecord readrecord) {
        // The stored history is loaded first, so the cache never holds only the new messages.
        getMessages();
        // Both branches put the record at the front; adding at index 0 of an empty list is the
        // same as appending.
        if (cache.size() == 0)
            cache.add(readrecord);
        else
            cache.add(0, readrecord);
        // The record is cached before it is saved, so it stays in the cache even if save throws.
        readrecord.save(false);
    }
}
