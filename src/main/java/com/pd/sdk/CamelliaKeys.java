/*
 * Maps a Camellia key to an AlgorithmIdentifier for the matching Camellia key-wrap OID, chosen by
 * key length.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ntt.NTTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.params.KeyParameter;

public class CamelliaKeys
{
    public static AlgorithmIdentifier wrapperFor(KeyParameter key)
    {
        // Converts byte length to bits: a 24-byte key gives 192 and selects the 192-bit wrap OID.
        int    keySize = key.getKey().length * 8;
        ASN1ObjectIdentifier cpOid;
        if (keySize == 128)
        {
            cpOid = NTTObjectIdentifiers.id_camellia128_wrap;
        }
        else if (keySize == 192)
        {
            cpOid = NTTObjectIdentifiers.id_camellia192_wrap;
        }
        else if (keySize == 256)
        {
            cpOid = NTTObjectIdentifiers.id_camellia256_wrap;
        }
        else
        {
            // Any other length, such as a 20-byte key giving 160 bits, is rejected.
            throw new IllegalArgumentException("illegal keysize in Camellia");
        }

        return new AlgorithmIdentifier(cpOid);
    }
}
