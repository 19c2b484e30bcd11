/*
 * Shows a share sheet anchored to the bottom of the screen, with two tiles that pick
 * SHARE_MEDIA.WEIXIN or WEIXIN_CIRCLE as the target. It then sends a ShareVO to that target
 * through ShareHelper. A tile click stores its choice in shareMedia and tells the
 * OnMediaClickListener. The caller then calls shareContent or shareWithCallback, and both read
 * that field, so a tile must be clicked first.
 */
package com.solneria.rn.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.solneria.rn.R;
import com.pd.sdk.ShareHelper;
import com.pd.sdk.StringUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends DialogFragment {

    /**
     * Stays null until a tile is clicked. Both share methods pass it unchanged to ShareHelper.
     */
    private SHARE_MEDIA shareMedia;

    /**
     * Optional. When it is null, clicks still record shareMedia but nothing is notified.
     */
    private OnMediaClickListener mediaClickListener;

    public interface OnMediaClickListener {
        void onMediaSelected(SHARE_MEDIA media);

        void onDismiss();
    }

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    /**
     * Sends to whatever target the last click chose, with no result callback.
     */
    public void shareContent(ShareVO shareVO) {
        ShareHelper.getInstance().share(getActivity(), shareMedia, shareVO);
    }

    public void setMediaClickListener(OnMediaClickListener listener) {
        this.mediaClickListener = listener;
    }

    /**
     * A null shareVO becomes an empty one. A non-empty shareImage sends only shareImage and
     * thumbImage as an image share; otherwise the whole object goes through shareWithListener. For
     * example, new ShareVO(thumb, img) takes the image branch.
     */
    public void shareWithCallback(ShareVO shareVO, UMShareListener callback) {

        if (null == shareVO) {
            shareVO = new ShareVO();
        }

        if (StringUtils.isEmpty(shareVO.getShareImage())) {
            ShareHelper.getInstance().shareWithListener(getActivity(), shareMedia, shareVO, callback);
        } else {
            ShareHelper.getInstance().shareImage(getActivity(), shareMedia, shareVO.getShareImage(), shareVO.getThumbImage(), callback);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The layout is inflated with a null parent, so its root layout params are dropped and
        // onStart sizes the window instead.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share, null);

        builder.setView(view);

        Dialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Pins the sheet to the bottom; onStart then stretches it to full width.
        layoutParams.gravity = Gravity.BOTTOM;

        window.setAttributes(layoutParams);

        view.findViewById(R.id.ll_wxhy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click records the target and notifies the listener but never dismisses the
                // dialog itself, so closing it is left to the listener.
                shareMedia = SHARE_MEDIA.WEIXIN;
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaSelected(shareMedia);
                    mediaClickListener.onDismiss();
                }
            }
        });

        view.findViewById(R.id.ll_pyq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaSelected(shareMedia);
                    mediaClickListener.onDismiss();
                }
            }
        });

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires onDismiss again when the fragment is destroyed, so a listener can receive it after
        // a click has already sent one.
        if (mediaClickListener != null) {
            mediaClickListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, once the dialog window exists: full width, height fitted to the
        // content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Removes the window's default background so only the inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(null);
    }
}
