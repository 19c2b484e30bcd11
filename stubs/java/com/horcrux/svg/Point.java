/* Stand-in for react-native-svg's com.horcrux.svg.Point (the library is not served): a point of an SVG path. */
package com.horcrux.svg;

public class Point {

    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
