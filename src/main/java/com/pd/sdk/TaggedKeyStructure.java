/*
 * ASN.1 sequence model with an object identifier, an octet string, a further element and an
 * optional sequence carried under explicit tag 0. Parsing goes through getInstance, which reuses
 * an existing instance or wraps anything ASN1Sequence accepts. toASN1Primitive writes the fields
 * back in the order the private constructor reads them.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

public class TaggedKeyStructure extends ASN1Object
{
    private ASN1ObjectIdentifier identifier;
    private ASN1OctetString firstValue;
    private ASN1Encodable secondValue;
    private ASN1Sequence taggedValue;

    private TaggedKeyStructure(
            ASN1Sequence seq)
    {
        this.identifier = ASN1ObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.firstValue = ASN1OctetString.getInstance(seq.getObjectAt(1));
        // The third element is kept as-is, with no type check.
        this.secondValue = (ASN1Encodable)seq.getObjectAt(2);
        // A fourth element is read as an explicitly tagged sequence, and a fourth element that is
        // not tagged fails the cast. Elements after the fourth are ignored.
        if (seq.size() > 3)
        {
            this.taggedValue = ASN1Sequence.getInstance((ASN1TaggedObject)seq.getObjectAt(3), true);
        }
    }

    public TaggedKeyStructure(
            ASN1ObjectIdentifier identifier,
            ASN1OctetString firstValue,
            ASN1Encodable secondValue,
            ASN1Sequence taggedValue)
    {
        this.identifier = identifier;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.taggedValue = taggedValue;
    }

    public static TaggedKeyStructure getInstance(
            Object obj)
    {
        if (obj instanceof TaggedKeyStructure)
        {
            return (TaggedKeyStructure)obj;
        }

        if (obj != null)
        {
            return new TaggedKeyStructure(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * explicit chooses whether the sequence sits inside the tag or is implied by it.
     */
    public static TaggedKeyStructure getInstance(
            ASN1TaggedObject obj,
            boolean           explicit)
    {
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector  v = new ASN1EncodableVector();

        v.add(identifier);

        v.add(firstValue);
        v.add(secondValue);

        if (taggedValue != null)
        {
            // Explicit tagging here matches the getInstance(tagged, true) read during parsing, so
            // encoding and decoding round-trip.
            v.add(new DERTaggedObject(true, 0, taggedValue));
        }

        return new DERSequence(v);
    }

    public ASN1Sequence getTaggedValue() {
        return taggedValue;
    }

    public ASN1Encodable getSecondValue() {
        return secondValue;
    }

    public ASN1OctetString getFirstValue() {
        return firstValue;
    }

    public ASN1ObjectIdentifier getIdentifier() {
        return identifier;
    }
}
