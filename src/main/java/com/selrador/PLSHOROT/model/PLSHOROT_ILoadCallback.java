/*
 * Load callback: success carries no result, failure passes the Exception.
 */
package com.selrador.PLSHOROT.model;

public interface PLSHOROT_ILoadCallback {

    void onSuccess();

    void onFailure(Exception error);

}
