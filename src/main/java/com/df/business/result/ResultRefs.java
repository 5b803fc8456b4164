/*
 * Concrete subclass that adds nothing to the single inherited weak-reference slot.
 */
package com.df.business.result;

public class ResultRefs extends ResultRefHolder {

}
