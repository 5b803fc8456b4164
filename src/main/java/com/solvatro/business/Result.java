/*
 * A Parcelable call outcome: success flag, code, count, two record ids and an optional Bundle of
 * named extras. The Parcel constructor and writeToParcel must read and write the same fields in
 * the same order, with a one-byte flag telling the reader whether a bundle follows.
 */
package com.solvatro.business;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable {
	/**
	 * Android looks up this static field by name to rebuild Results from a parcel.
	 */
	final static public Parcelable.Creator CREATOR = new ResultCreator();
	private Bundle extras = null;
	public boolean ok = false;
	public int code;
	public int count;
	/**
	 * The record that holds the one the call was about, where there is one, and that record
	 * itself (a waybill, delivery point or attachment).
	 */
	public long ownerId;
	public long recordId;
	
	public Result() {
	}
	
	public Result(Parcel parcel) {
		// The writer only writes 1 or 0, so ok is true exactly for 1.
		ok = parcel.readByte() == 1;
		code = parcel.readInt();
		count = parcel.readInt();
		ownerId = parcel.readLong();
		recordId = parcel.readLong();
		boolean existExtras = parcel.readByte() != 0;
		if (existExtras) {
			extras = parcel.readBundle();
		}
	}

    public final Object getExtra(String fieldname) {
        // Returns null both when there are no extras and when the key is missing.
        if (extras != null) {
        	return extras.get(fieldname);
        }
        return null;
    }
    
    public final void putParcelableExtra(String fieldname, Parcelable parcelable) {
        if (extras == null) {
        	extras = new Bundle();
        }
        extras.putParcelable(fieldname, parcelable);
    }
	
	public final void putStringExtra(String fieldname, String value) {
        if (extras == null) {
        	extras = new Bundle();
        }
        // A null value is skipped, though the bundle is still created.
        if (value instanceof String) {
		    extras.putString(fieldname, value);
        }
	}

    public final boolean hasExtra(String fieldname) {
        if (extras != null) {
        	return extras.containsKey(fieldname);
        }
        return false;
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeByte((byte) (this.ok ? 1 : 0));
		dest.writeInt(code);
		dest.writeInt(count);
		dest.writeLong(ownerId);
		dest.writeLong(recordId);
		boolean existExtras = extras != null;
		dest.writeByte((byte) (existExtras ? 1 : 0));
		// the bundle is only read back when the flag is set
		if (existExtras) {
			dest.writeBundle(extras);
		}
	}


}
