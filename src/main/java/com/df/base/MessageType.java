package com.df.base;

/**
 * 消息类别，分为系统消息和数据消息
 */
public enum MessageType {
	
	/**
	 * Declaration order sets ordinal(): typeSystem is 0, typeData is 1.
	 */
	typeSystem, //系统消息
	
	typeData, //数据消息
	
}
