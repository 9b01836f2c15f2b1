/*
 * Small replacement for ksoap2, which no package registry serves: only what the app calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Writes a SoapObject as a SOAP 1.1 request and keeps the body of the response.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Puts the method's children in the method's namespace, as .NET services expect. */
    public boolean dotNet;
    private SoapObject request;
    /** The first element of the response's Body, or the SoapFault it held; null before a response. */
    private Object bodyIn;

    /** version: only VER11 is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** The first property of the response body, or null when there is none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    public String writeRequest() {
        String tag = dotNet ? request.getName() : "n0:" + request.getName();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body><").append(tag)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.getNamespace())).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.getName()).append('>')
                    .append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getName()).append('>');
        }
        return xml.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
    }

    @Override
    public void parseResponse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                    && "Body".equals(parser.getName())) {
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    SoapObject body = readObject(parser, new StringBuilder());
                    bodyIn = ENV.equals(body.getNamespace()) && "Fault".equals(body.getName())
                            ? new SoapFault(faultstring(body)) : body;
                }
                return;
            }
        }
    }

    /** Reads the element the parser is on; its own text is appended to text. */
    private static SoapObject readObject(XmlPullParser parser, StringBuilder text)
            throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                PropertyInfo child = new PropertyInfo();
                child.setName(parser.getName());
                StringBuilder childText = new StringBuilder();
                SoapObject childObject = readObject(parser, childText);
                child.setValue(childObject.getPropertyCount() > 0 ? childObject : childText.toString());
                object.addProperty(child);
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return object;
    }

    private static String faultstring(SoapObject fault) {
        for (PropertyInfo property : fault.properties) {
            if ("faultstring".equals(property.getName())) {
                return property.getValue().toString();
            }
        }
        return "SOAP fault";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
