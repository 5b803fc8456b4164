/*
 * Parcelable creator that rebuilds Result objects from a Parcel and allocates Result arrays of the
 * requested size.
 */
package com.solvatro.business;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultCreator
    implements Parcelable.Creator
{

    ResultCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Result(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Result[size];
    }
}
