package com.pd.sdk;

public class TaggedKeyStructure extends Asn1Object
{
    private Asn1Identifier identifier;
    private Asn1ByteString firstValue;
    private Asn1Value secondValue;
    private Asn1Sequence taggedValue;

    /**
     * Elements are read by position: identifier, byte string, value, and an optional tagged
     * sequence at slot 3. Elements after slot 3 are ignored.
     */
    private TaggedKeyStructure(
            Asn1Sequence seq)
    {
        this.identifier = Asn1Identifier.getInstance(seq.getObjectAt(0));
        this.firstValue = Asn1ByteString.getInstance(seq.getObjectAt(1));
        this.secondValue = (Asn1Value)seq.getObjectAt(2);
        if (seq.size() > 3)
        {
            // Explicit tagging: the sequence is nested inside the tag. The tag number is not
            // checked.
            this.taggedValue = Asn1Sequence.getInstance((Asn1TaggedObject)seq.getObjectAt(3), true);
        }
    }

    /**
     * taggedValue may be null, and it is then left out of the encoding.
     */
    public TaggedKeyStructure(
            Asn1Identifier identifier,
            Asn1ByteString firstValue,
            Asn1Value secondValue,
            Asn1Sequence taggedValue)
    {
        this.identifier = identifier;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.taggedValue = taggedValue;
    }

    public static TaggedKeyStructure getInstance(
            Object obj)
    {
        // An already decoded instance is returned as is, and null input gives null.
        if (obj instanceof TaggedKeyStructure)
        {
            return (TaggedKeyStructure)obj;
        }

        if (obj != null)
        {
            return new TaggedKeyStructure(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public static TaggedKeyStructure getInstance(
            Asn1TaggedObject obj,
            boolean           explicit)
    {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector  v = new Asn1EncodableVector();

        v.add(identifier);

        v.add(firstValue);
        v.add(secondValue);

        if (taggedValue != null)
        {
            // Explicit tag 0 mirrors the decoding, so a structure without a tagged value encodes
            // to three elements.
            v.add(new DerTaggedObject(true, 0, taggedValue));
        }

        return new DerSequence(v);
    }

    public Asn1Sequence getTaggedValue() {
        return taggedValue;
    }

    public Asn1Value getSecondValue() {
        return secondValue;
    }

    public Asn1ByteString getFirstValue() {
        return firstValue;
    }

    public Asn1Identifier getIdentifier() {
        return identifier;
    }
}
