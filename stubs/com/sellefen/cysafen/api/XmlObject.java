// Stand-in for the cysafen XML binding library: an XML model object, here one read from a DOM document.
package com.sellefen.cysafen.api;

import org.w3c.dom.Document;

public class XmlObject {

    final Document document;

    XmlObject(Document document) {
        this.document = document;
    }
}
