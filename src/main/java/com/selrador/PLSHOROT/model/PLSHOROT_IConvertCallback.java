/*
 * Conversion callback: success passes the resulting File, failure passes the Exception.
 */
package com.selrador.PLSHOROT.model;

import java.io.File;

public interface PLSHOROT_IConvertCallback {

    void onSuccess(File convertedFile);

    void onFailure(Exception error);

}
