/*
 * Small replacement for ksoap2, which no package registry serves: only what the app calls.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * An XML element with child elements: a request's method, or a part of a response. Each child
 * is a property whose value is a SoapObject or, for an element without children, its text.
 */
public class SoapObject {

    private final String namespace;
    private final String name;
    final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public void addProperty(PropertyInfo property) {
        properties.add(property);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }
}
