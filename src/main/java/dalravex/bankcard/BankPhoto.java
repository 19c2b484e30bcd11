/*
 * Lets the user pick an image from the gallery, decodes it at a reduced size, runs the native
 * bank-card recognizer on it in a background thread and passes the outcome to the activity through
 * showResult. The fields photoBitmap, cardInfo, recognized and progressDialog are shared:
 * handleImageResult sets them up, the worker thread fills cardInfo and recognized in recognize,
 * and the handler reads them once the worker posts its message. The expected order is openGallery,
 * then handleImageResult with the returned Intent. recognizeCard is a synchronous path that
 * returns a new info object but still overwrites recognized.
 */
package dalravex.bankcard;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class BankPhoto {

    private static final String TAG = "BankPhoto";

    private CardRecoActivity activity;

    private ProgressDialog progressDialog;
    private Bitmap photoBitmap = null;
    private EXBankCardInfo cardInfo ;
    /**
     * Set by recognize on the worker thread before the handler message is sent, then read in
     * handleMessage to choose between keeping and replacing cardInfo.
     */
    private boolean recognized;

    public BankPhoto(CardRecoActivity activity)
    {
        this.activity = activity;
        EXBankCardReco.nativeCheckSignature(activity.getApplicationContext());
        cardInfo = new EXBankCardInfo();
    }

    /**
     * Created with the no-argument Handler, so it runs on the looper of the thread that built this
     * object; the dialog dismissal and showResult therefore happen there rather than on the worker
     * thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            // Only this field's reference is dropped; the bitmap is not recycled, because cardInfo
            // may still hold it as its source or card image.
            if(photoBitmap!=null&&!photoBitmap.isRecycled())
            {
                photoBitmap = null;
            }

            // After a failed recognition cardInfo is replaced, so the next pick fills a fresh one.
            if (recognized) {
                if(cardInfo!=null)
                    activity.showResult(recognized,cardInfo);
            } else if (cardInfo!=null){
                activity.showResult(recognized,cardInfo);
                cardInfo = new EXBankCardInfo();
            }
        }
    };

    public EXBankCardInfo getCardInfo() {
        return cardInfo;
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent,
                4132);
    }

    /**
     * data and its URI must be non-null because they are used before the try block; any later
     * exception is only logged, so no dialog or result appears.
     */
    public void handleImageResult(Intent data) {
        Uri uri = data.getData();
        DebugLog.logInfo(uri.toString());

        ContentResolver cr = activity.getContentResolver();

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass that reads the size without allocating pixels; the stream is opened
            // again below because this decode consumes it.
            BitmapFactory.decodeStream(cr.openInputStream(uri),null,options);

            int w = options.outWidth;
            int h = options.outHeight;

            DebugLog.logTrace(" width: "+ w + " heigth:" + h);
            int inSampleSize = 1; // Default scale 1
            // Samples by the shorter side: 1600x1200 gives 1200/500 = 2, so about 800x600;
            // 1200x1000 gives 1000, not above the limit, so it stays full size.
            int size = w > h ? h : w;
            if (size > 1000) {
                inSampleSize = (int) (size / 500f); // Scale the shorter side down to about 500
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            photoBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri),null,options);


            DebugLog.logTrace("size: "+ photoBitmap.getByteCount() + " width: "+ photoBitmap.getWidth() + " heigth:" + photoBitmap.getHeight()+"inSampleSize:"+inSampleSize);

            // A failed decode leaves no dialog, thread or result.
            if(photoBitmap==null)
               return;

            progressDialog = ProgressDialog.show(activity, null, "正在识别，请稍候");

            // Recognition runs off the calling thread; the empty message tells the handler to show
            // the result.
            new Thread(){
                public void run() {
                    recognize(photoBitmap);
                    handler.sendEmptyMessage(0);
                }
            }.start();

        } catch (Exception e) {
            DebugLog.logWarn(e.getMessage());
        }
    }

    /**
     * Unlike recognize, this builds and returns a fresh info object, leaves cardInfo alone, and
     * reports failure by leaving cardImage unset.
     */
    public EXBankCardInfo recognizeCard(Bitmap bitmap){
        EXBankCardInfo info = new EXBankCardInfo();

        byte szImageFormat[] = new byte[4 * 1024];
        int pnFormatLen[] = new int[16];
        int pnCardRect[] = new int[4];

        // The native call writes result bytes into szImageFormat, their count into pnFormatLen[0],
        // and the card rectangle as left, top, right, bottom into pnCardRect.
        Bitmap resultBmp = EXBankCardReco.nativeRecoStillImage2(bitmap, 1, 1, szImageFormat, szImageFormat.length, pnFormatLen, pnCardRect);

        Bitmap cardImg = null;
        if (resultBmp != null) {
            try {
                // Width and height come from corner differences: a rectangle (100, 50, 700, 430)
                // yields a 600x380 crop; a bad rectangle throws and leaves cardImg null.
                cardImg = Bitmap.createBitmap(resultBmp, pnCardRect[0], pnCardRect[1], pnCardRect[2] - pnCardRect[0],
                        pnCardRect[3] - pnCardRect[1]);
            } catch (Exception e) {
            }
        }

        if (pnFormatLen[0] > 0 && cardImg != null) {
            recognized = EXBankCardReco.fillCardInfo(szImageFormat, pnFormatLen[0], info);
            info.cardImage = cardImg;

            if(bitmap!=null&&!bitmap.isRecycled())
                info.sourceImage=bitmap;

        }else{
            recognized = false;

            if(bitmap!=null&&!bitmap.isRecycled())
                info.sourceImage=bitmap;
        }
        return info;
    }

    private void recognize(Bitmap bitmap) {

        byte szImageFormat[] = new byte[4 * 1024];
        int pnFormatLen[] = new int[16];
        int pnCardRect[] = new int[4];

        Bitmap resultBmp = EXBankCardReco.nativeRecoStillImage2(bitmap, 1, 1, szImageFormat, szImageFormat.length, pnFormatLen, pnCardRect);
        
        // Falls back to the uncropped result when cropping fails
        Bitmap cardImg = resultBmp;

        if (resultBmp != null) {

            try {
                cardImg = Bitmap.createBitmap(resultBmp, pnCardRect[0], pnCardRect[1], pnCardRect[2] - pnCardRect[0],
                        pnCardRect[3] - pnCardRect[1]);
            } catch (Exception e) {
            }
        }

        Log.i(TAG, "rect:"+pnCardRect[0]+"*"+  pnCardRect[1]+"*"+ pnCardRect[2]+"*"+pnCardRect[3]);
        
        // Success needs both result bytes and an image; cardImg here is the crop or, if cropping
        // failed, the whole returned bitmap.
        if (pnFormatLen[0] > 0 && cardImg != null) {

            recognized = EXBankCardReco.fillCardInfo(szImageFormat, pnFormatLen[0], cardInfo);
            // With the keep-original setting, the whole decoded photo replaces the cropped card as
            // cardImage.
            if(BankManager.getInstance().isKeepOriginal())
                cardInfo.cardImage = bitmap;
            else
                cardInfo.cardImage = cardImg;

            if(recognized) {
                if(cardInfo.sourceImage!=null&&!cardInfo.sourceImage.isRecycled())
                    cardInfo.sourceImage=null;
                cardInfo.sourceImage = bitmap;
            }
        } else {
            recognized = false;

            if(cardInfo.sourceImage!=null&&!cardInfo.sourceImage.isRecycled())
                cardInfo.sourceImage=null;
            cardInfo.sourceImage = bitmap;
        }
    }

    /**
     * Only the signature check runs here; activity and cardInfo stay null, so the gallery and
     * recognize paths cannot be used on an object built this way.
     */
    public BankPhoto(Context context)
    {
        EXBankCardReco.nativeCheckSignature(context);
    }
}
