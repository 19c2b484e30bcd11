/* Stand-in for react-native-svg's com.horcrux.svg.ElementType (the library is not served): the kind of
 * one element of an SVG path. */
package com.horcrux.svg;

public enum ElementType {
    MOVE_TO_POINT,
    ADD_LINE_TO_POINT,
    ADD_QUAD_CURVE_TO_POINT,
    ADD_CURVE_TO_POINT,
    CLOSE_SUBPATH,
}
