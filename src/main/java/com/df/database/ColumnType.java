/*
 * Column kinds that choose each column's Value class and SQL type.
 */
package com.df.database;

public enum ColumnType
{
	StringType , IntegerType , RealType , DateTimeType , BoolType , BlobType
}
