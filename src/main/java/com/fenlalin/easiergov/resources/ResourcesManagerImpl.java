package com.fenlalin.easiergov.resources;

import com.sellefen.easiergov.contant.EasierGOVFramework;
import com.sellefen.cysafen.api.XmlObject;
import com.sellefen.easycommons.research.util.dom.DOMUtil;
import com.sellefen.easycommons.research.util.cysafen.SOAUtil;
import com.sellefen.easycommons.research.util.io.ErrorUtil;
import com.fenlalin.easiergov.GovException;
import com.fenlalin.easiergov.config.Configuration;
import com.fenlalin.easiergov.resources.api.AbstractResourceAnalyzerService;
import com.fenlalin.easiergov.resources.api.Resource;
import com.fenlalin.easiergov.resources.api.ResourceAnalyzerManager;
import com.fenlalin.easiergov.resources.api.ResourceType;
import com.fenlalin.easiergov.resources.api.StorageService;
import com.fenlalin.resources_api._1.Criteria;
import com.fenlalin.resources_api._1.Fault;
import com.fenlalin.resources_api._1.Find;
import com.fenlalin.resources_api._1.FindResponse;
import com.fenlalin.resources_api._1.Get;
import com.fenlalin.resources_api._1.GetResponse;
import com.fenlalin.resources_api._1.Publish;
import com.fenlalin.resources_api._1.PublishResponse;
import com.fenlalin.resources_api._1.Remove;
import com.fenlalin.resources_api._1.RemoveResponse;
import com.fenlalin.resources_api._1.ResourceIdentifier;
import com.fenlalin.resources_api._1_0.FindFault;
import com.fenlalin.resources_api._1_0.GetFault;
import com.fenlalin.resources_api._1_0.PublishFault;
import com.fenlalin.resources_api._1_0.RemoveFault;
import com.fenlalin.resources_api._1_0.ResourcesManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.jws.WebService;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class implements the API of the {@link ResourcesManager} component using an internal {@link Map} as storage
 * service (i.e. using an in-memory registry/repository/database).
 *
 * @see StorageServiceImpl
 * @see ResourceAnalyzerManagerImpl
 */
@WebService(serviceName = "ResourcesManager", portName = "ResourcesManagerPort", targetNamespace = "http://www.fenlalin.com/resources-api/1.0", wsdlLocation = "resources-ws.wsdl", endpointInterface = "com.fenlalin.resources_api._1_0.ResourcesManager")
public class ResourcesManagerImpl implements ResourcesManager, ResourceAnalyzerManager {

    private static Logger LOG = Logger.getLogger(ResourcesManagerImpl.class.getName());

    private StorageService storage = null;
    private ResourceAnalyzerManager manager = null;

    /**
     * Creates a new {@link ResourcesManagerImpl} component using an in-memory storage repository.
     * 
     * @param conf
     * @throws GovException
     * 
     * @see ResourcesManagerImpl
     * @see StorageServiceImpl
     * @see ResourceAnalyzerManagerImpl
     */
    public ResourcesManagerImpl(Configuration conf) throws GovException {
        // The storage constructor can throw GovException when the configured similarity measure
        // cannot be built, so a bad similarity setting stops this component from being created.
        storage = new StorageServiceImpl(conf);
        manager = new ResourceAnalyzerManagerImpl();
    }

    // Interface ResourcesManager

    /*
     * (non-Javadoc)
     * @see com.fenlalin.resources_api._1_0.ResourcesManager#get(com.fenlalin.resources_api._1.Get parameters)
     */
    public GetResponse get(Get parameters) throws GetFault {

        // Every failure below becomes a GetFault, including an unknown type name and an id with no
        // stored resource: storage.get then returns null and r.getContent() throws.
        GetResponse response = new GetResponse();

        try {
            // look for the correct ResourceType
            String resourceTypeString = parameters.getResourceType();
            ResourceType resourceType = manager.findResourceType(resourceTypeString);

            // throw exception if the ressource type can't be found
            if (resourceType == null)
                throw new GovException(
                        "Impossible to find RessourceType corresponding to: " + resourceTypeString);

            // get the requested Resource from the storage
            Resource r = storage.get(parameters.getId(), resourceType);

            // set the root element of the resource's document to the response
            response.setAny(toElement(r.getContent()));

        } catch (Exception e) {
            // create & set GetFault JAXB bean
            com.fenlalin.resources_api._1.GetFault fault = new com.fenlalin.resources_api._1.GetFault();
            // The fault bean carries both the message and the full stack trace, so the caller gets
            // the server-side trace.
            Fault f = new Fault();
            f.setMessage(e.getMessage());
            f.setStacktrace(ErrorUtil.printStackTrace(e));
            fault.setFault(f);

            // create & set JAXWS exception
            throw new GetFault(e.getMessage(), fault);
        }

        return response;
    }

    /*
     * (non-Javadoc)
     * @see com.fenlalin.resources_api._1_0.ResourcesManager#publish(com.fenlalin.resources_api._1.Publish parameters )
     */
    public PublishResponse publish(Publish parameters) throws PublishFault {
        PublishResponse response = null;

        try {
            // The resource is fetched from the given URL and parsed here, then analysed with empty
            // metadata by the Document overload.
            URL url = new URL(parameters.getRessourceUrl());
            InputStream is = url.openStream();
            Document doc = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().parse(is);
            is.close();
            // This overload throws its own PublishFault, which the catch below wraps again in a
            // second PublishFault.
            response = publish(doc, new HashMap<String, Object>());
        } catch (Exception e) {
            // create & set PublishFault JAXB bean
            com.fenlalin.resources_api._1.PublishFault fault = new com.fenlalin.resources_api._1.PublishFault();
            Fault f = new Fault();
            f.setMessage(e.getMessage());
            f.setStacktrace(ErrorUtil.printStackTrace(e));
            fault.setFault(f);

            // create & set JAXWS exception
            throw new PublishFault(e.getMessage(), fault);
        }

        return response;
    }

    /**
     * Analyzes the provided document and stores the resulting resources. If storing fails, the resources already
     * stored by this call are removed again.
     */
    public PublishResponse publish(Document doc, Map<String, Object> metadata) throws PublishFault {

        PublishResponse response = new PublishResponse();
        // Holds only the resources this call has stored so far, so a failure can roll back exactly
        // those and nothing stored before.
        List<Resource> resourcesAlreadyStore = new ArrayList<Resource>();

        try {
            // use Resources Manager to analyze the provided doc
            List<Resource> resources = manager.analyse(doc, metadata);

            // fill the PublishResponse with resources
            for (Resource r : resources) {
                // The identifier returned to the caller is the string form of the resource's QName
                // plus its type name.
                ResourceIdentifier rid = new ResourceIdentifier();
                rid.setId(r.getId().toString());
                rid.setResourceType(r.getResourceType().getTypeName());

                System.out.println("resource added: id = " + rid.getId() + " -- type = "
                        + rid.getResourceType());

                // adds resource to the storageService
                storage.store(r);
                // Each resource joins the response and the rollback list only after store
                // succeeds, so a resource whose store threw is not unstored.
                response.getResourceIdentifier().add(rid);
                resourcesAlreadyStore.add(r);
            }

            return response;
        } catch (Exception e) {
            e.printStackTrace();

            // Rollback runs before the fault is built, so a failed publish leaves none of this
            // call's resources in storage.
            for (Resource r : resourcesAlreadyStore) {
                storage.unstore(r.getId(), r.getResourceType());
            }
            // create & set PublishFault JAXB bean
            com.fenlalin.resources_api._1.PublishFault fault = new com.fenlalin.resources_api._1.PublishFault();
            Fault f = new Fault();
            f.setMessage(e.getMessage());
            f.setStacktrace(ErrorUtil.printStackTrace(e));
            fault.setFault(f);

            // create & set JAXWS exception
            throw new PublishFault(e.getMessage(), fault);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fenlalin.resources_api._1_0.ResourcesManager#remove(com.fenlalin.resources_api._1.Remove parameters)
     */
    public RemoveResponse remove(Remove parameters) throws RemoveFault {
        // Like get, but the resource is taken out of storage, and its content is returned. An
        // unknown id removes nothing and ends in a RemoveFault when null content is converted.
        RemoveResponse response = new RemoveResponse();

        // The id arrives as a string and QName.valueOf parses it, accepting either
        // "{namespace}local" or a bare local part with no namespace.
        try {
            // look for the correct ResourceType
            String resourceTypeString = parameters.getResourceIdentifier().getResourceType();
            ResourceType resourceType = manager.findResourceType(resourceTypeString);

            // Throw exceptions if the ressource type can't be found
            if (resourceType == null)
                throw new GovException(
                        "Impossible to find RessourceType corresponding to: " + resourceTypeString);

            // remove the Resource using the storage
            Resource r = storage.unstore(QName.valueOf(parameters.getResourceIdentifier().getId()), resourceType);

            // set the root element of the resource's document to the response
            response.setAny(toElement(r.getContent()));

        } catch (Exception e) {
            // create & set RemoveFault JAXB bean
            com.fenlalin.resources_api._1.RemoveFault fault = new com.fenlalin.resources_api._1.RemoveFault();
            Fault f = new Fault();
            f.setMessage(e.getMessage());
            f.setStacktrace(ErrorUtil.printStackTrace(e));
            fault.setFault(f);

            // create & set JAXWS exception
            throw new RemoveFault(e.getMessage(), fault);
        }

        return response;
    }

    /*
     * ResourceAnalyzerManager
     */

    /*
     * (non-Javadoc)
     * @see com.fenlalin.easiergov.resources.api.ResourceAnalyzerManager#getAllResourceType()
     */
    @Override
    public List<ResourceType> getAllResourceType() {
        return manager.getAllResourceType();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fenlalin.easiergov.resources.api.ResourceAnalyzerManager#addResourceAnalyzerService(com
     * .fenlalin.easiergov.resources.api.AbstractResourceAnalyzerService)
     */
    @Override
    public void addResourceAnalyzerService(AbstractResourceAnalyzerService ras) throws GovException {
        manager.addResourceAnalyzerService(ras);

    }

    /*
     * (non-Javadoc)
     * @see com.fenlalin.easiergov.resources.api.ResourceAnalyzerManager#analyse(org.w3c.dom.Document,
     * java.util.Map)
     */
    @Override
    public List<Resource> analyse(Document doc, Map<String, Object> metadata) throws GovException {
        return manager.analyse(doc, metadata);
    }

    /**
     * Gets the resource with the provided id and type
     * 
     * @param id
     * @param type
     * @return the resource with the provided id and type
     */
    public Resource get(QName id, ResourceType type) {
        return storage.get(id, type);
    }

    /**
     * Removes and gets the resource with the provided id and type from the storage
     * 
     * @param id
     * @param type
     * @return the resource with the provided id and type
     */
    public Resource remove(QName id, ResourceType type) {
        return storage.unstore(id, type);
    }

    /**
     * Removes all resource from this storage
     * 
     */
    @Override
    public void clear() {
        // Both the stored resources and the analyzer manager's state are cleared, not only the
        // storage.
        this.storage.clear();
        this.manager.clear();
    }

    /**
     * Stores the provided resource according to its QName and its type
     * 
     * @param r resource to stores
     */
    public void store(Resource r) throws GovException {
        storage.store(r);
    }

    /**
     *
     * @return the corresponding ResourceType for the provided name
     */
    @Override
    public ResourceType findResourceType(String name) {
        return manager.findResourceType(name);
    }

    /**
     *
     * @return the number of resources managed by this Repository
     */
    public int getNumberOfResources() {
        return storage.getNumberOfResources();
    }

    @Override
    public String toString() {
        return storage.toString();
    }

    public FindResponse find(Find parameters) throws FindFault {
        FindResponse resp = new FindResponse();
        ResourceType type = null;
        // With no criteria, type stays null and every resource type is searched. If several
        // "resource-type" criteria are given, the last one wins.
        if (!(parameters.getCriteria() == null || parameters.getCriteria().isEmpty())) {
            for (Criteria c : parameters.getCriteria()) {
                if (c.getName().equals("resource-type")) {
                    type = findResourceType(c.getValue());
                }
            }
        }

        // This call sits outside the try, so an exception from the search is not turned into a
        // FindFault.
        List<Resource> rscs = storage.find(parameters.getQuery(), type);
        List<Object> contents = new ArrayList<Object>();
        try {
            for (Resource r : rscs) {
                // Several resources can share one content object. Checking contents with equals
                // returns each content only once, in the order the storage returned them.
                if (!(contents.contains(r.getContent()))) {
                    contents.add(r.getContent());
                    resp.getAny().add(toElement(r.getContent()));
                }
            }
        } catch (Exception e) {
            // create & set FindFault JAXB bean
            com.fenlalin.resources_api._1.FindFault fault = new com.fenlalin.resources_api._1.FindFault();
            Fault f = new Fault();
            f.setMessage(e.getMessage());
            f.setStacktrace(ErrorUtil.printStackTrace(e));
            fault.setFault(f);

            // create & set JAXWS exception
            throw new FindFault(e.getMessage(), fault);
        }

        return resp;
    }

    /**
     * @param content the XmlObject content of a resource
     * @return the root element of the content's XML
     */
    private Element toElement(Object content) throws Exception {
        // temporarily write the Resource in a stream to transform the resource from XmlObject to
        // Document
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Content must be an XmlObject, or the cast throws and the caller gets a fault. It is
        // written to bytes and parsed back to get a DOM element for the response.
        SOAUtil.getInstance().getWriter(EasierGOVFramework.getInstance()).get().writeDocument(
                (XmlObject) content, baos);
        ByteArrayInputStream writtenStream = new ByteArrayInputStream(baos.toByteArray());

        // construct the Document from the written bytes
        Document doc = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().parse(
                writtenStream);

        // Only the root element is returned. The parsed Document is its owner document.
        writtenStream.close();
        return doc.getDocumentElement();
    }

    

    /**
     * @param type
     * @return all stored resources of the provided type
     */
    public List<Resource> getAllByResourceType(ResourceType type) {
        return storage.getAllByResourceType(type);
    }

    /**
     * @param request
     * @param expected
     * @return true if the two strings are syntactically similar enough
     */
    public boolean detectSyntaxSimilarity(String request, String expected) {
        // The cast holds because the constructor always sets storage to a StorageServiceImpl, and
        // a different StorageService would make this throw ClassCastException.
        return ((StorageServiceImpl) storage).detectSyntaxSimilarity(request, expected);
    }

}
