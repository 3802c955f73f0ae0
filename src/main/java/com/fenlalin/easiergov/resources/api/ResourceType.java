package com.fenlalin.easiergov.resources.api;

/**
 * A type of resources, handled by one {@link AbstractResourceAnalyzerService}.
 */
public class ResourceType {

    /**
     * equals is not overridden: two instances with the same name are not equal.
     */
    private String typeName;

    public ResourceType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
