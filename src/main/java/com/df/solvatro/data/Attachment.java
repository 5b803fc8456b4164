package com.df.solvatro.data;

import java.io.File;

import com.df.business.common.database.TableSchemas;

/**
 * Represents an attachment file
 *
 */
public final class Attachment extends LogisticsRecord {

	/**
	 * Attachment type: order photo
	 */
	public final static int TYPE_ORDER_PHOTO = 3;
	
	/**
	 * Attachment type: shipment photo
	 */
	public final static int TYPE_SHIPMENT_PHOTO = 4;
	
	/**
	 * Create a new attachment instance
	 * @param type		Type of the attachment: 3- defined by {@link #TYPE_ORDER_PHOTO}; 4- defined by {@link #TYPE_SHIPMENT_PHOTO}
	 * @param masterId	Row Id of the attachment owner master entity: an order or a shipment
	 */
	public Attachment(final int type, long masterId){
		super(TableSchemas.getAttachmentTable());
		
		setValue("Type", type);
		setValue("MasterId", masterId);
	}

	@Override
	public void delete(){
		// The file is removed before the row, while the path can still be read. A path that is
		// missing or not a regular file is skipped, and the row is deleted anyway.
		if (getFilePath() != null) {
			File file = new File(getFilePath());
			if(file.isFile() && file.exists()) file.delete();
		}
		
		super.delete();
	}
	
	/**
     * Get the path of the attachment file
     * @return
     */
	public String getFilePath(){
    	return row.getValue("AttPath").asString();
    }
	
	/**
     * Mark the attachment as completed (State = 1) and save it
     */
	public void markCompleted(){
    	// Saves only when the state actually changes, so calling this on a completed attachment
    	// writes nothing.
    	if (row.getValue("State").asLong() != 1)	{
    		row.getValue("State").setInt(1);
    		save(false);
    	}
    }
    
	/**
     * True if the attachment has been marked as completed.
     * @return
     */
	public boolean isCompleted(){
    	return (row.getValue("State").asLong() == 1);
    }
}
