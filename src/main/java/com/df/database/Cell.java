package com.df.database;

public final class Cell {
	public String name;
	public boolean dirty;
	public SortMode payload;
	
	public Cell(String name, SortMode payload) {
		this.name = name;
		this.dirty = false;
		this.payload = payload;
	}

}
