// Stand-in for the cysafen XML binding library: reads a DOM document into an XmlObject.
package com.sellefen.cysafen.api;

import org.w3c.dom.Document;

public class XmlObjectReader {

    public XmlObject readDocument(Document doc) {
        return new XmlObject((Document) doc.cloneNode(true));
    }
}
