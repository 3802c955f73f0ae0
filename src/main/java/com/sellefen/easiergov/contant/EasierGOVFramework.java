package com.sellefen.easiergov.contant;

/**
 * The EasierGOV framework, for which the XML readers and writers are asked.
 */
public class EasierGOVFramework {

    /**
     * The single instance that SOAUtil is given when asked for an XML reader.
     */
    private static final EasierGOVFramework INSTANCE = new EasierGOVFramework();

    public static EasierGOVFramework getInstance() {
        return INSTANCE;
    }
}
