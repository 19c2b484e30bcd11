package com.pd.sdk;

import com.horcrux.svg.ElementType;

/**
 * One SVG element's type paired with its path points.
 */
public class SvgElementData {
    public ElementType type;
    public SvgPathPoint[] segments;

    public SvgElementData(ElementType type, SvgPathPoint[] segments) {
        this.type = type;
        this.segments = segments;
    }
}
