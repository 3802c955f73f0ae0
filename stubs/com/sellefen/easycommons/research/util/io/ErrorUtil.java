// Stand-in for the easycommons utilities: a stack trace as text.
package com.sellefen.easycommons.research.util.io;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorUtil {

    public static String printStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
