/*
 * Turns an encoded elliptic-curve point into a java.security ECPoint in three steps: it rebuilds
 * the JCA curve as a Bouncy Castle curve, lets that curve decode the bytes, and converts the
 * decoded point back to the JCA form. Prime fields and characteristic-two fields are handled in
 * separate branches.
 */
package com.pd.sdk;

import org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util;
import org.bouncycastle.math.ec.ECCurve;

import java.math.BigInteger;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class EcPointDecoder {
    /**
     * 根据椭圆曲线和数据解析出椭圆曲线点
     *
     * @param curve Java的椭圆曲线
     * @param data  用于表示椭圆曲线点的字节数组
     * @return 椭圆曲线点
     */
    public static ECPoint decodePoint(EllipticCurve curve, byte[] data) {
        java.security.spec.ECField field = curve.getField();
        BigInteger a = curve.getA();
        BigInteger b = curve.getB();
        ECCurve ecCurve;

        if (field instanceof ECFieldFp) {
            ecCurve = new ECCurve.Fp(
                    ((ECFieldFp) field).getP(), a, b);
        } else {
            // Characteristic two field.
            ECFieldF2m f2m = (ECFieldF2m) field;
            int m = f2m.getM();
            int[] midTerms = f2m.getMidTermsOfReductionPolynomial();
            // A three-element mid-term array describes a pentanomial and is passed highest term
            // first (indexes 2, 1, 0); any other length is treated as a trinomial that uses only
            // its first term.
            if (midTerms.length == 3)
                ecCurve = new ECCurve.F2m(
                        m, midTerms[2], midTerms[1], midTerms[0], a, b);
            else
                ecCurve = new ECCurve.F2m(
                        m, midTerms[0], a, b);
        }

        return EC5Util.convertPoint(ecCurve.decodePoint(data));
    }
}
