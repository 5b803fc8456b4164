package com.df.business.database;

import com.df.solvatro.data.Load;

import java.util.Comparator;

public final class LoadComparator
    implements Comparator {
    final LoadTable table;

    public LoadComparator(LoadTable loadtable) {
        table = loadtable;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Load load = (Load) obj;
        Load load1 = (Load) obj1;
        long state = load.getLong("SCHEDULED_STATE");
        long otherState = load1.getLong("SCHEDULED_STATE");
        long diff = state - otherState;
        if (diff == 0L) {
            return load.getLoadNum().compareTo(load1.getLoadNum()) * -1;
        } else {
            return (int) diff;
        }
    }
}
