/*
 * Reads easiergov.properties from the classpath root once, when constructed, and gives three
 * similarity settings from it, parsing the numbers at each call.
 */
package com.fenlalin.easiergov.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the EasierGOV components, read from the <code>easiergov.properties</code> file of the classpath.
 */
public class Configuration {

    private Properties properties = new Properties();

    public Configuration() throws IOException {
        try (InputStream is = Configuration.class.getResourceAsStream("/easiergov.properties")) {
            properties.load(is);
        }
    }

    /**
     * Null when the key is absent.
     */
    public String getEasiersbsSyntacticSimilarityType() {
        return properties.getProperty("easiersbs.syntactic.similarity.type");
    }

    /**
     * An absent or non-numeric value fails at call time, not at construction.
     */
    public int getEasiersbsSyntacticLevenshteinLimit() {
        return Integer.parseInt(properties.getProperty("easiersbs.syntactic.levenshtein.limit"));
    }

    public Float getEasiersbsSyntacticAcceptanceThreshold() {
        return Float.valueOf(properties.getProperty("easiersbs.syntactic.acceptance.threshold"));
    }
}
