package com.pd.sdk;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;

/**
 * Digest contract with an added init step that takes key parameters. Buffer-length problems are
 * reported through Bouncy Castle's DataLengthException.
 */
public interface Digest
{
    /**
     * Return the name of the algorithm the digest implements.
     *
     * @return the name of the algorithm the digest implements.
     */
    String getAlgorithmName();

    /**
     * Return the size, in bytes, of the digest produced by this message digest.
     *
     * @return the size, in bytes, of the digest produced by this message digest.
     */
    int getDigestSize();

    /**
     * Update the message digest with a single byte.
     *
     * @param in the input byte to be entered.
     */
    void update(byte in) throws IllegalStateException;

    /**
     * Update the message digest with a block of bytes.
     *
     * @param in the byte array containing the data.
     * @param inOff the offset into the byte array where the data starts.
     * @param len the length of the data.
     */
    void update(byte[] in, int inOff, int len) throws DataLengthException, IllegalStateException;

    /**
     * Close the digest, producing the final digest value.
     *
     * @param out the array the digest is to be copied into.
     * @param outOff the offset into the out array the digest is to start at.
     */
    int doFinal(byte[] out, int outOff) throws DataLengthException, IllegalStateException;

    /**
     * Reset the digest back to it's initial state.
     */
    void reset();

    /**
     * Supplies key parameters to the digest. Parameters the implementation cannot use are rejected
     * with IllegalArgumentException.
     */
    void init(CipherParameters params) throws IllegalArgumentException;
}
