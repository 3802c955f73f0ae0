package com.fenlalin.easiergov.resources.api;

import com.fenlalin.easiergov.GovException;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Keeps the resource analyzers, one for each {@link ResourceType}, and analyzes documents with them.
 */
public interface ResourceAnalyzerManager {

    List<ResourceType> getAllResourceType();

    /**
     * ResourceAnalyzerManagerImpl keeps one analyzer per type name and throws GovException for a
     * second.
     */
    void addResourceAnalyzerService(AbstractResourceAnalyzerService ras) throws GovException;

    /**
     * There, finding no resource at all is a GovException.
     */
    List<Resource> analyse(Document doc, Map<String, Object> metadata) throws GovException;

    void clear();

    /**
     * @return the ResourceType with the provided name, or null
     */
    ResourceType findResourceType(String name);
}
