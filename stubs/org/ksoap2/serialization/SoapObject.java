// Stand-in for the ksoap2 client's SoapObject, which no registry here serves: an XML element as a
// namespace, a name and its properties (child elements) in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    private final List<String> propertyNames = new ArrayList<String>();
    private final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    void addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The first property of that name. */
    public Object getProperty(String name) {
        // A missing name reaches get(-1) and throws IndexOutOfBoundsException in this stub, not
        // ksoap2's own RuntimeException for an illegal property.
        return propertyValues.get(propertyNames.indexOf(name));
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }
}
