/*
 * Holds a column name and its SortMode; descending starts false.
 */
package com.df.database;

public final class Cell {
	public String name;
	public boolean descending;
	public SortMode sortMode;
	
	public Cell(String name, SortMode sortMode) {
		this.name = name;
		this.descending = false;
		this.sortMode = sortMode;
	}

}
