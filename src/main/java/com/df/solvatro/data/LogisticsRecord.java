/*
 * Base of the data entities: it hands each table schema to DbModel and takes the database helper
 * from the app context.
 */
package com.df.solvatro.data;

import com.df.database.Columns;
import com.df.database.DbHelper;
import com.df.database.DbModel;
import app.AppContext;

/**
 * Base class of entities in the application
 *
 */
public class LogisticsRecord extends DbModel {

	public LogisticsRecord(final Columns schema) {
		super(schema);
	}

	@Override
	public final DbHelper getHelper(){
		// Null while no app context instance exists.
		return AppContext.getInstance() != null ? AppContext.getInstance().getDbHelper() : null;
	}
}
