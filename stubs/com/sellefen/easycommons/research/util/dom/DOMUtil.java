// Stand-in for the easycommons utilities: gives namespace-aware DOM builder factories.
package com.sellefen.easycommons.research.util.dom;

import javax.xml.parsers.DocumentBuilderFactory;

public class DOMUtil {

    private static final DOMUtil INSTANCE = new DOMUtil();

    public static DOMUtil getInstance() {
        return INSTANCE;
    }

    public DocumentBuilderFactory getDocumentBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory;
    }
}
