/*
 * Abstract base that gives subclasses two protected weak-reference slots, both starting null.
 */
package com.df.business.execute;

import java.lang.ref.WeakReference;

/**
 * 持有两个弱引用的基类
 */
public abstract class ExecuteRefHolder {

    protected WeakReference firstRef = null;

    protected WeakReference secondRef = null;

}
