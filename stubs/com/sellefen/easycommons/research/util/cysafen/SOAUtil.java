// Stand-in for the easycommons utilities: gives the XML reader and writer of a framework.
package com.sellefen.easycommons.research.util.cysafen;

import com.sellefen.cysafen.api.XmlObjectReader;
import com.sellefen.cysafen.api.XmlObjectWriter;

import java.util.function.Supplier;

public class SOAUtil {

    private static final SOAUtil INSTANCE = new SOAUtil();

    public static SOAUtil getInstance() {
        return INSTANCE;
    }

    public Supplier<XmlObjectReader> getReader(Object framework) {
        return XmlObjectReader::new;
    }

    public Supplier<XmlObjectWriter> getWriter(Object framework) {
        return XmlObjectWriter::new;
    }
}
