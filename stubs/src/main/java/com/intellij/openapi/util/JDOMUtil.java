// Stand-in for the host IDE's class of the same name: reads XML into a JDOM element.
package com.intellij.openapi.util;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public final class JDOMUtil {
    private JDOMUtil() {
    }

    public static Element load(String xml) throws Exception {
        return new SAXBuilder().build(new StringReader(xml)).getRootElement();
    }
}
