/*
 * Callback interface that receives either an EXIDCardResult on success or an integer code and
 * message on failure.
 */
package com.pd.sdk;

import dalravex.exocrengine.EXIDCardResult;

public interface IdCardCallback {

    void success(EXIDCardResult result);

    void fail( int code,  String info);

}
