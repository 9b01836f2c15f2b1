/*
 * Small replacement for ksoap2, which no package registry serves: only what the app calls.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a SOAP 1.1 envelope over HTTP and reads the reply into the same envelope.
 */
public class HttpTransportSE {

    /**
     * Connect and read timeouts are both fixed at 20 seconds in this stub; the library's
     * HttpTransportSE also has a constructor that takes the timeout, and this stub has no such
     * constructor.
     */
    private static final int TIMEOUT = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Sends the envelope's request; a fault reply (HTTP 500) is read into the envelope too. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.writeRequest().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int status = connection.getResponseCode();
            InputStream in;
            if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                in = connection.getErrorStream();
            } else if (status == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
            } else {
                throw new IOException("HTTP " + status + " from " + url);
            }
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            envelope.parseResponse(parser);
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
