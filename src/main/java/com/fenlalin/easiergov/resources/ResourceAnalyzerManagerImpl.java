/*
 * Keeps one analyzer per resource type name and runs all of them over a document, joining what
 * each finds; the type listing and lookup read the same map, and clear empties it.
 */
package com.fenlalin.easiergov.resources;

import com.fenlalin.easiergov.GovException;
import com.fenlalin.easiergov.resources.api.AbstractResourceAnalyzerService;
import com.fenlalin.easiergov.resources.api.Resource;
import com.fenlalin.easiergov.resources.api.ResourceAnalyzerManager;
import com.fenlalin.easiergov.resources.api.ResourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * This class implements the {@link ResourceAnalyzerManager} with the analyzers added to it, kept by type name.
 */
public class ResourceAnalyzerManagerImpl implements ResourceAnalyzerManager {

    /**
     * Insertion order fixes the order of the listed types and of the analysis results.
     */
    private Map<String, AbstractResourceAnalyzerService> services = Collections.synchronizedMap(new LinkedHashMap<String, AbstractResourceAnalyzerService>());

    @Override
    public List<ResourceType> getAllResourceType() {
        List<ResourceType> types = new ArrayList<ResourceType>();
        for (AbstractResourceAnalyzerService ras : services.values()) {
            types.add(ras.getResourceType());
        }
        return types;
    }

    @Override
    public void addResourceAnalyzerService(AbstractResourceAnalyzerService ras) throws GovException {
        String name = ras.getResourceType().getTypeName();
        // The first analyzer registered for a name stays; a duplicate leaves the map unchanged and
        // fails.
        if (services.putIfAbsent(name, ras) != null)
            throw new GovException("A resource analyzer already exists for the resource type: " + name);
    }

    @Override
    public List<Resource> analyse(Document doc, Map<String, Object> metadata) throws GovException {
        List<Resource> resources = new ArrayList<Resource>();
        for (AbstractResourceAnalyzerService ras : services.values()) {
            // An analyzer's GovException ends the whole call, dropping results already gathered.
            resources.addAll(ras.analyse(doc, metadata));
        }

        // If no analyzer finds a resource, for example because the root has no name attribute, the
        // result is an error rather than an empty list.
        if (resources.isEmpty())
            throw new GovException("No resource found in the provided document");

        return resources;
    }

    @Override
    public void clear() {
        services.clear();
    }

    @Override
    public ResourceType findResourceType(String name) {
        AbstractResourceAnalyzerService ras = services.get(name);
        // Null for an unregistered name, also after clear().
        return ras == null ? null : ras.getResourceType();
    }
}
