/*
 * Describes one table column. The four-argument constructor keeps vMaxLength only for string
 * columns and uses 4 otherwise; the two-argument one leaves -1.
 */
package com.df.database;

public final class Column
{
	public String name = null;
	public boolean required;
	public ColumnType type;
	public int maxLength = -1;

	public Column(ColumnType t, String vName)
	{
		name = vName;
		type = t;
		required = false;
	}

	public Column(ColumnType t, boolean vRequired, String vName, int vMaxLength)
	{
		name = vName;
		type = t;
		required = vRequired;
		if (t == ColumnType.StringType)
		{
			maxLength = vMaxLength;
		}
		else
		{
			maxLength = 4;
		}
	}
}
