/*
 * Builds each table's column list on first request and caches it in a static field, so every later
 * call, and every table object that uses it, shares one Columns instance. Each getter follows the
 * same shape: create Columns with the table name, then add Column entries in order. Columns
 * flagged true are the ones marked below as key parts. Because the instances are shared, editing a
 * list here changes the schema for every database that uses that table.
 */
package com.df.business.common.database;

import com.df.database.Column;
import com.df.database.ColumnType;
import com.df.database.Columns;

/**
 * 基础表结构，避免重复创建
 */
public final class TableSchemas {

	/**
	 * 配送表
	 */
	private static Columns shipmentTable = null;

    /**
     * 详单表
     */
    private static Columns detailTable = null;

	/**
	 * 装运表
	 */
	private static Columns loadTable = null;

	/**
	 * 地点表
	 */
	private static Columns shipToTable = null;

	/**
	 * 用户表
	 */
	private static Columns usersTable = null;

	/**
	 * 设置表
	 */
	private static Columns tSettingTable = null;
	/**
	 * 附件表
	 */
	private static Columns attachmentTable = null;
	
	/**
	 * 消息盒子
	 */
	private static Columns messageBoxTable = null;
	
	/**
	 * The two flagged columns, Load_ID and ShipToCode, form the key, so a ship-to code can repeat
	 * across loads.
	 */
	public static Columns getShipToTable(){
		if (shipToTable == null) {
			shipToTable = new Columns("ShipTo", (byte) 0);
			shipToTable.add(new Column(ColumnType.IntegerType, true, "Load_ID", 16)); // PK part 1
	        shipToTable.add(new Column(ColumnType.StringType, true, "ShipToCode", 16)); // PK part 2
	        shipToTable.add(new Column(ColumnType.StringType, false, "ShipToName", 64));
	        shipToTable.add(new Column(ColumnType.StringType, false, "ShipToAttentionTo", 16));
	        shipToTable.add(new Column(ColumnType.StringType, false, "ShipToPhone", 64));
	        shipToTable.add(new Column(ColumnType.StringType, false, "ShipToMobile", 64));
	        shipToTable.add(new Column(ColumnType.StringType, false, "ShipToAddress1", 255));
	        shipToTable.add(new Column(ColumnType.DateTimeType, false, "ArrivTime", 8));
		}
		return shipToTable;
	}
	
	/**
	 * No column is flagged, so Id is an ordinary integer column rather than a key part.
	 */
	public static Columns getShipmentTable(){
		if (shipmentTable == null) {
			shipmentTable = new Columns("Shipment", (byte) 0);
			shipmentTable.add(new Column(ColumnType.IntegerType, false, "ShipToID", 16));
			shipmentTable.add(new Column(ColumnType.StringType, false, "OrderCode", 16));
			shipmentTable.add(new Column(ColumnType.StringType, false, "DeliveryNote", 255));
			shipmentTable.add(new Column(ColumnType.RealType, false, "TotalQty", 255));
			shipmentTable.add(new Column(ColumnType.StringType, false, "OrderType", 255));
			shipmentTable.add(new Column(ColumnType.StringType, false, "CompanyCode", 64));
			shipmentTable.add(new Column(ColumnType.DateTimeType, false, "UserDef1", 8));
			// RemindCount and LastRemind are plain integer columns stored per shipment.
			shipmentTable.add(new Column(ColumnType.IntegerType, false, "RemindCount", 8));
			shipmentTable.add(new Column(ColumnType.IntegerType, false, "LastRemind", 8));
			shipmentTable.add(new Column(ColumnType.StringType, false, "Memo", 255));
			shipmentTable.add(new Column(ColumnType.DateTimeType, false, "FinishTime", 8));
			shipmentTable.add(new Column(ColumnType.IntegerType, false, "FinishType", 4));
			shipmentTable.add(new Column(ColumnType.IntegerType, false, "Id", 4));
			shipmentTable.add(new Column(ColumnType.StringType, false, "ReturnNote", 48));
		}
		return shipmentTable;
	}

    /**
     * No column is flagged; OrderID is an ordinary integer column and ShipQty is stored as a real
     * number.
     */
    public static Columns getDetailTable(){
        if(detailTable == null){
            detailTable = new Columns("Detail", (byte) 0);
            detailTable.add(new Column(ColumnType.IntegerType, false, "OrderID", 16));
            detailTable.add(new Column(ColumnType.StringType, false, "ItemCode", 32));
            detailTable.add(new Column(ColumnType.StringType, false, "ItemDesc", 255));
            detailTable.add(new Column(ColumnType.RealType, false, "ShipQty", 8));
            detailTable.add(new Column(ColumnType.StringType, false, "ShipQtyUM", 16));
        }
        return detailTable;
    }
	
	/**
	 * Key is LoadNum plus Warehouse, so the same load number may exist in different warehouses.
	 */
	public static Columns getLoadTable(){
		if (loadTable == null) {
			loadTable = new Columns("Load", (byte) 0);
	        loadTable.add(new Column(ColumnType.StringType, true, "LoadNum", 16)); // PK part 1
	        loadTable.add(new Column(ColumnType.StringType, true, "Warehouse", 64)); // PK part 2
	        loadTable.add(new Column(ColumnType.DateTimeType, false, "TimeStamp", 64));
	        loadTable.add(new Column(ColumnType.StringType, false, "PlateCode", 64));
	        loadTable.add(new Column(ColumnType.StringType, false, "ACTUAL_TRAILER_ID", 64));
	        loadTable.add(new Column(ColumnType.IntegerType, false, "SCHEDULED_SHIP_DATE", 64));
	        loadTable.add(new Column(ColumnType.RealType, false, "SCHEDULED_TOTAL_NUM", 64));
	        loadTable.add(new Column(ColumnType.RealType, false, "SCHEDULED_TOTAL_UM", 64));
	        loadTable.add(new Column(ColumnType.IntegerType, false, "SCHEDULED_STATE", 64));
	        loadTable.add(new Column(ColumnType.DateTimeType, false, "CheckInTime", 64));
	        loadTable.add(new Column(ColumnType.DateTimeType, false, "LoadTime", 64));
	        loadTable.add(new Column(ColumnType.DateTimeType, false, "FinishTime", 64));
	        loadTable.add(new Column(ColumnType.DateTimeType, false, "GoOutTime", 64));
	        loadTable.add(new Column(ColumnType.StringType, false, "keeperMobile", 1024));
	        loadTable.add(new Column(ColumnType.StringType, false, "customerService", 2048));
	        loadTable.add(new Column(ColumnType.StringType, false, "Driver_Code", 32));
	        loadTable.add(new Column(ColumnType.RealType, false, "Longitude", 8));
	        loadTable.add(new Column(ColumnType.RealType, false, "Latitude", 8));
	        loadTable.add(new Column(ColumnType.RealType, false, "Radius", 8));
	        loadTable.add(new Column(ColumnType.IntegerType, false, "LocationType", 8));
	        // These last four use the two-argument Column constructor, passing only a type and
	        // name, with no key flag or size.
	        loadTable.add(new Column(ColumnType.StringType, "Status"));
	        loadTable.add(new Column(ColumnType.StringType, "UserCode"));
	        loadTable.add(new Column(ColumnType.RealType, "CheckedOrders"));
	        loadTable.add(new Column(ColumnType.RealType, "CheckedContainers"));
		}
		return loadTable;
	}
	
	/**
	 * Built with the single-argument Columns constructor, unlike the delivery tables; UserID is
	 * its only key column.
	 */
	public static Columns getUsersTable(){
		if (usersTable == null) {
			usersTable = new Columns("Users");
			usersTable.add(new Column(ColumnType.StringType, true, "UserID", 32));
			usersTable.add(new Column(ColumnType.StringType, false, "PassWord", 32));
			usersTable.add(new Column(ColumnType.DateTimeType, false, "LoginTime", 32));
			usersTable.add(new Column(ColumnType.StringType, false, "LoadNum", 32));
		}
		return usersTable;
	}
	
	/**
	 * Key is UserID plus Name, so each name can hold one row per user; the value columns are
	 * strValue, intValue and BoolValue.
	 */
	public static Columns getTSettingTable(){
		if (tSettingTable == null) {
			tSettingTable = new Columns("TSetting");
			tSettingTable.add(new Column(ColumnType.StringType, true, "UserID", 32)); //Part1
	        tSettingTable.add(new Column(ColumnType.StringType, true, "Name", 64)); //Part2
	        tSettingTable.add(new Column(ColumnType.StringType, false, "strValue", 255));
	        tSettingTable.add(new Column(ColumnType.IntegerType, false, "intValue", 255));
	        // Declared IntegerType, so booleans are stored as integers in this column.
	        tSettingTable.add(new Column(ColumnType.IntegerType, false, "BoolValue", 255));
		}
		return tSettingTable;
	}
	
	/**
	 * Key is Type plus MasterId, so each type can have only one attachment row per master id.
	 */
	public static Columns getAttachmentTable(){
		if (attachmentTable == null) {
			attachmentTable = new Columns("Attachment", (byte) 0);
			attachmentTable.add(new Column(ColumnType.IntegerType, true, "Type", 16)); //Part1
	        attachmentTable.add(new Column(ColumnType.IntegerType, true, "MasterId", 16)); //Part2
	        attachmentTable.add(new Column(ColumnType.IntegerType, false, "State", 32)); //附件状态
	        attachmentTable.add(new Column(ColumnType.StringType, false, "FileType", 16)); //文件类型
	        attachmentTable.add(new Column(ColumnType.StringType, false, "AttName", 255)); //附件名
	        attachmentTable.add(new Column(ColumnType.StringType, false, "AttPath", 255)); //附件路径
	        attachmentTable.add(new Column(ColumnType.StringType, false, "PicId", 128)); //图片ID
		}
		return attachmentTable;
	}
	
	/**
	 * No column is flagged as a key, and Read is stored as an integer.
	 */
	public static Columns getMessageBoxTable(){
		if (messageBoxTable == null) {
			messageBoxTable = new Columns("MessageBox", (byte) 0);
			messageBoxTable.add(new Column(ColumnType.DateTimeType, false, "RevTime", 16));
			messageBoxTable.add(new Column(ColumnType.StringType, false, "Content", 1024));
			messageBoxTable.add(new Column(ColumnType.IntegerType, false, "Read", 4));
        }
		return messageBoxTable;
	}

}
