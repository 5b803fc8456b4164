/*
 * Sort choices for query columns; ePinYin makes DbTable add COLLATE LOCALIZED.
 */
package com.df.database;

public enum SortMode
{
	ePinYin , eUnicode , eValue
}
