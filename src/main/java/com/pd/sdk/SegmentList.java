package com.pd.sdk;

import com.adobe.xmp.impl.xpath.XMPPathSegment;

import java.util.ArrayList;
import java.util.List;

public class SegmentList {

    public static final int STEP_ROOT_PROP = 1;

    public static final int STRUCT_FIELD_STEP = 1;

    public static final int QUALIFIER_STEP = 2;

    public static final int ARRAY_INDEX_STEP = 3;

    public static final int ARRAY_LAST_STEP = 4;

    public static final int FIELD_SELECTOR_STEP = 6;

    public static final int QUAL_SELECTOR_STEP = 5;

    public static final int SCHEMA_NODE = Integer.MIN_VALUE;

    public static final int STEP_SCHEMA = 0;

    private List segments = new ArrayList(5);

    public void addSegment(XMPPathSegment segment) {
        segments.add(segment);
    }

    public XMPPathSegment getSegment(int index) {
        // An index outside 0 to count minus 1 throws IndexOutOfBoundsException.
        return (XMPPathSegment)segments.get(index);
    }

    public int getSegmentCount() {
        return segments.size();
    }

    // Joins the segments after the first one, putting a '/' before
    // each segment of kind 1 or 2
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Starting at 1 drops the first segment, so an empty or one-segment list yields an empty
        // string.
        for (int i=1;i<getSegmentCount();i++) {
            sb.append(getSegment(i));

            // The last segment is never followed by a separator, since there is no next kind to
            // test.
            if (i < getSegmentCount() - 1) {
                int nextKind = getSegment(i+1).getKind(); // kind of the next segment

                // STRUCT_FIELD_STEP equals STEP_ROOT_PROP, so either constant matches kind 1 here.
                if (nextKind == STRUCT_FIELD_STEP || nextKind == QUALIFIER_STEP) sb.append('/');
            }
        }


        return sb.toString();
    }
}
