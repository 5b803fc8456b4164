/*
 * Interface with no members.
 */
package com.df.database;

public interface Tag {
}
