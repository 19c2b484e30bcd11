/*
 * Defines a tree of ASN.1 object identifiers, each constant built by appending arcs to an earlier
 * one, so every value sits under 0.4.0.127.0.7.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Object identifiers under the arc 0.4.0.127.0.7.
 */
public interface BsiOids
{
    /**
     * Root of every other constant here; interface fields are implicitly public, static and final.
     */
    ASN1ObjectIdentifier
        BSI_ARC = new ASN1ObjectIdentifier("0.4.0.127.0.7");

    /**
     * Each initialiser reads a constant declared above it, so the order must hold; ARC_4_1_3
     * resolves to 0.4.0.127.0.7.1.1.4.1.3.
     */
    ASN1ObjectIdentifier
    ARC_1_1 = BSI_ARC.branch("1.1"),
    ARC_4_1 = ARC_1_1.branch("4.1"),
    ARC_4_1_1 = ARC_4_1.branch("1"),
    ARC_4_1_2 = ARC_4_1.branch("2"),
    ARC_4_1_3 = ARC_4_1.branch("3"),
    ARC_4_1_4 = ARC_4_1.branch("4"),
    ARC_4_1_5 = ARC_4_1.branch("5"),
    ARC_4_1_6 = ARC_4_1.branch("6");

    /**
     * Parents can come from the earlier group: ARC_5_2 is ARC_5_1 plus 2, giving
     * 0.4.0.127.0.7.1.1.5.1.2, and ARC_1_1_1_3 is 0.4.0.127.0.7.1.1.3.
     */
    ASN1ObjectIdentifier
    ARC_1 = BSI_ARC.branch("1"),
    ARC_5_1 = ARC_1_1.branch("5.1"),
    ARC_5_1_1 = ARC_5_1.branch("1"),
    ARC_5_1_1_1 = ARC_5_1_1.branch("1"),
    ARC_5_1_1_2 = ARC_5_1_1.branch("2"),
    ARC_5_1_1_3 = ARC_5_1_1.branch("3"),
    ARC_5_1_1_4 = ARC_5_1_1.branch("4"),
    ARC_5_1_1_5 = ARC_5_1_1.branch("5"),
    ARC_5_1_1_6 = ARC_5_1_1.branch("6"),
    ARC_5_2 = ARC_5_1.branch("2"),
    ARC_5_2_1 = ARC_5_2.branch("1"),
    ARC_5_2_2 = ARC_5_2.branch("2"),
    ARC_5_2_3 = ARC_5_2.branch("3"),
    ARC_5_2_4 = ARC_5_2.branch("4"),
    ARC_1_1_1 = ARC_1.branch("1"),
    ARC_1_1_1_1 = ARC_1_1_1.branch("1"),
    ARC_1_1_1_2 = ARC_1_1_1.branch("2"),
    ARC_1_1_1_3 = ARC_1_1_1.branch("3");
}
