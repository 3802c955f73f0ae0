/*
 * Starts the real server once for all tests and calls it through a client built from the served
 * WSDL. All tests share that server, so each one publishes under its own names, and helpers build
 * the publish, get and find requests.
 */
package com.fenlalin.easiergov.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlalin.resources_api._1.Criteria;
import com.fenlalin.resources_api._1.Find;
import com.fenlalin.resources_api._1.Get;
import com.fenlalin.resources_api._1.Publish;
import com.fenlalin.resources_api._1.Remove;
import com.fenlalin.resources_api._1.ResourceIdentifier;
import com.fenlalin.resources_api._1_0.GetFault;
import com.fenlalin.resources_api._1_0.PublishFault;
import com.fenlalin.resources_api._1_0.ResourcesManager;
import com.fenlalin.resources_api._1_0.ResourcesManager_Service;

import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The SOAP jobs, through the start and a client generated from the WSDL.
 */
public class ResourcesManagerServerTest {

    private static final String NS = "http://example.org/services";

    private static ResourcesManager client;

    @BeforeClass
    public static void start() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port, which is released again before the
        // server uses it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String address = "http://localhost:" + port + "/resources-manager";
        // main returns after publishing, so the WSDL is already served when the client is built
        // below.
        ResourcesManagerServer.main(new String[] { address });
        client = new ResourcesManager_Service(new URL(address + "?wsdl")).getResourcesManagerPort();
    }

    private static List<ResourceIdentifier> publish(String xml) throws Exception {
        // Publish takes a URL, so the XML is written to a temporary file and sent as its file:
        // URI.
        Path file = Files.createTempFile("resource", ".xml");
        Files.writeString(file, xml);
        Publish publish = new Publish();
        publish.setRessourceUrl(file.toUri().toString());
        return client.publish(publish).getResourceIdentifier();
    }

    private static List<ResourceIdentifier> publishService(String name) throws Exception {
        return publish("<service xmlns='" + NS + "' name='" + name + "'/>");
    }

    private static Get get(String name, String type) {
        Get get = new Get();
        get.setId(new QName(NS, name));
        get.setResourceType(type);
        return get;
    }

    private static List<String> find(String query, String type) throws Exception {
        Find find = new Find();
        find.setQuery(query);
        if (type != null) {
            Criteria c = new Criteria();
            // The type goes in as a criterion named resource-type and is left out when type is
            // null.
            c.setName("resource-type");
            c.setValue(type);
            find.getCriteria().add(c);
        }
        List<String> names = new ArrayList<String>();
        for (Object any : client.find(find).getAny()) {
            // Each returned item is read as an XML element whose name attribute is the published
            // name.
            names.add(((Element) any).getAttribute("name"));
        }
        return names;
    }

    @Test
    public void publishGivesTheIdentifiersOfTheStoredResources() throws Exception {
        List<ResourceIdentifier> ids = publishService("getWeatherInfo");

        assertEquals(1, ids.size());
        // The id comes back in QName string form, {namespace}localName.
        assertEquals("{" + NS + "}getWeatherInfo", ids.get(0).getId());
        assertEquals("document", ids.get(0).getResourceType());
    }

    @Test
    public void getGivesTheStoredXml() throws Exception {
        publishService("bookFlight");

        Element xml = (Element) client.get(get("bookFlight", "document")).getAny();
        assertEquals("service", xml.getLocalName());
        assertEquals("bookFlight", xml.getAttribute("name"));
    }

    @Test
    public void removeGivesTheXmlAndGetFindsItNoMore() throws Exception {
        Remove remove = new Remove();
        remove.setResourceIdentifier(publishService("cancelOrder").get(0));

        // remove gives back the removed resource's XML, and a later get of the same id then
        // faults.
        assertEquals("cancelOrder", ((Element) client.remove(remove).getAny()).getAttribute("name"));
        try {
            client.get(get("cancelOrder", "document"));
            fail();
        } catch (GetFault expected) {
        }
    }

    @Test
    public void findGivesTheSimilarResources() throws Exception {
        publishService("checkStockQuote");

        assertTrue(find("stock quote", null).contains("checkStockQuote"));
        // "chek" is one letter short of "check", so a near miss still matches when the search is
        // limited to the document type.
        assertTrue(find("chek stock quote", "document").contains("checkStockQuote"));
        // Because the server is shared, this query must match none of the names that any test
        // published.
        assertEquals(0, find("zebra", null).size());
    }

    @Test
    public void publishFaultsOnAnUnreadableUrlAndOnADocumentWithoutResource() throws Exception {
        try {
            Publish publish = new Publish();
            publish.setRessourceUrl("file:///no/such/resource.xml");
            client.publish(publish);
            fail();
        } catch (PublishFault expected) {
        }
        try {
            // A root without a name attribute gives the analyzer nothing, so the manager's "No
            // resource found" error reaches the client as the fault message.
            publish("<service xmlns='" + NS + "'/>");
            fail();
        } catch (PublishFault expected) {
            assertEquals("No resource found in the provided document", expected.getFaultInfo().getFault().getMessage());
        }
    }

    @Test
    public void getFaultsOnAnUnknownResourceType() throws Exception {
        try {
            // No analyzer is registered under "unknown", so the fault names the type, whatever the
            // id.
            client.get(get("getWeatherInfo", "unknown"));
            fail();
        } catch (GetFault expected) {
            assertEquals("Impossible to find RessourceType corresponding to: unknown", expected.getFaultInfo().getFault().getMessage());
        }
    }
}
