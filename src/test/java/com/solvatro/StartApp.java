/*
 * Starts the whole app through AppHost, prints the backend's HTTPS and GPS addresses and a text
 * rendering of the launcher screen, then stops the host.
 */
package com.solvatro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app against the back-end stand-in, printing what its first
 * screen shows. Not a test; surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppHost host = AppHost.start();
        System.out.println("stand-in: https://127.0.0.1:" + host.backend.httpPort() + ", GPS 127.0.0.1:" + host.backend.gpsPort());
        System.out.print(AppHost.screen(host.launcher.get()));
        host.stop();
    }
}
