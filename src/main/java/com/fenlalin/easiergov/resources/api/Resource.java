package com.fenlalin.easiergov.resources.api;

import javax.xml.namespace.QName;

/**
 * A resource found in a published document: its id, its type and its content.
 */
public class Resource {

    private QName id;
    private ResourceType resourceType;
    /**
     * Not checked: the tests store resources whose content is null.
     */
    private Object content;

    public Resource(QName id, ResourceType resourceType, Object content) {
        this.id = id;
        this.resourceType = resourceType;
        this.content = content;
    }

    public QName getId() {
        return id;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public Object getContent() {
        return content;
    }
}
