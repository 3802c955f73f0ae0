// Stand-in for the cysafen XML binding library: writes an XmlObject's XML to a stream.
package com.sellefen.cysafen.api;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class XmlObjectWriter {

    public void writeDocument(XmlObject object, OutputStream os) throws IOException {
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(object.document), new StreamResult(os));
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }
}
