/*
 * Keeps the update data and the APK flag in fragment arguments packed by newInstance, so they
 * survive the fragment being recreated. onCreate reads them back before onCreateView uses them.
 * The cancel label is decided each time the view is built, by asking ForceUpdateChecker whether
 * the installed version still needs the update. The listeners are plain fields set after
 * construction and are not saved in the arguments. A recreated dialog therefore has none, and its
 * clicks do nothing until they are set again.
 */
package com.solneria.template.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solneria.template.R;
import com.solneria.template.bean.AutoUpdateVO;
import com.pd.sdk.ApkInstaller;
import com.pd.sdk.DismissCallback;
import com.pd.sdk.ForceUpdateChecker;
import com.pd.sdk.RetryCallback;

/**
 * Dialog that offers a found update: the new version and its log, a confirm button (install when the
 * APK is already downloaded and valid, else update) and a cancel button. Both buttons only call their
 * listener; ApkDownloader's listeners dismiss the dialog. It cannot be cancelled by back press or
 * outside touch.
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "UpdateDialogFragment";
    private AutoUpdateVO updateInfo;
    private boolean apkValid;
    private RetryCallback confirmListener;
    private DismissCallback cancelListener;

    public static UpdateDialogFragment newInstance(AutoUpdateVO updateVO, boolean apkValid) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        // putSerializable needs AutoUpdateVO to be Serializable; the same key is read back in
        // onCreate.
        args.putSerializable("autoUpdateVO", updateVO);
        args.putBoolean("apkValid", apkValid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled when the fragment was made through newInstance; a bare
        // constructor call leaves it null here.
        updateInfo = (AutoUpdateVO) getArguments().getSerializable("autoUpdateVO");
        apkValid = getArguments().getBoolean("apkValid");
        // STYLE_NO_FRAME with theme 0 lets the style pick its default theme, so the inflated
        // layout supplies the dialog's whole look.
        setStyle(STYLE_NO_FRAME, 0);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update_dialog, container, false);
        TextView versionText = rootView.findViewById(R.id.tv_update_version);
        TextView logText = rootView.findViewById(R.id.tv_update_log);
        Button cancelButton = rootView.findViewById(R.id.btn_cancel);
        Button confirmButton = rootView.findViewById(R.id.btn_confirm);

        versionText.setText("发现新版本：" + updateInfo.getVersionName());
        logText.setText(updateInfo.getUpdateLog());
        // The label only reflects apkValid; what actually runs on click is up to confirmListener.
        confirmButton.setText(apkValid ? "立即安装" : "立即更新");
        // In a forced update cancelling exits the app (ApkDownloader.handleSafeExit).
        boolean forced = ForceUpdateChecker.getInstance().needsUpdate(ApkInstaller.getVersionName(getContext()));
        cancelButton.setText(forced ? "安全退出" : "稍后更新");
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view, which here can only be the cancel button, goes to the cancel
        // listener.
        if (view.getId() == R.id.btn_confirm) {
            if (confirmListener != null) {
                confirmListener.onRetry();
            }
        } else if (cancelListener != null) {
            cancelListener.onDismiss();
        }
    }

    public void setConfirmListener(RetryCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(DismissCallback cancelListener) {
        this.cancelListener = cancelListener;
    }
}
