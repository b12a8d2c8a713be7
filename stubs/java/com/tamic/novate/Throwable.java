// Stand-in for Novate (not served): the error a BaseSubscriber receives.
package com.tamic.novate;

public class Throwable extends Exception {
    public Throwable(String message, java.lang.Throwable cause) {
        super(message, cause);
    }
}
