/*
 * Wraps a platform alert dialog whose window content is replaced by one of two layouts, with or
 * without a title, and offers setters for the title, message, buttons and an optional custom view.
 * The constructor shows the dialog at once and looks up the child views, so each setter works on a
 * dialog that is already visible. The custom view and the message share one area: adding a custom
 * view hides the message text.
 */
package com.solneria.util.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.solneria.util.R;
import com.pd.sdk.StringUtils;

@Keep
public class AlertDialog {

    private android.app.AlertDialog alertDialog;
    private Context mContext;

    private TextView titleView;
    private TextView messageView;
    private TextView btnCancel;
    private TextView btnOK;
    private View spaceView;
    private boolean hasTitle;
    private RelativeLayout customRL = null;
    private View customView = null;

    public AlertDialog(Context context) {
        this(context, true);
    }

    /**
     * When hasTitle is false the title view is never looked up and stays null, so setTitle is only
     * usable on dialogs built with hasTitle true.
     */
    public AlertDialog(Context context, boolean hasTitle) {
        mContext = context;
        alertDialog = new android.app.AlertDialog.Builder(context).create();
        // Showing first makes sure the window exists, so the layout set below replaces the
        // dialog's default content.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Clearing this flag lets views in the dialog, such as a custom input field, take focus
        // and bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (hasTitle) {
            window.setContentView(R.layout.alert_dialog_view);
            titleView = window.findViewById(R.id.alert_dialog_title);
        } else {
            window.setContentView(R.layout.alert_dialog_notitle_view);
        }
        messageView = window.findViewById(R.id.alert_dialog_message);
        btnCancel = window.findViewById(R.id.alert_dialog_cancel);
        btnOK = window.findViewById(R.id.alert_dialog_ok);
        spaceView = window.findViewById(R.id.alert_dialog_space);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public View getCustomView() {
        return customView;
    }

    public void seCancelable(boolean flag) {
        alertDialog.setCancelable(flag);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(String message, int gravity) {
        messageView.setGravity(gravity);
        messageView.setText(message);
    }

    public void setMessage(int stringId) {
        messageView.setText(stringId);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * If the layout has a cancel button, that button and the spacer become visible and OK gets the
     * right-hand background. Otherwise OK gets a background for a single button spanning both
     * sides, and the text and listener are not used.
     */
    public void setNegativeButton(String message, final View.OnClickListener listener) {
        if (btnCancel != null) {
            btnCancel.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            btnOK.setBackgroundResource(R.drawable.sl_alert_dialog_btn_right);
            btnCancel.setText(message);
            btnCancel.setOnClickListener(listener);
            btnOK.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sl_alert_dialog_btn_right));
        } else {
            btnOK.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sl_alert_dialog_btn_left_right));
        }

    }

    public void setPositiveButton(String message, final View.OnClickListener listener) {
        if (btnOK != null) {
            btnOK.setText(message);
            btnOK.setOnClickListener(listener);
        }
    }

    public void setPositiveButtonText(String title) {
        btnOK.setText(title);
    }

    public void setTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setTitle(int stringId) {
        if (stringId != 0) {
            titleView.setText(stringId);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * A null view is ignored. Any other view is added to the custom container, which is shown in
     * place of the message.
     */
    public void setView(View v) {
        if (v == null) {
            return;
        }

        customView = v;
        customRL = alertDialog.getWindow().findViewById(R.id.rl_alert_dialog_custom_view);
        customRL.addView(v);
        customRL.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    public void setView(int resource) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a root attaches the layout to the container and returns that root. So
        // customView holds the container, not the inflated layout's top view.
        customView = inflater.inflate(resource, customRL = alertDialog.getWindow().findViewById(R.id.rl_alert_dialog_custom_view));
        customRL.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }
}
