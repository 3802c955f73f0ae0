package com.fenlalin.easiergov.resources.api;

import com.fenlalin.easiergov.GovException;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Finds the resources of one {@link ResourceType} in a document.
 */
public abstract class AbstractResourceAnalyzerService {

    /**
     * Its type name is the key ResourceAnalyzerManagerImpl registers this analyzer under, so two
     * analyzers must not share a type name.
     */
    private ResourceType resourceType;

    protected AbstractResourceAnalyzerService(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    /**
     * @return the resources of this analyzer's type found in the document, none if it holds none
     */
    public abstract List<Resource> analyse(Document doc, Map<String, Object> metadata) throws GovException;
}
