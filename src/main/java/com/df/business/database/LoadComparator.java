/*
 * Orders Load objects by SCHEDULED_STATE ascending, breaking ties by load number in descending
 * order.
 */
package com.df.business.database;

import com.df.solvatro.data.Load;

import java.util.Comparator;

public final class LoadComparator
    implements Comparator {
    final LoadTable table;

    public LoadComparator(LoadTable table) {
        this.table = table;
    }

    @Override
    public final int compare(Object obj, Object otherObj) {
        Load load = (Load) obj;
        Load other = (Load) otherObj;
        long state = load.getLong("SCHEDULED_STATE");
        long otherState = other.getLong("SCHEDULED_STATE");
        // States 2 and 5 give -3, which places the state-2 load first; equal states fall through
        // to the reversed load-number comparison.
        long diff = state - otherState;
        if (diff == 0L) {
            return load.getLoadNum().compareTo(other.getLoadNum()) * -1;
        } else {
            return (int) diff;
        }
    }
}
