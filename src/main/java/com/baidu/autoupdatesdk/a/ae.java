/*
 * Single no-argument callback; al, am and ao implement it.
 */
package com.baidu.autoupdatesdk.a;

public interface ae {

	public void a();
}
