/*
 * Where DbHelper opens its file: app-private internal storage or the external files directory.
 */
package com.df.database;

public enum StorageLocation
{
	SL_INTERNAL , SL_EXTERNAL ;
}
