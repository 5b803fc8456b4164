package com.df.tcp;

/**
 * Receives only the second '|' field of POD or REC messages.
 */
public interface MessageListener
{
	/**
	 * 处理服务器端推送的message
	 * @param message
	 */
	void onMessageReceived(String message);

}
