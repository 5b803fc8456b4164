/*
 * Abstract base that gives subclasses one protected weak-reference slot, starting null.
 */
package com.df.business.result;

import java.lang.ref.WeakReference;

/**
 * 持有一个弱引用的基类
 */
public abstract class ResultRefHolder {

    protected WeakReference ref = null;

}
