package com.pd.sdk;

public class CamelliaKeys
{
    public static WrapAlgorithm wrapperFor(RawKey key)
    {
        // Size in bits from the raw byte length, e.g. 16 bytes gives 128; only 128, 192 and 256
        // are accepted.
        int    keySize = key.getBytes().length * 8;
        ObjectId cpOid;
        if (keySize == 128)
        {
            cpOid = CamelliaWrapOids.WRAP_128;
        }
        else if (keySize == 192)
        {
            cpOid = CamelliaWrapOids.WRAP_192;
        }
        else if (keySize == 256)
        {
            cpOid = CamelliaWrapOids.WRAP_256;
        }
        else
        {
            throw new IllegalArgumentException("illegal keysize in Camellia");
        }

        return new WrapAlgorithm(cpOid);
    }
}
