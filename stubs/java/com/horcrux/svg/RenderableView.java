/* Stand-in for react-native-svg's com.horcrux.svg.RenderableView (the library is not served): only the
 * members the app calls. A shape fills its path in black, SVG's default fill, and its lengths resolve
 * against the canvas it is drawn on: user units times the screen density, percentages of the canvas. */
package com.horcrux.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.facebook.react.bridge.ReactContext;

public abstract class RenderableView extends View {

    private final float scale;
    private int canvasWidth;
    private int canvasHeight;

    public RenderableView(ReactContext reactContext) {
        super(reactContext);
        scale = reactContext.getResources().getDisplayMetrics().density;
    }

    /** The shape's outline in canvas pixels. */
    public abstract Path getPath(Canvas canvas, Paint paint);

    @Override
    protected void onDraw(Canvas canvas) {
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(getPath(canvas, paint), paint);
    }

    public double relativeOnWidth(SVGLength length) {
        return relative(length, canvasWidth);
    }

    public double relativeOnHeight(SVGLength length) {
        return relative(length, canvasHeight);
    }

    /** A length along no axis, such as a radius: a percentage is of the canvas diagonal over the square root of 2. */
    public double relativeOnOther(SVGLength length) {
        return relative(length, Math.sqrt((canvasWidth * (double) canvasWidth + canvasHeight * (double) canvasHeight) / 2));
    }

    private double relative(SVGLength length, double canvasSize) {
        if (length == null) {
            return 0;
        }
        return length.percentage ? length.value / 100 * canvasSize : length.value * scale;
    }
}
