package com.df.solvatro.data;

import com.df.business.common.database.TableSchemas;

/**
 * Represents a message box record
 *
 */
public final class ReadRecord extends LogisticsRecord {
	
	/**
	 * Create a new message instance
	 */
	public ReadRecord(){
		super(TableSchemas.getMessageBoxTable());
	}
    
    /**
     * Mark the message as read or unread
     * @param read
     */
    public void setRead(boolean read){
    	// Stored as the integer 1 or 0. Nothing is saved here; the caller must save.
    	getValue("Read").setInt(read ? 1 : 0);
    }
}
