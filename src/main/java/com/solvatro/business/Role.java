/*
 * Two user roles; AppConfig starts with roleDirver until setRole changes it.
 */
package com.solvatro.business;

public enum Role {
	roleDirver,
	roleWarehoseMgr,
}
