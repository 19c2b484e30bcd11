/*
 * Draws an ellipse for a React Native SVG element from four lengths set as React props. Each
 * setter parses its Dynamic into an SVGLength and calls invalidate, and getPath later resolves the
 * stored lengths into a closed oval path.
 */
package com.pd.sdk;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.horcrux.svg.RenderableView;
import com.horcrux.svg.SVGLength;

@SuppressLint("ViewConstructor")
public class EllipseView extends RenderableView {

    private SVGLength cx;
    private SVGLength cy;
    private SVGLength rx;
    private SVGLength ry;

    public EllipseView(ReactContext reactContext) {
        super(reactContext);
    }

    @Override
    public Path getPath(Canvas canvas, Paint paint) {
        Path path = new Path();
        // Horizontal values resolve against the width and vertical ones against the height, so
        // equal percentage rx and ry can still give an uneven ellipse.
        double x = relativeOnWidth(cx);
        double y = relativeOnHeight(cy);
        double radiusX = relativeOnWidth(rx);
        double radiusY = relativeOnHeight(ry);

        // The bounds span the center plus or minus each radius: cx 50, cy 30, rx 20, ry 10 give
        // left 30, top 20, right 70, bottom 40.
        RectF oval = new RectF((float) (x-radiusX), (float) (y-radiusY),
                (float) (x+radiusX), (float) (y+radiusY));
        path.addOval(oval, Path.Direction.CW);
        return path;
    }

    @ReactProp(name = "cx")
    public void setCx(Dynamic length) {
        cx = SVGLength.from(length);
        // invalidate asks for a redraw, so the new value is read the next time the path is built.
        invalidate();
    }

    @ReactProp(name = "cy")
    public void setCy(Dynamic length) {
        cy = SVGLength.from(length);
        invalidate();
    }

    @ReactProp(name = "rx")
    public void setRx(Dynamic length) {
        rx = SVGLength.from(length);
        invalidate();
    }

    @ReactProp(name = "ry")
    public void setRy(Dynamic length) {
        ry = SVGLength.from(length);
        invalidate();
    }
}
