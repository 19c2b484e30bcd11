/*
 * Draws a translucent black mask over everything outside a centred card frame, plus a white 4 px
 * outline around the frame. The public hidden flag is read on each onDraw, so changing it shows
 * only at the next redraw.
 */
package com.pd.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 身份证取景框: dims the camera preview around an ID-card-shaped frame (85.6 x 54 mm, turned to
 * the portrait page) and outlines it; draws nothing while hidden.
 */
public class CardOverlayView extends View {

    public boolean hidden;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CardOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hidden) {
            return;
        }
        // The frame is 80% of the view width, with the card's long side vertical. If that is
        // taller than 80% of the height, height limits it instead. Example: 1080 x 1920 gives 864
        // x 1369.6, which fits under 1536.
        float frameWidth = getWidth() * 0.8f;
        float frameHeight = frameWidth * 85.6f / 54f;
        if (frameHeight > getHeight() * 0.8f) {
            frameHeight = getHeight() * 0.8f;
            frameWidth = frameHeight * 54f / 85.6f;
        }
        float left = (getWidth() - frameWidth) / 2;
        float top = (getHeight() - frameHeight) / 2;
        RectF frame = new RectF(left, top, left + frameWidth, top + frameHeight);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles (above, below, left and right of the frame) cover the outside area
        // without overlapping.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
