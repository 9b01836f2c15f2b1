/*
 * Asks a SOAP 1.1 web service for a list of frame names that match a given string, and returns
 * them as a String array. The request is sent over the network on the calling thread. Every
 * failure, whether transport, fault or parse, ends in an empty array rather than null or an
 * exception.
 */
package com.selrador.PLSHOROT.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PLSHOROT_URLsearch {


    /**
     * Built once when the class loads and shared by all calls; permitAll lifts every StrictMode
     * check for the thread that installs it.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String[] get_url_as_asked(String data) {
        // The SOAP call runs on the calling thread, so network-on-main-thread checks are lifted
        StrictMode.setThreadPolicy(policy);

        final String NAMESPACE = "ns_psmframelist";
        final String URL = "http://frames.example/psm/ws_psmframelist.asmx";
        final String METHOD_NAME = "get_frame_name_list";
        // Concatenates to "ns_psmframelist/get_frame_name_list", the SOAPAction value sent with
        // the request.
        final String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        PropertyInfo nameProperty = new PropertyInfo();
        nameProperty.setName("name");
        nameProperty.setValue(data);
        request.addProperty(nameProperty);

        envelope.setOutputSoapObject(request);
        // Turns on ksoap2's .NET-compatible serialization, which the ASMX endpoint expects.
        envelope.dotNet = true;
        final HttpTransportSE transportSE = new HttpTransportSE(URL);
        try {
            // Network and parse errors are only printed, so execution still reaches getResponse,
            // which then fails and returns the empty array below.
            transportSE.call(SOAP_ACTION, envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        String[] frameNames = new String[0];
        try {
            // Any problem here, such as a fault, a null response or a non-SoapObject result, is
            // caught below and turned into a zero-length array.
            SoapObject resSoap = (SoapObject) envelope.getResponse();

            // One slot per child property; for example, a response with 3 children yields 3
            // strings, holding properties 0 to 2 in order.
            frameNames = new String[resSoap.getPropertyCount()];
            for (int i = 0; i < resSoap.getPropertyCount(); i++) {
                frameNames[i] = (resSoap.getProperty(i)).toString();
            }
        } catch (SoapFault e) {
            frameNames = new String[0];
        } catch (Exception e) {
            frameNames = new String[0];
        }
        return frameNames;
    }
}
