package com.pd.sdk;

import java.util.Enumeration;

public class TaggedSequence
        extends EncodableObject
{
    private PointName                      distributionPoint;
    private Reasons                   reasons;
    private IssuerNames              cRLIssuer;

    /**
     * Tag 0 sets the distribution point, tag 1 the reasons and tag 2 the CRL issuer. Any other tag
     * throws IllegalArgumentException. Missing tags leave their field null, and a repeated tag
     * keeps its last value.
     */
    private TaggedSequence(SequenceObject seq)
    {
        Enumeration iter = seq.getObjects();
        while (iter.hasMoreElements())
        {
            TaggedObject tObj = (TaggedObject)iter.nextElement();
            switch (tObj.getTagNo())
            {
                case 0:
                    distributionPoint = PointName.getInstance(tObj.getObject());
                    break;
                case 1:
                    reasons = Reasons.getInstance(tObj.getObject());
                    break;
                case 2:
                    cRLIssuer = IssuerNames.getInstance(tObj.getObject());
                    break;
                default:
                    throw new IllegalArgumentException(
                            "illegal tag");
            }
        }
    }

    public TaggedSequence(PointName distributionPoint, Reasons reasons,
                          IssuerNames cRLIssuer)
    {
        this.distributionPoint = distributionPoint;
        this.reasons = reasons;
        this.cRLIssuer = cRLIssuer;
    }

    /**
     * An existing instance is returned as is and null gives null. Anything else must parse as a
     * SequenceObject.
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
            return new TaggedSequence(SequenceObject.getInstance(obj));
        }

        return null;
    }

    @Override
    public PrimitiveObject toASN1Primitive()
    {
        // Null fields are left out. The others are written in tag order 0, 1, 2, matching the tags
        // the parsing constructor expects.
        EncodableVector v = new EncodableVector();

        if (distributionPoint != null)
        {
            v.add(new TaggedElement(true, 0, distributionPoint.toASN1Primitive()));
        }

        if (reasons != null)
        {
            v.add(new TaggedElement(true, 1, reasons.toASN1Primitive()));
        }

        if (cRLIssuer != null)
        {
            v.add(new TaggedElement(true, 2, cRLIssuer.toASN1Primitive()));
        }

        return new EncodedSequence(v);
    }

    public PointName getDistributionPoint()
    {
        return distributionPoint;
    }

    public IssuerNames getCRLIssuer()
    {
        return cRLIssuer;
    }

    public Reasons getReasons()
    {
        return reasons;
    }
}
