/*
 * Shows a bottom popup menu of text rows over an activity and reports the chosen row's text to a
 * listener. getInstance stores the activity in a static field, and the chained setters give the
 * items, the listener and the cancel-row choice. create then inflates the layout and builds the
 * popup, and show displays it and dims the activity window. These calls must run in that order.
 * Closing the popup restores the window and drops the popup, so each showing needs getInstance and
 * create again.
 */
package com.solneria.util.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import com.solneria.util.R;
import com.pd.sdk.TitleItemView;
import com.pd.sdk.ScreenUtil;

/**
 * All callers share one instance. The items, listener and showCancel flag carry over from
 * earlier uses until they are set again; the activity and its views are dropped when the popup
 * closes.
 */
@Keep
public class BottomDialog {

    public interface ItemClickListener {
        void onItemClick(String value);
    }

    private String[] messageArray;
    private LinearLayout llItem;
    private PopupWindow mPopupWindow;
    /**
     * Static so getInstance can set it before returning the shared instance. addView, addClose and
     * create all read it, and it is null after a dismiss.
     */
    private static Activity context;
    private ItemClickListener itemClickListener;
    private Window window;
    private WindowManager.LayoutParams params;
    private boolean showCancel = true;

    public static BottomDialog getInstance(Activity activity) {
        context = activity;
        return InstanceHolder.INSTANCE;
    }

    private BottomDialog() {

    }

    public BottomDialog setMessageArray(String[] messageArray) {
        this.messageArray = messageArray;
        return this;
    }

    public BottomDialog setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Needs messageArray set and llItem created by create. Rows are added in array order, followed
     * by the cancel row if it is enabled.
     */
    private void initPopWindow() {
        for (int i = 0; i < messageArray.length; i++) {
            addView(i, messageArray[i]);
        }

        if (showCancel) {
            addClose();
        }
    }

    public BottomDialog showCancel(boolean show) {
        showCancel = show;
        return this;
    }

    /**
     * The index only decides the divider: with three items, index 2 is last and gets no line. A
     * click passes the row text to the listener, which must be set, and then closes the popup.
     */
    public void addView(int index, final String name) {
        TitleItemView itemView = new TitleItemView(context);
        itemView.setTitleText(name);
        itemView.setIsShowLine(index != messageArray.length - 1);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(name);
                mPopupWindow.dismiss();
            }
        });
        llItem.addView(itemView);
    }

    /**
     * The cancel row sits in its own centered container with 20 pixels of top padding over color
     * C16, which sets it apart from the items. Its click reports the same label text to the
     * listener.
     */
    private void addClose() {
        TitleItemView itemView = new TitleItemView(context);
        itemView.setTitleText("取消");
        itemView.setTitleColor(R.color.C8);
        itemView.setIsShowLine(false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                itemClickListener.onItemClick("取消");
                mPopupWindow.dismiss();
            }
        });

        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(linearLayoutParams);
        itemView.setLayoutParams(linearLayoutParams);
        mLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.C16));
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setPadding(0, 20, 0, 0);
        mLinearLayout.addView(itemView);
        llItem.addView(mLinearLayout);
    }

    public void create() {
        window = context.getWindow();
        params = context.getWindow().getAttributes();
        View view = View.inflate(context, R.layout.bottom_dialog_view, null);
        llItem = view.findViewById(R.id.ll_item);

        initPopWindow();

        // These dim settings reach the window only when show or the dismiss listener calls
        // setAttributes.
        params.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow = new PopupWindow(view, ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Restores full window alpha and clears the activity, window, item container and popup, so
        // the next use must call getInstance and create again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1;
                window.setAttributes(params);
                context = null;
                window = null;
                llItem = null;
                mPopupWindow = null;
            }
        });

        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        // The popup is neither focusable nor outside-touchable, so taps outside leave it open. It
        // closes through a row click or dismiss().
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.jinhui_AnimBottom);

        int color = context.getResources().getColor(R.color.C1);
        llItem.setBackgroundColor(color);
    }

    /**
     * Requires create to have run on this instance. Halves the activity window alpha while the
     * popup is up.
     */
    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        params.alpha = 0.5f;
        window.setAttributes(params);
    }

    /**
     * Tolerates a popup that was never created or is already closed, and clears the activity
     * reference either way.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        context = null;
    }

    /**
     * INSTANCE is built when this holder class is first used, and the JVM does that only once.
     */
    public static class InstanceHolder {
        public static final BottomDialog INSTANCE = new BottomDialog();

        private InstanceHolder() {
        }
    }
}
