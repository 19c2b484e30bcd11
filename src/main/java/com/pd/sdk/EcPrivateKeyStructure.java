package com.pd.sdk;

public class EcPrivateKeyStructure extends Asn1Object
{
    private Asn1Integer         version;
    private Asn1ByteString privateKey;
    private Asn1ByteString publicKey;
    private Asn1Parameters   parameters;

    /**
     * Elements are read by position: version, an optional tagged private key, the public key, then
     * the parameters. index tracks the next slot, so the public key sits at slot 1 or 2.
     */
    public EcPrivateKeyStructure(
            Asn1Sequence         seq)
    {
        version = (Asn1Integer)seq.getObjectAt(0);

        int index = 1;
        Asn1Encodable tmp;
        // The tag number is not checked here. Any tagged object in slot 1 is read as the private
        // key, using implicit tagging.
        if ((tmp = seq.getObjectAt(index)) instanceof Asn1TaggedObject) {
            Asn1TaggedObject object = (Asn1TaggedObject) tmp;
            privateKey = Asn1ByteString.getInstance(object, false);
            publicKey  = Asn1ByteString.getInstance(seq.getObjectAt(++index));
        } else {
            publicKey  = Asn1ByteString.getInstance(seq.getObjectAt(index));
        }
        parameters = (Asn1Parameters)seq.getObjectAt(++index);
    }

    public EcPrivateKeyStructure(
            Asn1ByteString   privateKey,
            Asn1ByteString   publicKey,
            Asn1Parameters parameters)
    {
        this.version = new Asn1Integer(0L);
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.parameters = parameters;
    }

    /**
     * This form has no private key. privateKey stays null, so toAsn1Primitive leaves the tagged
     * element out.
     */
    public EcPrivateKeyStructure(
            Asn1ByteString   publicKey,
            Asn1Parameters parameters)
    {
        this.version = new Asn1Integer(0L);
        this.publicKey = publicKey;
        this.parameters = parameters;
    }

    public static EcPrivateKeyStructure getInstance(
            Object  obj)
    {
        // An already decoded instance is returned as is, and null input gives null.
        if (obj instanceof EcPrivateKeyStructure)
        {
            return (EcPrivateKeyStructure)obj;
        }

        if (obj != null)
        {
            return new EcPrivateKeyStructure(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public static EcPrivateKeyStructure getInstance(
            Asn1TaggedObject    obj,
            boolean             explicit)
    {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector  v = new Asn1EncodableVector();

        v.add(version);

        if (privateKey != null)
        {
            // Implicit tag 0 mirrors the getInstance(object, false) read in the sequence
            // constructor.
            v.add(new DerTaggedObject(false, 0, privateKey));
        }

        v.add(publicKey);
        v.add(parameters);

        return new DerSequence(v);
    }

    public Asn1Parameters getParameters() {
        return parameters;
    }

    public Asn1ByteString getPrivateKey() {
        return privateKey;
    }

    public Asn1ByteString getPublicKey() {
        return publicKey;
    }

    public Asn1Integer getVersion() {
        return version;
    }
}
