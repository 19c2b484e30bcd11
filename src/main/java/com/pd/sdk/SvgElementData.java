/*
 * Pairs an SVG element type with its array of points, both held in public mutable fields.
 */
package com.pd.sdk;

import com.horcrux.svg.ElementType;
import com.horcrux.svg.Point;

public class SvgElementData {
    public ElementType type;
    public Point[] segments;

    public SvgElementData(ElementType type, Point[] segments) {
        this.type = type;
        this.segments = segments;
    }
}
