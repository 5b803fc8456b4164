/*
 * Thread base that stores the request id its subclasses report with.
 */
package com.df.business.net;

public class BaseThread extends Thread {

    protected int requestId = -1;

    public BaseThread(int id) {
        super();
        this.requestId = id;
    }

    public final int getRequestId()
    {
        return requestId;
    }
}
