/*
 * Small replacement for ksoap2, which no package registry serves: only what the app calls.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A SOAP 1.1 envelope: writes the request and reads the response.
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The whole request envelope as XML text. */
    public abstract String writeRequest();

    /** Reads a response envelope, the parser standing before its first tag. */
    public abstract void parseResponse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
