/*
 * Receives each call's outcome with its event and error codes, plus status updates.
 */
package com.solvatro.business;

public interface ResultListener {
    
    public void onResult(int eventCode, int errorCode, Result result);

    public void onStatus(int status);
}
