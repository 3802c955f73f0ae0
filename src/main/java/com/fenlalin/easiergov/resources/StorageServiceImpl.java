package com.fenlalin.easiergov.resources;

import com.fenlalin.easiergov.GovException;
import com.fenlalin.easiergov.config.Configuration;
import com.fenlalin.easiergov.resources.api.Resource;
import com.fenlalin.easiergov.resources.api.ResourceType;
import com.fenlalin.easiergov.resources.api.StorageService;
import com.fenlalin.easiersbs.matching.service.SBSFactoryImpl;
import com.fenlalin.easiersbs.matching.service.api.EasierSBSException;
import com.fenlalin.easiersbs.matching.service.api.SBSFactory;
import com.fenlalin.easiersbs.matching.service.api.matcher.similarity.SimilarityMeasure;
import com.fenlalin.easiersbs.matching.service.util.SimilarityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * This class provides an implementation of the {@link StorageService} using an internal {@link Map} (i.e. a in-memory storage)
 * 
 * <p/>
 * Because this storage service is in-memory, if the application restarts, the all resources are lost.
 * 
 */
public class StorageServiceImpl implements StorageService {

    private static Logger LOG = Logger.getLogger(StorageServiceImpl.class.getName());

    /**
     * Resources are kept per type, then per QName, so the same id may exist once under each type.
     * ResourceType is a hash key, so lookups depend on its equals and hashCode.
     */
    private Map<ResourceType, Map<QName, Resource>> memory = Collections.synchronizedMap(new HashMap<ResourceType, Map<QName, Resource>>());
    private SBSFactory factory = SBSFactoryImpl.getInstance();
    private SimilarityMeasure similarity;
    private Configuration configuration;

    /**
     * Creates a new {@link StorageServiceImpl} component.
     * 
     * @throws GovException
     */
    public StorageServiceImpl(Configuration conf) throws GovException {
        this.configuration=conf;
        try {
            // The similarity measure is built once from the configured type and Levenshtein limit
            // and reused for every find and similarity check.
            this.similarity = factory.newSimilarityMeasure(conf.getEasiersbsSyntacticSimilarityType(),  conf.getEasiersbsSyntacticLevenshteinLimit());
        } catch (EasierSBSException e) {
            throw new GovException(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fenlalin.easiergov.resources.api.StorageService#store(com.fenlalin.easiergov.resources.api.Resource)
     */
    @Override
    public QName store(Resource r) throws GovException {

        // get the right Map corresponding to the resource type
        Map<QName, Resource> registry = this.memory.get(r.getResourceType());

        // create if needed...
        if (registry == null) {
            // A type's inner registry is created on its first store and is never removed by
            // unstore, even when it becomes empty.
            registry = Collections.synchronizedMap(new HashMap<QName, Resource>());
            this.memory.put(r.getResourceType(), registry);
        }

        // A duplicate id within a type is only logged. The put below still replaces the existing
        // resource.
        if (registry.get(r.getId()) != null) {
            LOG.warning("Impossible to store this ressource \"" + r.getId() + "\" - type: "
                    + r.getResourceType() + "!!!\nA ressource with the same type and id already exist!!!");
        }

        registry.put(r.getId(), r);

        return r.getId();
    }

    /*
     * (non-Javadoc)
     * @see com.fenlalin.easiergov.resources.api.StorageService#get(javax.xml.namespace.QName,
     * com.fenlalin.easiergov.resources.api.ResourceType)
     */
    @Override
    public Resource get(QName id, ResourceType type) {
        // A null type, a type never stored, or an unknown id all give null, never an exception.
        Resource r = null;

        // retrieve the right Map depending on the requested ResourceType
        if (type != null) {

            Map<QName, Resource> registry = this.memory.get(type);
            // retrieve the resource with the correct QName
            if (registry != null) {
                r = registry.get(id);
            }
        }
        return r;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fenlalin.easiergov.resources.api.StorageService#find(java.lang.String,
     * com.fenlalin.easiergov.resources.api.ResourceType)
     */
    @Override
    public List<Resource> find(String query, ResourceType type) {
        // Only the local part of each resource's QName is compared with the query, so the
        // namespace plays no part in matching.
        List<Resource> rscs = new ArrayList<Resource>();

        // split the query into words
        List<String> functionalWords = SimilarityUtil.splitInWords(query);

        // if the resource type in the Criteria is set
        if (type != null) {
            // Search only the registry of the requested resource type
            Map<QName, Resource> registry = this.memory.get(type);

            if (registry != null) {
                for (Resource rsc : registry.values()) {
                    // split the ResourceId (i.e. the QName) corresponding to the resource in words
                    List<String> expectedWords = SimilarityUtil.splitInWords(rsc.getId().getLocalPart());

                    // find the similarity rate between the query and the resource id
                    double finalRate = similarity.measureSimilarity(functionalWords, expectedWords);
                    
                    // if the rate is higher than a pre-defined and configurable threshold, the resource is added to
                    // the result list!
                    if (finalRate >= configuration.getEasiersbsSyntacticAcceptanceThreshold()) {
                        // Results follow HashMap iteration order, which is unspecified, not ranked
                        // by similarity rate.
                        rscs.add(rsc);
                    }
                }
            }

            // if the resource type in the Criteria is not set
        } else {

            // Search all resource registries, whatever their resource type
            for (Map<QName, Resource> registry : this.memory.values()) {
                if (registry != null) {
                    for (Resource rsc : registry.values()) {
                        // split the ResourceId (i.e. the QName) corresponding to the resource in words
                        List<String> expectedWords = SimilarityUtil.splitInWords(rsc.getId().getLocalPart());

                        // find the similarity rate between the query and the resource id
                        double finalRate = similarity.measureSimilarity(functionalWords, expectedWords);
                        
                        // if the rate is higher than a pre-defined and configurable threshold, the resource is added to
                        // the result list!
                        if (finalRate >= configuration.getEasiersbsSyntacticAcceptanceThreshold()) {
                            rscs.add(rsc);
                        }
                    }
                }
            }
        }

        return rscs;
    }
    
    /**
     * Applies the same word splitting, measure and inclusive threshold as find, so this answers
     * whether find would match these two strings.
     */
    public boolean detectSyntaxSimilarity(String request, String expected) {

        // split both strings into words
        List<String> functionalWords = SimilarityUtil.splitInWords(request);
        List<String> expectedWords = SimilarityUtil.splitInWords(expected);

        // find the similarity rate between the request and the expected string
         double finalRate = similarity.measureSimilarity(functionalWords, expectedWords);
        
        // if the rate is higher than a pre-defined and configurable threshold, the strings are considered
        // similar
        if (finalRate >= configuration.getEasiersbsSyntacticAcceptanceThreshold()) {
            return true;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.fenlalin.easiergov.resources.api.StorageService#unstore(javax.xml.namespace.QName,
     * com.fenlalin.easiergov.resources.api.ResourceType)
     */
    @Override
    public Resource unstore(QName id, ResourceType type) {

        // Returns the removed resource, or null if the type is null or unknown or the id is
        // absent.
        Resource r = null;

        // retrieve the right Map depending on the requested ResourceType
        if (type != null) {

            Map<QName, Resource> registry = this.memory.get(type);

            // removes the resource with the corresponding QName
            if (registry != null) {
                r = registry.remove(id);
            }
        }
        return r;
    }

    /*
     * (non-Javadoc)
     * @see com.fenlalin.easiergov.resources.api.StorageService#clear()
     */
    @Override
    public void clear() {

        this.memory.clear();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fenlalin.easiergov.resources.api.StorageService#getAllByResourceType(com.fenlalin.easiergov
     * .resources.api.ResourceType)
     */
    @Override
    public List<Resource> getAllByResourceType(ResourceType type) {

        // Always returns a new list, empty for an unknown type and never null, so callers may
        // modify it without touching storage.
        Map<QName, Resource> registry = this.memory.get(type);

        if (registry != null)
            return new ArrayList<Resource>(registry.values());

        else
            return new ArrayList<Resource>();
    }

    /*
     * (non-Javadoc)
     * @see com.fenlalin.easiergov.resources.api.StorageService#getNumberOfResources()
     */
    @Override
    public int getNumberOfResources() {

        int res = 0;

        // Counts resources across all types. The same QName stored under two types counts twice.
        for (Map<QName, Resource> map : this.memory.values())
            res += map.values().size();

        return res;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Produces one line per stored resource, giving its id and type name. An empty storage
        // gives an empty string.
        String res = "";
        for (Map.Entry<ResourceType, Map<QName, Resource>> entry : this.memory.entrySet()) {
            for (QName name : entry.getValue().keySet()) {
                res += "id: " + name + " - type: " + entry.getKey().getTypeName() + "\n";
            }
        }
        return res;
    }
}
