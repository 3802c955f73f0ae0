package com.fenlalin.easiergov.resources;

import com.sellefen.easiergov.contant.EasierGOVFramework;
import com.sellefen.easycommons.research.util.cysafen.SOAUtil;
import com.fenlalin.easiergov.GovException;
import com.fenlalin.easiergov.resources.api.AbstractResourceAnalyzerService;
import com.fenlalin.easiergov.resources.api.Resource;
import com.fenlalin.easiergov.resources.api.ResourceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Analyzes resources of type <code>document</code>: an XML document whose root element has a <code>name</code>
 * attribute is one resource, identified by the root's <code>targetNamespace</code> (or else its namespace) and that
 * name.
 */
public class DocumentResourceAnalyzerService extends AbstractResourceAnalyzerService {

    /**
     * The type name "document" is the key the manager registers this analyzer under and that
     * findResourceType looks up.
     */
    public DocumentResourceAnalyzerService() {
        super(new ResourceType("document"));
    }

    @Override
    public List<Resource> analyse(Document doc, Map<String, Object> metadata) throws GovException {
        List<Resource> resources = new ArrayList<Resource>();
        Element root = doc.getDocumentElement();

        // A root without a name attribute gives an empty list; the manager fails only if no
        // analyzer finds anything.
        if (root.hasAttribute("name")) {
            // targetNamespace wins over the element's own namespace, so targetNamespace='urn:a'
            // name='getWeatherInfo' gives the id {urn:a}getWeatherInfo.
            String namespace = root.hasAttribute("targetNamespace") ? root.getAttribute("targetNamespace") : root.getNamespaceURI();
            QName id = new QName(namespace, root.getAttribute("name"));

            // read the document into the XmlObject that the storage keeps as the resource's content
            Object content = SOAUtil.getInstance().getReader(EasierGOVFramework.getInstance()).get().readDocument(doc);
            resources.add(new Resource(id, getResourceType(), content));
        }
        return resources;
    }
}
