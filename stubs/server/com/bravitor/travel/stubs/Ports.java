package com.bravitor.travel.stubs;

/**
 * For the loopback stand-ins: Robolectric may load a server class in more than one sandbox of the
 * same JVM, each with its own statics. A server that starts first stops the one another sandbox
 * left on its port (the stoppers are kept in the JVM-wide system properties).
 */
public final class Ports {
    private Ports() {
    }

    /** Stops the server that another sandbox left on this port, if any. */
    public static void free(int port) {
        Object previous = System.getProperties().remove("stubs.port." + port);
        if (previous instanceof Runnable) {
            ((Runnable) previous).run();
        }
    }

    /** Records how to stop the server now on this port. */
    public static void hold(int port, Runnable stopper) {
        System.getProperties().put("stubs.port." + port, stopper);
    }
}
