/*
 * Listener whose methods ab invokes from handleMessage, one per message code.
 */
package com.baidu.autoupdatesdk.a;

public interface ac {

	public void a();

	public void a(int percent);

	public void a(String content);

	public void b(String path);
}
