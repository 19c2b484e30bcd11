/*
 * Holds the three optional parts of an X.509 CRL distribution point (a point name, reason flags
 * and issuer names) and converts them to and from an ASN.1 sequence. getInstance parses a sequence
 * through the private constructor, which fills each field from an explicitly tagged element.
 * toASN1Primitive writes the set fields back with the same tags, so parsing its output restores
 * the same values.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.ReasonFlags;

import java.util.Enumeration;

public class TaggedSequence
        extends ASN1Object
{
    private DistributionPointName                      distributionPoint;
    private ReasonFlags                   reasons;
    private GeneralNames              cRLIssuer;

    private TaggedSequence(ASN1Sequence seq)
    {
        // Every element must be a tagged object, or the cast throws. Tag 0, 1 or 2 selects the
        // field and any other tag throws. A repeated tag overwrites the earlier value, and a tag
        // that never appears leaves its field null.
        Enumeration iter = seq.getObjects();
        while (iter.hasMoreElements())
        {
            ASN1TaggedObject tObj = (ASN1TaggedObject)iter.nextElement();
            switch (tObj.getTagNo())
            {
                case 0:
                    distributionPoint = DistributionPointName.getInstance(tObj.getExplicitBaseObject());
                    break;
                case 1:
                    reasons = new ReasonFlags(ASN1BitString.getInstance(tObj.getExplicitBaseObject()));
                    break;
                case 2:
                    cRLIssuer = GeneralNames.getInstance(tObj.getExplicitBaseObject());
                    break;
                default:
                    throw new IllegalArgumentException(
                            "illegal tag");
            }
        }
    }

    /**
     * Any argument may be null; null parts are left out when encoding.
     */
    public TaggedSequence(DistributionPointName distributionPoint, ReasonFlags reasons,
                          GeneralNames cRLIssuer)
    {
        this.distributionPoint = distributionPoint;
        this.reasons = reasons;
        this.cRLIssuer = cRLIssuer;
    }

    /**
     * An existing instance is returned as is and null gives null. Anything else must parse as
     * an ASN1Sequence.
     */
    public static TaggedSequence getInstance(
            Object obj)
    {
        if (obj instanceof TaggedSequence)
        {
            return (TaggedSequence)obj;
        }
        else if (obj != null)
        {
            return new TaggedSequence(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        // Fields are written in tag order 0, 1, 2 with explicit tagging, matching how the
        // constructor unwraps them. Null fields are skipped, so an instance with all fields null
        // encodes as an empty sequence.
        ASN1EncodableVector v = new ASN1EncodableVector();

        if (distributionPoint != null)
        {
            v.add(new DERTaggedObject(true, 0, distributionPoint.toASN1Primitive()));
        }

        if (reasons != null)
        {
            v.add(new DERTaggedObject(true, 1, reasons.toASN1Primitive()));
        }

        if (cRLIssuer != null)
        {
            v.add(new DERTaggedObject(true, 2, cRLIssuer.toASN1Primitive()));
        }

        return new DERSequence(v);
    }

    public DistributionPointName getDistributionPoint()
    {
        return distributionPoint;
    }

    public GeneralNames getCRLIssuer()
    {
        return cRLIssuer;
    }

    public ReasonFlags getReasons()
    {
        return reasons;
    }
}
