package com.pd.sdk;

import com.adobe.xmp.impl.xpath.XMPPathSegment;

import java.util.ArrayList;
import java.util.List;

public class SegmentList {

    public static final int KIND_ONE = 1;

    public static final int KIND_ONE_ALT = 1;

    public static final int KIND_TWO = 2;

    public static final int KIND_THREE = 3;

    public static final int KIND_FOUR = 4;

    public static final int KIND_SIX = 6;

    public static final int KIND_FIVE = 5;

    public static final int KIND_MIN = Integer.MIN_VALUE;

    public static final int KIND_ZERO = 0;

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

                // KIND_ONE_ALT equals KIND_ONE, so either constant matches kind 1 here.
                if (nextKind == KIND_ONE_ALT || nextKind == KIND_TWO) sb.append('/');
            }
        }


        return sb.toString();
    }
}
