/*
 * Empty marker interface that declares no methods.
 */
package com.df.controls;

public interface Marker {

}
