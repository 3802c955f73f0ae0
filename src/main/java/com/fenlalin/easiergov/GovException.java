package com.fenlalin.easiergov;

/**
 * The checked exception of the EasierGOV components.
 */
public class GovException extends Exception {

    public GovException(String message) {
        super(message);
    }

    /**
     * The message becomes cause.toString(), as Exception(Throwable) sets it.
     */
    public GovException(Throwable cause) {
        super(cause);
    }
}
