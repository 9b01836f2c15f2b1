/*
 * Small replacement for ksoap2, which no package registry serves: only what the app calls.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A soap:Fault the service answered with; the message is its faultstring.
 */
public class SoapFault extends IOException {

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
