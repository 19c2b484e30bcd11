/*
 * Callback interface that receives either an EXBankCardInfo result on success or an integer code
 * and message on failure.
 */
package com.pd.sdk;

import dalravex.bankcard.EXBankCardInfo;

public interface BankCardCallback {
    void success(EXBankCardInfo result);
    void fail(int code, String info);
}
