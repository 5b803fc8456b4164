package com.df.solvatro.data;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to group (store) multiple numbers into multiple buckets based on number value ranges
 *
 */
public final class Buckets {

	/**
	 * Threshold values of each bucket
	 */
	public static final int[] THRESHOLDS = {50, 75};
	/**
	 * Each bucket stores only row IDs of an entity
	 */
	private List[] buckets = null;
	
	/**
	 * One list of row IDs per threshold, with index i holding the values at or above
	 * THRESHOLDS[i].
	 */
	public Buckets(){
		buckets = new List[THRESHOLDS.length];
		for (int i=0;i<THRESHOLDS.length;i++)
		{
			buckets[i] = new ArrayList();
		}
	}
	
	/**
	 * Add a number to its corresponding bucket
	 * @param value		The number value
	 * @param id		Row ID of these entity which generates the <code>value</code> number
	 */
	public final void addToBucket(double value, long id){
		// Scans from the highest threshold down, so a value lands only in the highest bucket it
		// reaches. For example, 80 goes to bucket 1, 60 to bucket 0, and 40 is not stored.
		for(int i=THRESHOLDS.length-1;i >= 0; i--)
		{
			if (value >= THRESHOLDS[i])
			{
				buckets[i].add(Long.valueOf(id));
				return;
			}
		}
	}
	
	/**
	 * True if the bucket the value falls into is empty; false if the value is below every threshold
	 */
	public final boolean isBucketEmpty(double value){
		for (int i = THRESHOLDS.length - 1; i >= 0; i--) {
			if (value >= THRESHOLDS[i])
				return buckets[i].size() <= 0;
		}
		return false;
	}
}
