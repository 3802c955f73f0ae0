// Stand-in for the EasierSBS matching library: its checked exception.
package com.fenlalin.easiersbs.matching.service.api;

public class EasierSBSException extends Exception {

    public EasierSBSException(String message) {
        super(message);
    }
}
