package com.fenlalin.easiergov.resources.api;

import com.fenlalin.easiergov.GovException;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Stores the resources by type and id.
 */
public interface StorageService {

    QName store(Resource r) throws GovException;

    /**
     * The tests expect null once the resource has been removed.
     */
    Resource get(QName id, ResourceType type);

    /**
     * @return the resources whose id is similar to the query, of the provided type or of any type when it is null
     */
    List<Resource> find(String query, ResourceType type);

    Resource unstore(QName id, ResourceType type);

    void clear();

    List<Resource> getAllByResourceType(ResourceType type);

    int getNumberOfResources();
}
