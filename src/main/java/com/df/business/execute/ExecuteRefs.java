/*
 * Concrete subclass that adds nothing to the two inherited weak-reference slots.
 */
package com.df.business.execute;

public class ExecuteRefs extends ExecuteRefHolder {
}
