package dalravex.idcard;

import android.graphics.Bitmap;

import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXIDCardResult;

/**
 * Recognises an ID card in a still image through the engine: the result carries the card cut out
 * of the image, or is null when the engine finds no card.
 */
public class IDPhoto {

    public EXIDCardResult recognize(Bitmap photo) {
        int[] cardRect = new int[4];
        // A result of zero or less means no card was found, and cardRect is not read.
        if (DALRAVEXEngine.nativeRecoIDCardStillImage(photo, cardRect) <= 0) {
            return null;
        }
        EXIDCardResult result = new EXIDCardResult();
        // cardRect holds left, top, right and bottom. For (100, 50, 740, 450) the cut is 640x400,
        // and it must lie inside the photo.
        result.cardImage = Bitmap.createBitmap(photo, cardRect[0], cardRect[1], cardRect[2] - cardRect[0],
                cardRect[3] - cardRect[1]);
        return result;
    }
}
