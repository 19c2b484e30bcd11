/*
 * Renders an SVG circle as a React Native view. The cx, cy and r props are parsed into SVGLength
 * values, and each change invalidates the view. getPath then turns the stored lengths into a
 * clockwise circle path.
 */
package com.pd.sdk;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.horcrux.svg.RenderableView;
import com.horcrux.svg.SVGLength;

@SuppressLint("ViewConstructor")
public class CircleView extends RenderableView {
    public CircleView(ReactContext reactContext) {
        super(reactContext);
    }

    private SVGLength cx;
    private SVGLength cy;
    private SVGLength radius;

    @Override
    public Path getPath(Canvas canvas, Paint paint) {
        Path circlePath = new Path();
        // The centre coordinates resolve against width and height, and the radius resolves through
        // relativeOnOther. Each result is narrowed to float for Path.
        circlePath.addCircle((float) relativeOnWidth(cx), (float) relativeOnHeight(cy), (float) relativeOnOther(radius), Path.Direction.CW);
        return circlePath;
    }

    @ReactProp(name = "cx")
    public void setCx(Dynamic cx) {
        this.cx = SVGLength.from(cx);
        // Requests a redraw so that the next getPath uses the new value.
        invalidate();
    }

    @ReactProp(name = "cy")
    public void setCy(Dynamic cy) {
        this.cy = SVGLength.from(cy);
        invalidate();
    }

    @ReactProp(name = "r")
    public void setR(Dynamic r) {
        radius = SVGLength.from(r);
        invalidate();
    }
}
