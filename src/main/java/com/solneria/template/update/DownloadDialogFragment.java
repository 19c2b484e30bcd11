/*
 * Shows a dialog that the user cannot dismiss, which downloads an update APK through the system
 * DownloadManager, shows its progress and installs the file once it passes a check. onCreate reads
 * the AutoUpdateVO and target path from the arguments and starts or resumes the download. The
 * download id is kept in preferences under UPDATE_DOWNLOAD_ID, so a recreated dialog re-attaches
 * instead of enqueueing again. A content observer feeds progress to the listener, and a completion
 * broadcast receiver hands the finished file to onDownloadReady, which validates it, then installs
 * or deletes it and clears the stored id. Two flags record whether the observer and receiver are
 * registered; static accessors expose this state.
 */
package com.solneria.template.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.daimajia.numberprogressbar.NumberProgressBar;

import com.solneria.template.R;
import com.solneria.template.bean.AutoUpdateVO;
import com.pd.sdk.PreferenceUtils;
import com.pd.sdk.StringHelper;
import com.pd.sdk.ForceUpdateChecker;
import com.pd.sdk.DownloadObserver;
import com.pd.sdk.DownloadListener;
import com.pd.sdk.DownloadHelper;
import com.pd.sdk.ApkDownloader;
import com.pd.sdk.ScreenUtil;
import com.pd.sdk.ApkInstaller;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.io.File;

public class DownloadDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "DownloadDialogFragment";
    private Context activity;
    private ApkDownloader.UpdateListener updateListener;
    private String apkPath;
    private ImageView topImage;
    private RelativeLayout itemLayout;
    private NumberProgressBar progressBar;
    private TextView versionText;
    private TextView sizeText;
    private LinearLayout buttonLayout;
    private Button cancelButton;
    private Button confirmButton;
    private View rootView;
    private AutoUpdateVO updateInfo;
    /**
     * -1 means nothing is enqueued yet; startDownload replaces it with the stored or new id, and
     * cancelDownload checks it before cancelling.
     */
    private long downloadId = -1;
    private DownloadObserver downloadObserver;
    /**
     * Both flags start false and are set through setObserverTag and setReceiverTag with their
     * current value, so each call flips them. Registrations and unregistrations must pair one to
     * one, or a flag stops matching the real state.
     */
    private boolean observerRegistered = false;
    private boolean receiverRegistered = false;
    private BroadcastReceiver downloadReceiver;

    /**
     * Callbacks from the DownloadObserver and the completion receiver; most only log, onProgress
     * updates the views, and onDownloadReady does the install.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onPending() {
            LogCollectorManager.sharedInstance().recordError("AutoUpdate onPending");
        }

        @Override
        public void onProgress(int totalBytes, int downloadedBytes) {
            showProgress(downloadedBytes);
            LogCollectorManager.sharedInstance().recordError("AutoUpdate download onRunning" + downloadedBytes);
        }

        @Override
        public void onDownloadReady(Context context, String filepath) {
            LogCollectorManager.sharedInstance().recordInfo("AutoUpdate Download onComplete" + filepath);
            if (DownloadDialogFragment.this != null) {
                // The dialog closes before validation, so it goes away whether the file installs,
                // fails the check or throws.
                dismissAllowingStateLoss();
            }
            try {
                File file = new File(filepath);
                // A file that fails isApkValid is deleted, and because the stored id is cleared
                // below, the next startDownload enqueues a fresh download.
                if (ApkDownloader.getInstance().isApkValid(updateInfo, file)) {
                    // Only API level 26 itself goes through the canRequestPackageInstalls check;
                    // every other level installs directly.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        if (activity.getPackageManager().canRequestPackageInstalls()) {
                            // The third argument is the package name with .fileprovider appended,
                            // so package a.b gives a.b.fileprovider.
                            ApkInstaller.installApk(activity, file, ApkInstaller.getPackageName(activity) + ".fileprovider");
                            LogCollectorManager.sharedInstance().recordInfo("Install APK");
                        } else {
                            // updateListener must already be set through setUpdateListener; if it
                            // is null this throws, and the catch below only logs it.
                            updateListener.onPermissionRequired();
                        }
                    } else {
                        ApkInstaller.installApk(activity, file, ApkInstaller.getPackageName(activity) + ".fileprovider");
                        LogCollectorManager.sharedInstance().recordInfo("Install APK");
                    }
                } else {
                    // A failed check with no file left on disk produces no toast.
                    if (file.exists()) {
                        LogCollectorManager.sharedInstance().recordInfo("APK文件不匹配");
                        Toast.makeText(context, "解析APK文件失败", Toast.LENGTH_SHORT).show();
                        file.delete();
                    }
                }
            } catch (Exception e) {
                LogCollectorManager.sharedInstance().recordInfo("解析APK文件失败" + e.getMessage());
            }
            // Runs after success, failure and exceptions alike, so a later startDownload never
            // reuses this id.
            PreferenceUtils.putLong(activity, "UPDATE_DOWNLOAD_ID", -1l);
        }

        @Override
        public void onFailed(int reason, String reasonText) {
            LogCollectorManager.sharedInstance().recordError("AutoUpdate Download Failed" + reasonText);
        }

        @Override
        public void onSuccessful() {
            LogCollectorManager.sharedInstance().recordInfo("AutoUpdate Download onSuccessful");
        }

        @Override
        public void onPaused(int reason, String reasonText) {
            LogCollectorManager.sharedInstance().recordError("AutoUpdate download onPaused" + reasonText);
        }
    };

    /**
     * Re-attaches to a download whose id survives in preferences, or else enqueues a new one and
     * stores its id. Either way it then registers a progress observer and a completion receiver.
     * Any exception closes the dialog and is logged as a warning.
     */
    private void startDownload() {
        try {
            long storedId = PreferenceUtils.getLong(activity, "UPDATE_DOWNLOAD_ID", -1l);
            if (storedId != -1l) {
                downloadId = storedId;
            } else {
                downloadId = ApkDownloader.getInstance().downloadApk(activity, updateInfo, apkPath);
                PreferenceUtils.putLong(activity, "UPDATE_DOWNLOAD_ID", downloadId);
            }
            // A Handler on the main looper makes the observer's callbacks, and so onProgress's
            // view updates, run on the UI thread; the true below also watches descendants of
            // DOWNLOADS_URI.
            downloadObserver = new DownloadObserver(new Handler(Looper.getMainLooper()), DownloadHelper.getInstance(activity).getDownloadManager(), downloadId, downloadListener);
            if (!observerRegistered) {
                activity.getContentResolver().registerContentObserver(DownloadHelper.DOWNLOADS_URI, true, downloadObserver);
                // Passing the current false value stores true.
                setObserverTag(observerRegistered);
            }

            final IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Broadcasts for other downloads are ignored by comparing their id with
                    // downloadId.
                    if (id == downloadId) {
                        if (downloadListener != null) {
                            // The local path is looked up from the DownloadManager by id and
                            // passed to onDownloadReady for validation and install.
                            String filepath = DownloadObserver.getLocalPath(DownloadHelper.getInstance(activity).getDownloadManager(), id);
                            downloadListener.onDownloadReady(activity, filepath);
                        }
                        // After completion both watchers are released and their flags flip back to
                        // false, so a later startDownload can register them again.
                        if (observerRegistered) {
                            context.getContentResolver().unregisterContentObserver(downloadObserver);
                            setObserverTag(observerRegistered);
                        }
                        if (receiverRegistered) {
                            context.unregisterReceiver(this);
                            setReceiverTag(receiverRegistered);
                        }
                    }
                }
            };
            if (!receiverRegistered) {
                activity.registerReceiver(downloadReceiver, intentFilter);
                setReceiverTag(receiverRegistered);
            }
        } catch (Exception e) {
            dismissAllowingStateLoss();
            LogCollectorManager.sharedInstance().recordWarn(TAG + e.getMessage());
        }
    }

    /**
     * Looks up views in rootView, so it must run after inflation in onCreateView; it then fills
     * them through bindUpdateInfo.
     */
    private void initViews() {
        topImage = rootView.findViewById(R.id.iv_icon);
        itemLayout = rootView.findViewById(R.id.rl_item_update_down);
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
        // The card takes 300/375 of the screen width; a 1080 px wide screen gives 1080 * 300 / 375
        // = 864 px.
        itemParams.width = (int) (ScreenUtil.getScreenWidth(activity) * 300f / 375f);
        itemLayout.setLayoutParams(itemParams);

        topImage.setImageResource(R.drawable.ic_app_update_top_img);
        // The height depends on the image's measured width, which is 0 before layout. So it is set
        // in a one-shot global layout listener that removes itself first.
        topImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Keeps a 300:126 aspect ratio; an 864 px wide image gets 864 * 126 / 300 = 362 px
                // after integer division.
                int height = topImage.getWidth() * 126 / 300;
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                imageParams.height = height;
                topImage.setLayoutParams(imageParams);
            }
        });

        progressBar = rootView.findViewById(R.id.pb_downloading);
        versionText = rootView.findViewById(R.id.tv_downloading_version);
        sizeText = rootView.findViewById(R.id.tv_downloading_size);

        buttonLayout = rootView.findViewById(R.id.layout_btn);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        confirmButton = rootView.findViewById(R.id.btn_confirm);

        bindUpdateInfo();
    }

    /**
     * Fragment arguments survive recreation; onCreate reads them back under these same keys.
     */
    public static DownloadDialogFragment newInstance(AutoUpdateVO updateVO, String path) {

        DownloadDialogFragment fragment = new DownloadDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("autoUpdateVO", updateVO);
        args.putString("apkPath", path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancels the DownloadManager task and clears the stored id only when an id exists, then
     * releases the watchers so no late callbacks arrive.
     */
    private void cancelDownload() {
        LogCollectorManager.sharedInstance().recordWarn(TAG + "点击取消");
        if (downloadId != -1) {
            DownloadHelper.getInstance(activity).cancelTask(downloadId);
            PreferenceUtils.putLong(activity, "UPDATE_DOWNLOAD_ID", -1l);
        }
        unregisterWatchers();
    }

    /**
     * Each watcher is released only when it exists and its flag says it is registered. Calling
     * this twice, such as after cancel and then in onDestroy, therefore unregisters once.
     */
    private void unregisterWatchers() {
        if (downloadObserver != null && observerRegistered) {
            activity.getContentResolver().unregisterContentObserver(downloadObserver);
            setObserverTag(observerRegistered);
        }
        if (downloadReceiver != null && receiverRegistered) {
            activity.unregisterReceiver(downloadReceiver);
            setReceiverTag(receiverRegistered);
        }
    }

    private void bindUpdateInfo() {
        // Without an AutoUpdateVO the views keep their layout defaults and no buttons get
        // listeners.
        if (updateInfo == null) {
            return;
        }
        versionText.setText("版本：" + updateInfo.getVersionName());
        sizeText.setText("0M/" + StringHelper.formatFileSize(updateInfo.getNewApkSize()));
        // The maximum is the byte size cast to int, matching onProgress's int byte counts; a size
        // above Integer.MAX_VALUE does not fit.
        progressBar.setMax((int) updateInfo.getNewApkSize());
        progressBar.setProgress(0);

        // When ForceUpdateChecker says the installed version needs an update, the buttons are
        // hidden, so the user can neither cancel the download nor send it to the background.
        // Otherwise both buttons route to onClick.
        if (ForceUpdateChecker.getInstance().needsUpdate(ApkInstaller.getVersionName(activity))) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            confirmButton.setText("后台下载");
            cancelButton.setText("取消");
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
        }
        // Back presses and outside taps cannot close the dialog in either branch.
        setCancelable(false);
    }

    /**
     * 进度条
     * @param downloadedBytes 已下载字节
     */
    private void showProgress(int downloadedBytes) {
        // The size text changes only while the count stays within the expected size, so an
        // overshoot keeps the last text but still moves the bar. The null checks matter because
        // progress can arrive before onCreateView.
        if (sizeText != null && downloadedBytes <= updateInfo.getNewApkSize()) {
            sizeText.setText(StringHelper.formatFileSize(downloadedBytes) + "/" + StringHelper.formatFileSize(updateInfo.getNewApkSize()));
        }
        if (progressBar != null) {
            progressBar.setProgress(downloadedBytes);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for preference, download and install calls. startDownload in
        // onCreate needs it, and onAttach runs before onCreate.
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Either button closes the dialog, but only cancel stops the download. Confirm leaves the
        // download running with its watchers registered, so it can still install.
        dismissAllowingStateLoss();
        if (view.getId() == R.id.btn_cancel) {
            cancelDownload();
            return;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateInfo = (AutoUpdateVO) getArguments().getSerializable("autoUpdateVO");
        apkPath = getArguments().getString("apkPath");
        setStyle(STYLE_NO_FRAME, 0);
        // The download starts before any view exists.
        startDownload();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_dialog, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog sent to the background keeps both so the download still installs; one that
        // goes with its activity releases them, as its recreation registers its own.
        Activity host = getActivity();
        if (host == null || host.isFinishing() || host.isChangingConfigurations()) {
            unregisterWatchers();
        }
    }

    /**
     * Stores the negation of registered, so callers pass the current flag to toggle it.
     */
    private void setObserverTag(boolean registered) {
        observerRegistered = !registered;
    }

    /**
     * Works like setObserverTag, for the completion receiver's flag.
     */
    private void setReceiverTag(boolean registered) {
        receiverRegistered = !registered;
    }

    public void setUpdateListener(ApkDownloader.UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * These static accessors read or change a given instance's private state from outside the
     * fragment.
     */
    public static long getDownloadId(DownloadDialogFragment fragment) {
        return fragment.downloadId;
    }

    public static boolean isObserverRegistered(DownloadDialogFragment fragment) {
        return fragment.observerRegistered;
    }

    public static DownloadObserver getDownloadObserver(DownloadDialogFragment fragment) {
        return fragment.downloadObserver;
    }

    /**
     * Keeps the toggle meaning: pass the current flag to flip it.
     */
    public static void setObserverTag(DownloadDialogFragment fragment, boolean isObserverRegistered) {
        fragment.setObserverTag(isObserverRegistered);
    }

    public static void setReceiverTag(DownloadDialogFragment fragment, boolean isReceiverRegistered) {
        fragment.setReceiverTag(isReceiverRegistered);
    }

    public static boolean isReceiverRegistered(DownloadDialogFragment fragment) {
        return fragment.receiverRegistered;
    }

    public static Context getActivityContext(DownloadDialogFragment fragment) {
        return fragment.activity;
    }

    public static DownloadListener getDownloadListener(DownloadDialogFragment fragment) {
        return fragment.downloadListener;
    }

    public static ApkDownloader.UpdateListener getUpdateListener(DownloadDialogFragment fragment) {
        return fragment.updateListener;
    }

    public static AutoUpdateVO getUpdateInfo(DownloadDialogFragment fragment) {
        return fragment.updateInfo;
    }

    /**
     * Goes through showProgress, with the same null and size checks.
     */
    public static void updateProgress(DownloadDialogFragment fragment, int downloadedBytes) {
        fragment.showProgress(downloadedBytes);
    }

    /**
     * Null until onCreateView has run initViews.
     */
    public static ImageView getTopImage(DownloadDialogFragment fragment) {
        return fragment.topImage;
    }
}
