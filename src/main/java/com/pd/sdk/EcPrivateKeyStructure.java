/*
 * ASN.1 sequence model holding a version integer, an optional private-key octet string under
 * implicit tag 0, a public-key octet string and a parameters element. It can be parsed from a
 * sequence, reached through getInstance from any object ASN1Sequence accepts, or built from parts
 * with version 0. toASN1Primitive writes the fields back in the same order the sequence
 * constructor reads them.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

public class EcPrivateKeyStructure extends ASN1Object
{
    private ASN1Integer         version;
    private ASN1OctetString privateKey;
    private ASN1OctetString publicKey;
    private ASN1Encodable   parameters;

    public EcPrivateKeyStructure(
            ASN1Sequence         seq)
    {
        // Element 0 must already be an ASN1Integer; any other type fails this cast with
        // ClassCastException.
        version = (ASN1Integer)seq.getObjectAt(0);

        // index tracks the read position, so a tagged private key shifts the later fields by one
        // slot. With the tag, the public key and parameters sit at 2 and 3; without it, they sit
        // at 1 and 2.
        int index = 1;
        ASN1Encodable element;
        if ((element = seq.getObjectAt(index)) instanceof ASN1TaggedObject) {
            ASN1TaggedObject tagged = (ASN1TaggedObject) element;
            privateKey = ASN1OctetString.getInstance(tagged, false);
            publicKey  = ASN1OctetString.getInstance(seq.getObjectAt(++index));
        } else {
            publicKey  = ASN1OctetString.getInstance(seq.getObjectAt(index));
        }
        // Parameters are taken as the element right after the public key, with no type check.
        parameters = seq.getObjectAt(++index);
    }

    public EcPrivateKeyStructure(
            ASN1OctetString   privateKey,
            ASN1OctetString   publicKey,
            ASN1Encodable parameters)
    {
        this.version = new ASN1Integer(0L);
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.parameters = parameters;
    }

    /**
     * This form has no private key. privateKey stays null, so toASN1Primitive leaves the tagged
     * element out.
     */
    public EcPrivateKeyStructure(
            ASN1OctetString   publicKey,
            ASN1Encodable parameters)
    {
        this.version = new ASN1Integer(0L);
        this.publicKey = publicKey;
        this.parameters = parameters;
    }

    /**
     * An existing instance is returned unchanged and null gives null. Anything else goes through
     * ASN1Sequence.getInstance, which throws IllegalArgumentException for objects it cannot turn
     * into a sequence.
     */
    public static EcPrivateKeyStructure getInstance(
            Object  obj)
    {
        if (obj instanceof EcPrivateKeyStructure)
        {
            return (EcPrivateKeyStructure)obj;
        }

        if (obj != null)
        {
            return new EcPrivateKeyStructure(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * explicit chooses whether the sequence is read from inside the tag or whether the tag
     * replaces the sequence's own tag.
     */
    public static EcPrivateKeyStructure getInstance(
            ASN1TaggedObject    obj,
            boolean             explicit)
    {
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector  v = new ASN1EncodableVector();

        v.add(version);

        if (privateKey != null)
        {
            // Implicit tag 0 mirrors the getInstance(tagged, false) read in the sequence
            // constructor.
            v.add(new DERTaggedObject(false, 0, privateKey));
        }

        v.add(publicKey);
        v.add(parameters);

        return new DERSequence(v);
    }

    public ASN1Encodable getParameters() {
        return parameters;
    }

    public ASN1OctetString getPrivateKey() {
        return privateKey;
    }

    public ASN1OctetString getPublicKey() {
        return publicKey;
    }

    public ASN1Integer getVersion() {
        return version;
    }
}
