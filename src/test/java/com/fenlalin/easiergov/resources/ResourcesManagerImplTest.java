/*
 * Each test gets a fresh manager holding only the document analyzer, then drives publishing,
 * storage, lookup, find and similarity calls directly in Java and checks their results and the
 * GovExceptions of invalid setup.
 */
package com.fenlalin.easiergov.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sellefen.easycommons.research.util.dom.DOMUtil;
import com.fenlalin.easiergov.GovException;
import com.fenlalin.easiergov.config.Configuration;
import com.fenlalin.easiergov.resources.api.Resource;
import com.fenlalin.easiergov.resources.api.ResourceType;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The Java calls of ResourcesManagerImpl and the rules of its storage and analyzers.
 */
public class ResourcesManagerImplTest {

    private ResourcesManagerImpl manager;
    private ResourceType document;

    @Before
    public void create() throws Exception {
        manager = new ResourcesManagerImpl(new Configuration());
        manager.addResourceAnalyzerService(new DocumentResourceAnalyzerService());
        document = manager.findResourceType("document");
    }

    @Test
    public void aPublishedDocumentIsKeptUntilRemoved() throws Exception {
        // The root has both targetNamespace and name, so the document analyzer yields one resource
        // with id {urn:a}getWeatherInfo.
        manager.publish(DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().parse(
                new InputSource(new StringReader("<service targetNamespace='urn:a' name='getWeatherInfo'/>"))),
                new HashMap<String, Object>());
        QName id = new QName("urn:a", "getWeatherInfo");

        assertEquals(1, manager.getNumberOfResources());
        // QName.toString gives {namespace}local, and ResourceType.toString gives the type name.
        assertEquals("id: {urn:a}getWeatherInfo - type: document\n", manager.toString());
        assertNotNull(manager.get(id, document));
        assertNotNull(manager.remove(id, document));
        assertNull(manager.get(id, document));
    }

    @Test
    public void storedResourcesAndAnalyzersAreListedUntilCleared() throws Exception {
        manager.store(new Resource(new QName("bookFlight"), document, null));

        assertEquals(1, manager.getAllByResourceType(document).size());
        // ResourceType has no equals, so this holds only because document is the registered
        // analyzer's own instance.
        assertEquals(List.of(document), manager.getAllResourceType());
        manager.clear();
        assertEquals(0, manager.getNumberOfResources());
        // clear also drops the analyzers, so the type name no longer resolves.
        assertNull(manager.findResourceType("document"));
    }

    @Test
    public void findSearchesTheRequestedTypeOnlyOrEveryType() throws Exception {
        // A storage built on its own, apart from the manager, so only this test's resource is
        // searched.
        StorageServiceImpl storage = new StorageServiceImpl(new Configuration());
        storage.store(new Resource(new QName("checkStockQuote"), document, null));

        assertEquals(1, storage.find("stock quote", document).size());
        // A fresh ResourceType named "other" holds nothing here, so even the matching query finds
        // nothing.
        assertEquals(0, storage.find("stock quote", new ResourceType("other")).size());
        assertEquals(1, storage.find("stock quote", null).size());
        assertEquals(0, storage.find("weather", null).size());
    }

    @Test
    public void detectSyntaxSimilarityAcceptsNearWordsOnly() {
        // The first query differs from the id's words only by the missing letter in "wether"; the
        // second query shares no word with the id.
        assertTrue(manager.detectSyntaxSimilarity("get wether info", "getWeatherInfo"));
        assertFalse(manager.detectSyntaxSimilarity("stock quote", "getWeatherInfo"));
    }

    @Test(expected = GovException.class)
    public void anUnknownSimilarityTypeIsAGovException() throws Exception {
        // Construction itself fails with GovException, so the similarity type is checked when the
        // storage is built.
        new StorageServiceImpl(new Configuration() {
            @Override
            public String getEasiersbsSyntacticSimilarityType() {
                return "unknown";
            }
        });
    }

    @Test(expected = GovException.class)
    public void aSecondAnalyzerOfTheSameTypeIsAGovException() throws Exception {
        // create has already registered a document analyzer, so this second one fails.
        manager.addResourceAnalyzerService(new DocumentResourceAnalyzerService());
    }
}
