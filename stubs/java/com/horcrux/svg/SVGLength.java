/* Stand-in for react-native-svg's com.horcrux.svg.SVGLength (the library is not served): a length as an
 * SVG prop gives it, a number of user units or a percentage of the canvas. */
package com.horcrux.svg;

import com.facebook.react.bridge.Dynamic;

public class SVGLength {

    final double value;
    final boolean percentage;

    private SVGLength(double value, boolean percentage) {
        this.value = value;
        this.percentage = percentage;
    }

    /** A JS number or numeric string is in user units, a string such as "50%" a percentage; null unsets. */
    public static SVGLength from(Dynamic dynamic) {
        switch (dynamic.getType()) {
            case Number:
                return new SVGLength(dynamic.asDouble(), false);
            case String:
                String text = dynamic.asString().trim();
                if (text.endsWith("%")) {
                    return new SVGLength(Double.parseDouble(text.substring(0, text.length() - 1)), true);
                }
                // A unit such as "10px" throws NumberFormatException here; react-native-svg
                // converts such units.
                return new SVGLength(Double.parseDouble(text), false);
            default:
                return null;
        }
    }
}
