/*
 * Stand-in for the maker's framework class of the same name, which no registry serves:
 * an exception as text for logs and messages.
 */
package com.igoodsale.framework.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GetErrorInfoFromException {

    /** The whole stack trace. */
    public static String getErrorInfoFromException(Exception e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** The exception and where it was thrown, on one line. */
    public static String getSimpleErrorInfoException(Exception e) {
        StackTraceElement[] trace = e.getStackTrace();
        return trace.length == 0 ? e.toString() : e + " at " + trace[0];
    }
}
