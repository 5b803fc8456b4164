/*
 * Pairs a user code with its password in two public, mutable fields set by the constructor.
 */
package com.solvatro.business;

/**
 * A user code with its password, as remembered for the next login.
 */
public final class UserAccount {
	public String userId;
	public String password;

	public UserAccount(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}
}
