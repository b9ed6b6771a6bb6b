/*
 * Runs a device scan from an Activity, collects the installed apps the scan flags, and reports a
 * numeric outcome to the caller through ResultReporter or setResult. onCreate copies intent extras
 * into fields and into static configuration (LogConfig, DeviceUtils), may bind a remote status
 * service, and then calls startScanFlow, which either replays results already kept in the static
 * logStore or starts a ScanStartThread. prepareScan waits in a sleep loop for the volatile
 * decision that dialog buttons set, and startScan registers callbacks that fill detectedApps,
 * detectedMap and logStore. UI work is sent as handler messages whose codes are the cases of
 * handleMessage, which shows dialogs, posts one of two notifications and reports result codes
 * before finishing.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import engine.GuardBase;
import logging.Logger;
import engine.PackageSetUtils;
import engine.ResultListener;
import engine.ScanCallback;
import engine.ScanException;
import engine.DeviceUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.secureland.smartmedic.core.CoreConstants;
import com.secureland.smartmedic.core.CoreUtils;
import com.secureland.smartmedic.core.ScanGuard;
import com.secureland.smartmedic.core.SmartMedicJni;
import com.secureland.smartmedic.core.SmartScanner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import apps.ActivityCallback;
import app.apps.AppLogStore;
import apps.AppUploadThread;
import app.apps.AppUtils;
import apps.KeyTable;
import core.LabelTable;
import app.apps.LogConfig;
import apps.NotificationHelper;
import apps.OptionText;
import apps.ResultReporter;
import app.apps.StorageChecker;
import apps.TextCodec;
import remote.RemoteStatus;
import remote.StringTable;
import permission.PermissionDeniedActivity;
import settings.SettingsTable;
import signature.SignatureDb;

public final class BackgroundScanActivity extends Activity implements ActivityCallback {
        /**
         * Used only in startScanFlow, where it is multiplied by millisPerSecond: 10 × 1000 gives
         * 10000, the duration passed to showToast outside background mode. showToast only logs
         * that value and always uses Toast.LENGTH_LONG.
         */
        public static long toastSeconds = 10L;
        /**
         * Static, so every instance in the process shares it. onCreate opens it only while it is
         * null and calls init() on each creation, and onDestroy closes it. Scan callbacks and
         * startScanFlow store one entry per package name, and message 97 rebuilds the result list
         * from it.
         */
        static AppLogStore logStore = null;
        static String TAG = "";
        /**
         * Static and set only through setResultListener. Message 97 hands it the final
         * detectedApps list, and only when the list is non-empty and the listener is non-null.
         */
        private static ResultListener resultListener = null;
        /**
         * Static, so at most one toast of this activity is alive in the process. showToast creates
         * one only while this is null, and cancelToast clears it so that the next showToast can
         * create a new one.
         */
        public static Toast toast = null;
        public static long millisPerSecond = 1000L;
        // 0 while waiting for the rooting dialog, 1 to go on, 2 to stop
        public static volatile int decision = 0;
        static ReentrantLock scanLock = new ReentrantLock();
        private boolean useAllPackages;
        private int totalCount;
        private boolean statusCheck;
        private boolean checkPackageSet;
        private ProgressDialog progressDialog;
        boolean guardCheck;
        private boolean fullScan;
        BroadcastReceiver actionReceiver;
        private boolean notificationExtraFlag;
        private boolean rootingCheck;
        private boolean quickScan;
        private int suCheckMode;
        private String presetPackage;
        private boolean forwardedOption;
        private AlertDialog resultDialog;
        /**
         * Holds one Map per flagged app, with the fields filled by fillAppInfo. onItemScanned
         * appends to it, and message 97 and startScanFlow replace it with a list built from
         * logStore.
         */
        private ArrayList detectedApps;
        private TextView summaryView;
        private String currentItem;
        private AlertDialog alertDialog;
        private SmartScanner scanner;
        private boolean alternateTarget;
        private boolean pendingFlag;
        private boolean strictCheck;
        private AlertDialog loadingDialog;
        private int exitDelay;
        boolean integrityCheck;
        boolean forwardedSetting;
        private String scanMode;
        private NotificationManager notificationManager;
        private AlertDialog noticeDialog;
        private ActivityCallback callback;
        private int scannedCount;
        private boolean startedExternally;
        private TextView titleView;
        private boolean showDetail;
        /**
         * Keyed by package name. onThreat adds names to it, and onItemScanned consults it to skip
         * apps already recorded. onBegin may replace it with an empty map.
         */
        private Map detectedMap;
        private int detectedCount;
        private boolean serviceBound;
        private boolean bindRequested;
        private String scanTarget;
        private TextView infoView;
        private RemoteStatus remoteStatus;
        GuardBase guard;
        private String presetResult;
        private AlertDialog extraDialog;
        private AlertDialog packageSetDialog;
        private boolean rootingBlock = false;
        private boolean rootingAsk = false;
        private boolean rootingWarn = false;
        private boolean fromNotification = false;
        private boolean guardMode = false;
        private boolean notificationFlag = false;
        private boolean autoCancel = false;
        String extraText = "";
        int extraNumber = 1;
        private int scanLevel = 1;
        String extraValue = "";
        private boolean showNotification = true;
        private boolean toastEnabled = true;
        private boolean keepRunning = true;
        boolean showProgress = false;
        boolean releaseGuard = false;
        boolean stopGuardAfterScan = false;
        private boolean scanning = false;
        public String rootingBlockMessage = "";
        public String rootingAskMessage = "";
        public String rootingWarnMessage = "";
        public String dialogTitle = "";
        private boolean backgroundMode = true;
        private boolean showScreen = false;
        private boolean backEnabled = false;
        private boolean customToast = true;
        public boolean resultSent = false;
        public boolean defaultOption = false;
        private boolean uploadEnabled = false;
        private String uploadTarget = "";
        boolean optionalFlag = false;
        String optionalText = "";
        private boolean deviceCheck = true;
        private boolean signatureCheck = false;
        private boolean storagePermission = false;
        private String rootingDetail = "";
        private String resultDetail = "";
        /**
         * Every UI step is posted through this handler, so scan threads and prepareScan never
         * touch views or dialogs directly.
         */
        final UiHandler handler = new UiHandler(this);
        /**
         * remoteStatus is usable only after onServiceConnected sets serviceBound. prepareScan asks
         * the service only when serviceBound is true and bit 2 of suCheckMode is set. onCreate
         * binds under the same bit test and records bindRequested, so onDestroy unbinds only when
         * a bind was made.
         */
        private ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                BackgroundScanActivity.this.remoteStatus = RemoteStatus.Stub.asInterface(iBinder);
                BackgroundScanActivity.this.serviceBound = true;
                Logger.log(BackgroundScanActivity.TAG, LabelTable.decode(""));
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                BackgroundScanActivity.this.serviceBound = false;
                Logger.log(BackgroundScanActivity.TAG, StringTable.decode(""));
            }
        };

        /**
         * Builds the scanner on first use and registers the callback. It then runs a full scan, a
         * quick scan, or both, depending on the flags. If checkPackageSet finds a non-empty
         * package set, it stores the set's text in resultDetail, shows dialog 200 and starts no
         * scan. When neither scan flag is set, message 5 reports 1000 and finishes, but the scan
         * itself still only begins if a flag is true.
         */
        final void startScan() {
            if (this.scanner == null) {
                this.scanner = new SmartScanner(getApplicationContext());
            }
            if (this.checkPackageSet) {
                Set loadPackageSet = PackageSetUtils.loadPackageSet(getApplicationContext());
                if (loadPackageSet.size() > 0) {
                    Logger.log(TAG, SettingsTable.decode("") + loadPackageSet.toString());
                    this.resultDetail = loadPackageSet.toString();
                    this.handler.sendEmptyMessage(200);
                    return;
                }
            }
            // The anonymous callback remembers the target passed to onBegin in lastTarget, because
            // onComplete uses it to decide whether to post the result message.
            this.scanner.scan(new ScanCallback() {
                String lastTarget = "";

                @Override
                public void onBegin(String target, int totalCount) {
                    BackgroundScanActivity.this.scanning = true;
                    lastTarget = target;
                    BackgroundScanActivity.this.totalCount = totalCount;
                    BackgroundScanActivity.this.scannedCount = 0;
                    BackgroundScanActivity.this.detectedCount = 0;
                    BackgroundScanActivity.this.currentItem = null;
                    if (target.equals("")) {
                        BackgroundScanActivity.this.detectedApps = new ArrayList();
                        BackgroundScanActivity.this.detectedMap = new HashMap();
                    } else if (target.equals("")) {
                        if (BackgroundScanActivity.this.detectedApps == null) {
                            BackgroundScanActivity.this.detectedApps = new ArrayList();
                        }
                    }
                }

                @Override
                public void onItemScanned(String name, float score) {
                    BackgroundScanActivity.this.currentItem = name;
                    BackgroundScanActivity.this.scannedCount++;
                    if (((double) score) > 41.0d) {
                        BackgroundScanActivity.this.detectedCount++;
                        if (BackgroundScanActivity.this.detectedMap == null || !BackgroundScanActivity.this.detectedMap.containsKey(name)) {
                            Map hashMap = new HashMap();
                            hashMap.put(KeyTable.decode(""), "");
                            hashMap.put(TextCodec.decode(""), name);
                            hashMap.put(KeyTable.decode(""), String.valueOf(score));
                            hashMap.put(TextCodec.decode(""), KeyTable.decode(""));
                            BackgroundScanActivity.this.fillAppInfo(hashMap);
                            BackgroundScanActivity.this.detectedApps.add(hashMap);
                            AppUtils.saveAppList(BackgroundScanActivity.this.getApplicationContext(), BackgroundScanActivity.this.detectedApps, BackgroundScanActivity.this.scanMode, false);
                        }
                    }
                }

                @Override
                public void onComplete(String target) {
                    BackgroundScanActivity.this.scanning = false;
                    if (this.lastTarget.equals("")) {
                        if (!BackgroundScanActivity.this.quickScan) {
                            BackgroundScanActivity.this.handler.sendEmptyMessage(97);
                        }
                    } else if (this.lastTarget.equals("")) {
                        BackgroundScanActivity.this.handler.sendEmptyMessage(97);
                    }
                    BackgroundScanActivity.this.scanner.cleanup();
                }

                @Override
                public void onStatus(boolean running) {
                }

                @Override
                public void onThreat(String name, String path) {
                    BackgroundScanActivity.this.currentItem = name;
                    BackgroundScanActivity.this.scannedCount++;
                    if (AppUtils.isSystemApp(BackgroundScanActivity.this.getApplicationContext().getPackageManager(), name)) {
                        return;
                    }
                    if (name == null || path == null) {
                        return;
                    }
                    Logger.log(BackgroundScanActivity.TAG, KeyTable.decode("") + name + TextCodec.decode("") + path + KeyTable.decode(""));
                    if (path.length() > 0) {
                        BackgroundScanActivity.this.detectedCount++;
                        if (!BackgroundScanActivity.logStore.hasEntry(name)) {
                            BackgroundScanActivity.logStore.saveEntry("", name, path, TextCodec.decode(""));
                        }
                        if (BackgroundScanActivity.this.detectedMap == null) {
                            BackgroundScanActivity.this.detectedMap = new HashMap();
                        }
                        BackgroundScanActivity.this.detectedMap.put(name, name);
                    }
                }
            });
            // The target is set after the callback is registered and before any of the
            // scan-starting calls below.
            this.scanner.setTarget(this.scanTarget);
            if (!this.fullScan && !this.quickScan) {
                this.handler.sendEmptyMessage(5);
            }
            // In background mode the caller gets 1400 and the activity finishes before the scan
            // calls below run. Those calls still run, so scanning continues after finish().
            // resultSent keeps this from happening more than once per instance.
            if (LogConfig.mode == 1 && !this.resultSent) {
                this.resultSent = true;
                setResult(1400);
                finish();
            }
            if (this.fullScan) {
                // In guard mode the level read from the intent extras is applied and execute()
                // starts the scan. Otherwise scanAll() starts it. Because this block and the
                // quick-scan block below are independent, both can run when both flags are true.
                if (this.guardMode) {
                    this.scanner.setLevel(this.scanLevel);
                    this.scanner.execute();
                } else {
                    this.scanner.scanAll();
                }
            }
            if (this.quickScan) {
                this.scanner.scanQuick();
            }
        }

        /**
         * Runs the follow-up steps after the guard reports a result code. Code 101 skips every
         * step except the logging. Code 103 skips only the guard release. The order is: show the
         * spinner and wait one second, release the guard and replace the scanner, start or stop
         * the guard, dismiss the spinner, then post status toasts. Because of Thread.sleep it must
         * not run on the main thread. Message 11 may be sent more than once, and case 11 only
         * dismisses dialogs that exist.
         */
        final void handleScanResult(int i) {
            Logger.log(TAG, SettingsTable.decode("") + i + TextCodec.decode(""));
            if (this.statusCheck && this.showProgress && 101 != i) {
                this.handler.sendEmptyMessage(10);
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // After the guard is released the old scanner is not reused. A new one is built so
            // that later scans start from a fresh instance.
            if (this.releaseGuard && 103 != i) {
                try {
                    this.guard.release();
                } catch (ScanException e) {
                    e.printStackTrace();
                }
                this.scanner = new SmartScanner(getApplicationContext());
                this.handler.sendEmptyMessage(11);
            }
            if (this.guardMode && 101 != i && this.guardCheck) {
                this.guard.startGuard();
            }
            if (this.stopGuardAfterScan && 101 != i) {
                try {
                    this.guard.stopGuard();
                } catch (ScanException e) {
                    e.printStackTrace();
                }
                this.handler.sendEmptyMessage(11);
            }
            if (this.statusCheck && this.showProgress && 101 != i) {
                this.handler.sendEmptyMessage(11);
            }
            try {
                // Posts 13 only when showProgress is false, statusCheck and guardCheck are true,
                // the code is not 101, and the current state differs from the compared value. Any
                // exception from CoreUtils.currentState is swallowed together with the second
                // check.
                if (!(this.showProgress || !this.statusCheck || !this.guardCheck || 101 == i || CoreUtils.currentState().equals(SettingsTable.decode("")))) {
                    this.handler.sendEmptyMessage(13);
                }
                // Same shape as above, but it depends on integrityCheck and posts 9 when the
                // current state differs from a second value.
                if (!this.showProgress && this.statusCheck && this.integrityCheck && 101 != i && !CoreUtils.currentState().equals(TextCodec.decode(""))) {
                    this.handler.sendEmptyMessage(9);
                }
            } catch (Exception e) {
            }
            Logger.log(TAG, SettingsTable.decode("") + i + TextCodec.decode(""));
        }

        /**
         * Shows a centered custom-layout toast only when none is already held in the static field.
         * durationMillis is only logged; the duration is always LENGTH_LONG. An OutOfMemoryError
         * while inflating the layout is caught, so a failed toast leaves the field unset and the
         * scan goes on.
         */
        private void showToast(int layoutId, int durationMillis) {
            if (LogConfig.debug) {
                Log.d(TAG, TextCodec.decode("") + durationMillis);
            }
            try {
                if (toast == null) {
                    toast = new Toast(getApplicationContext());
                    toast.setView(LayoutInflater.from(getApplicationContext()).inflate(layoutId, null));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        /**
         * Used when a dialog cannot be shown because the activity is already finishing. It hands
         * the result code, the message and, if given, the first detail string to the
         * BackgroundScan service through ResultReporter.startService. Code 1200 gets
         * FLAG_ACTIVITY_CLEAR_TOP. A missing storage check afterwards also reports 1300.
         */
        private void launchScanService(int resultCode, String message, String... details) {
            Intent intent = new Intent(getApplicationContext(), BackgroundScan.class);
            intent.putExtra(SettingsTable.decode(""), true);
            intent.putExtra(TextCodec.decode(""), this.scanMode);
            intent.putExtra(SettingsTable.decode(""), false);
            intent.putExtra(TextCodec.decode(""), this.notificationFlag);
            intent.putExtra(SettingsTable.decode(""), this.autoCancel);
            intent.putExtra(TextCodec.decode(""), resultCode);
            intent.putExtra(SettingsTable.decode(""), message);
            intent.putExtra(TextCodec.decode(""), this.useAllPackages);
            intent.putExtra(SettingsTable.decode(""), this.storagePermission);
            if (resultCode == 1200) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (details != null && details.length > 0) {
                intent.putExtra(TextCodec.decode(""), details[0]);
            }
            ResultReporter.startService(this, intent);
            if (!StorageChecker.hasStorage(getApplicationContext())) {
                Logger.log(TAG, SettingsTable.decode(""));
                this.resultSent = true;
                ResultReporter.report(this, 1300);
            }
        }

        /**
         * Dispatches the handler's message codes on the main thread. Most dialog cases follow the
         * same pattern: cancel the toast, build a dialog that cannot be cancelled so that only its
         * buttons report, and show it. If the activity is finishing, the case passes the same code
         * and text to launchScanService instead.
         */
        final void handleMessage(Message message) {
            switch (message.what) {
                // Posted by startScan when no scan type is selected. It reports 1000 and closes
                // the activity. break and return behave the same here because nothing follows the
                // switch.
                case 5:
                    LogConfig.showStatus(getApplicationContext(), 5);
                    this.resultSent = true;
                    ResultReporter.report(this, 1000);
                    cancelToast();
                    finish();
                    break;
                case 6:
                    showLoadingDialog();
                    return;
                case 9:
                    LogConfig.showStatus(getApplicationContext(), 9);
                    return;
                case 10:
                    // A new spinner is created on every message 10, so only the latest one is held
                    // for case 11 to dismiss.
                    this.progressDialog = new ProgressDialog(this);
                    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    this.progressDialog.setMessage(SettingsTable.decode(""));
                    if (!(isFinishing() || this.progressDialog == null)) {
                        this.progressDialog.show();
                        return;
                    }
                    return;
                // Dismisses both the spinner and the loading dialog, and checks each for null, so
                // repeated or early 11 messages are harmless.
                case 11:
                    if (!(this.progressDialog == null || isFinishing())) {
                        this.progressDialog.dismiss();
                    }
                    if (!(this.loadingDialog == null || isFinishing())) {
                        this.loadingDialog.dismiss();
                        return;
                    }
                    return;
                // With customToast set, only a status toast is shown. Otherwise a spinner is shown
                // that replaces any held progressDialog.
                case 12:
                    if (this.customToast) {
                        LogConfig.showStatus(getApplicationContext(), 12);
                        return;
                    }
                    this.progressDialog = new ProgressDialog(this);
                    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    this.progressDialog.setMessage(TextCodec.decode(""));
                    if (!(isFinishing() || this.progressDialog == null)) {
                        this.progressDialog.show();
                        return;
                    }
                    return;
                case 13:
                    LogConfig.showStatus(getApplicationContext(), 13);
                    return;
                case 14:
                    LogConfig.showStatus(getApplicationContext(), 14);
                    return;
                case 15:
                    LogConfig.showStatus(getApplicationContext(), 15);
                    return;
                // Cancels the scan notification with id 12345. prepareScan posts this with a delay
                // derived from exitDelay, and showScanNotification posts it after 2000 ms when
                // autoCancel is set.
                case 20:
                    this.notificationManager = (NotificationManager) getSystemService(SettingsTable.decode(""));
                    if (this.notificationManager != null) {
                        NotificationHelper.cancelNotification(getApplicationContext(), 12345);
                        return;
                    }
                    return;
                // prepareScan posts this when the environment check fails and silent is false. The
                // button reports 1240, finishes and removes the scan notification.
                case 92:
                    cancelToast();
                    String string = getString(getResourceId(TextCodec.decode(""), SettingsTable.decode("")));
                    this.alertDialog = new AlertDialog.Builder(this).setTitle(this.dialogTitle).setMessage(string).setCancelable(false).setPositiveButton(getString(getResourceId(TextCodec.decode(""), SettingsTable.decode(""))), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resultSent = true;
							ResultReporter.report(BackgroundScanActivity.this, 1240);
							BackgroundScanActivity.this.finish();
							NotificationHelper.cancelNotification(getApplicationContext(), 12345);
						}
                    }).create();
                    if (!(isFinishing() || this.alertDialog == null)) {
                        this.alertDialog.show();
                        return;
                    } else if (isFinishing()) {
                        launchScanService(1240, string);
                        return;
                    } else {
                        return;
                    }
                // prepareScan posts this for status 4. When showDetail is set, the message puts
                // rootingDetail in front of the resource text. The button reports 1200 with
                // resultDetail and finishes.
                case 93:
                    cancelToast();
                    String decode;
                    if (this.showDetail) {
                        decode = this.rootingDetail + TextCodec.decode("") + getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    } else {
                        decode = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    }
                    this.alertDialog = new AlertDialog.Builder(this).setTitle(this.dialogTitle).setMessage(decode).setCancelable(false).setPositiveButton(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resultSent = true;
							ResultReporter.report(BackgroundScanActivity.this, 1200, BackgroundScanActivity.this.resultDetail);
							BackgroundScanActivity.this.finish();
							NotificationHelper.cancelNotification(getApplicationContext(), 12345);
						}
                    }).create();
                    if (!(isFinishing() || this.alertDialog == null)) {
                        this.alertDialog.show();
                        return;
                    } else if (isFinishing()) {
                        launchScanService(1200, decode, this.resultDetail);
                        return;
                    } else {
                        return;
                    }
                // prepareScan posts this for status 3. It behaves like case 93 but always uses
                // only the resource text.
                case 94:
                    cancelToast();
                    String string2 = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    this.alertDialog = new AlertDialog.Builder(this).setTitle(this.dialogTitle).setMessage(string2).setCancelable(false).setPositiveButton(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resultSent = true;
							ResultReporter.report(BackgroundScanActivity.this, 1200, BackgroundScanActivity.this.resultDetail);
							BackgroundScanActivity.this.finish();
							NotificationHelper.cancelNotification(getApplicationContext(), 12345);
						}
                    }).create();
                    if (!(isFinishing() || this.alertDialog == null)) {
                        this.alertDialog.show();
                        return;
                    } else if (isFinishing()) {
                        launchScanService(1200, string2, this.resultDetail);
                        return;
                    } else {
                        return;
                    }
                // Warning dialog. The button reports 1220 but does not finish. It sets decision to
                // 1, so the waiting prepareScan returns true and the scan goes ahead.
                case 95:
                    cancelToast();
                    this.alertDialog = new AlertDialog.Builder(this).setTitle(this.dialogTitle).setMessage(this.rootingWarnMessage).setCancelable(false).setPositiveButton(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resultSent = true;
							ResultReporter.report(BackgroundScanActivity.this, 1220, BackgroundScanActivity.this.resultDetail);
							BackgroundScanActivity.decision = 1;
						}
                    }).create();
                    if (!(isFinishing() || this.alertDialog == null)) {
                        this.alertDialog.show();
                        return;
                    } else if (isFinishing()) {
                        launchScanService(1220, this.rootingWarnMessage, this.resultDetail);
                        return;
                    } else {
                        return;
                    }
                // Question dialog with two buttons, and both report 1210. The positive button
                // finishes and sets decision to 2, so prepareScan returns false. The negative
                // button sets decision to 1, so the scan continues.
                case 96:
                    cancelToast();
                    this.alertDialog = new AlertDialog.Builder(this).setTitle(this.dialogTitle).setMessage(this.rootingAskMessage).setCancelable(false).setPositiveButton(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resultSent = true;
							ResultReporter.report(BackgroundScanActivity.this, 1210, BackgroundScanActivity.this.resultDetail);
							BackgroundScanActivity.this.finish();
							decision = 2;
							NotificationHelper.cancelNotification(getApplicationContext(), 12345);
						}
                    }).setNegativeButton(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resultSent = true;
							ResultReporter.report(BackgroundScanActivity.this, 1210, BackgroundScanActivity.this.resultDetail);
							decision = 1;
						}
                    }).create();
                    if (!(isFinishing() || this.alertDialog == null)) {
                        this.alertDialog.show();
                        return;
                    } else if (isFinishing()) {
                        launchScanService(1210, this.rootingAskMessage, this.resultDetail);
                        return;
                    } else {
                        return;
                    }
                // Builds the final result list from logStore rather than from the scan callbacks.
                // When upload is enabled and the target is non-empty, it sends the list of all
                // packages whatever useAllPackages says. An empty list reports 1000 and finishes.
                // Otherwise the listener gets the list, 1001 is reported and showResultDialog
                // follows.
                case 97:
                    cancelToast();
                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    if (this.uploadEnabled && !(this.uploadTarget == null || this.uploadTarget.equalsIgnoreCase(""))) {
                        ArrayList buildAppList = logStore.buildAppList(packageManager, logStore.getAllPackages());
                        if (buildAppList != null && buildAppList.size() > 0) {
                            new AppUploadThread(getApplicationContext(), this.uploadTarget, buildAppList).start();
                        }
                    }
                    if (this.useAllPackages) {
                        this.detectedApps = logStore.buildAppList(packageManager, logStore.getAllPackages());
                    } else {
                        this.detectedApps = logStore.buildAppList(packageManager, logStore.getSelectedPackages());
                    }
                    if (this.detectedApps == null || this.detectedApps.size() < 1) {
                        this.resultSent = true;
                        ResultReporter.report(this, 1000);
                        finish();
                        return;
                    }
                    if (resultListener != null) {
                        resultListener.onResults(this.detectedApps);
                    }
                    this.resultSent = true;
                    ResultReporter.report(this, 1001);
                    showResultDialog();
                    return;
                // Blocking dialog. The button reports 1200 and finishes without touching decision.
                // The waiting prepareScan leaves its loop only because isFinishing() turns true,
                // and then returns false.
                case 98:
                    cancelToast();
                    this.alertDialog = new AlertDialog.Builder(this).setTitle(this.dialogTitle).setMessage(this.rootingBlockMessage).setCancelable(false).setPositiveButton(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resultSent = true;
							ResultReporter.report(BackgroundScanActivity.this, 1200, BackgroundScanActivity.this.resultDetail);
							BackgroundScanActivity.this.finish();
						}
                    }).create();
                    if (!(isFinishing() || this.alertDialog == null)) {
                        this.alertDialog.show();
                        return;
                    } else if (isFinishing()) {
                        launchScanService(1200, this.rootingBlockMessage, this.resultDetail);
                        return;
                    } else {
                        return;
                    }
                // Reports 1100 and finishes. No code in this class posts 99;
                // ResultReporter.report(…, 1100) is reached elsewhere through the result dialog's
                // negative button.
                case 99:
                    cancelToast();
                    this.resultSent = true;
                    ResultReporter.report(this, 1100);
                    finish();
                    break;
                // Posted by startScan when a package set was found, with its text already in
                // resultDetail. The button reports 1250 with that text and finishes.
                case 200:
                    cancelToast();
                    String decode2 = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    this.packageSetDialog = new AlertDialog.Builder(this).setTitle(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")))).setMessage(decode2).setCancelable(false).setPositiveButton(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resultSent = true;
							ResultReporter.report(BackgroundScanActivity.this, 1250, BackgroundScanActivity.this.resultDetail);
							BackgroundScanActivity.this.finish();
						}
                    }).create();
                    if (!(isFinishing() || this.packageSetDialog == null)) {
                        this.packageSetDialog.show();
                        return;
                    } else if (isFinishing()) {
                        launchScanService(1250, decode2, this.resultDetail);
                        return;
                    } else {
                        return;
                    }
            }
        }

        /**
         * Decides whether the scan may start, and returns true only when decision ends at 1. With
         * silent set, no dialog is queued and a positive status returns false at once. Otherwise
         * it may queue a dialog and block until a button changes decision or the activity
         * finishes, so it must run off the main thread where the buttons run. A status string that
         * is not an integer makes Integer.parseInt throw NumberFormatException out of this method.
         */
        final boolean prepareScan(boolean silent) {
            if (!DeviceUtils.checkEnvironment(getApplicationContext(), true)) {
                if (!silent) {
                    this.handler.sendEmptyMessage(92);
                }
                return false;
            }
            if (silent) {
                Logger.log(TAG, TextCodec.decode(""));
            }
            Logger.log(TAG, SettingsTable.decode(""));
            if (this.scanner == null) {
                this.scanner = new SmartScanner(getApplicationContext());
            }
            this.scanner.setTarget(this.scanTarget);
            decision = 0;
            // The status check runs only when rootingCheck is on and at least one of the block,
            // ask or warn reactions is set. So when the status is positive, one of the three
            // dialogs is always queued below.
            if (!this.rootingCheck || !(this.rootingBlock || this.rootingAsk || this.rootingWarn)) {
                decision = 1;
            } else {
                Logger.log(TAG, TextCodec.decode(""));
                SmartMedicJni.checkSUFile = this.suCheckMode;
                SmartMedicJni.rooting_DelayExit = this.exitDelay;
                String[] details = new String[2];
                String status = this.scanner.checkStatus(this.strictCheck, details);
                // The remote service can replace a status below 1 only when bit 2 of suCheckMode
                // is set. For example, mode 3 gives 3 & 2 = 2 and qualifies, while mode 1 gives 0
                // and does not.
                if (Integer.parseInt(status) < 1 && this.serviceBound && (this.suCheckMode & 2) == 2 && AppUtils.checkRemoteStatus(this.remoteStatus)) {
                    status = SettingsTable.decode("");
                }
                Logger.log(TAG, TextCodec.decode(""));
                if (!LogConfig.cacheOn && SettingsTable.decode("").equals(status)) {
                    status = TextCodec.decode("");
                }
                // checkStatus fills details. A non-empty first element becomes rootingDetail,
                // which dialog 93 can show and resultDetail carries.
                if (!details[0].isEmpty() && !details[0].equals("")) {
                    this.rootingDetail = details[0];
                    if (LogConfig.debug) {
                        Log.d(TAG, SettingsTable.decode("") + this.rootingDetail);
                    }
                }
                if (TextCodec.decode("").equals(status)) {
                    this.rootingDetail = StorageChecker.resolvePath(getApplicationContext(), this.rootingDetail);
                    if (this.rootingDetail == null) {
                        status = SettingsTable.decode("");
                    }
                }
                // resultDetail joins the status and rootingDetail with a separator. Dialog buttons
                // and launchScanService pass it on unchanged with their result codes.
                this.resultDetail = status + TextCodec.decode("") + this.rootingDetail;
                Logger.log(TAG, SettingsTable.decode(""));
                if (Integer.parseInt(status) > 0) {
                    if (silent) {
                        return false;
                    }
                    // Schedules the scan notification's removal four seconds before exitDelay, and
                    // at once when exitDelay is below 4. For example, exitDelay 10 gives 6 × 1000
                    // = 6000 ms, and 3 gives 0 ms.
                    if (this.exitDelay > 0) {
                        int delaySeconds;
                        if (this.exitDelay < 4) {
                            delaySeconds = 0;
                        } else {
                            delaySeconds = this.exitDelay - 4;
                        }
                        this.handler.sendEmptyMessageDelayed(20, delaySeconds * 1000);
                    }
                    // Statuses 3 and 4 get their own dialogs and return false without waiting. For
                    // other positive values the reaction flags are tried in order: block, then
                    // ask, then warn. Block also returns false at once, while ask and warn fall
                    // through to the wait loop.
                    if (Integer.parseInt(status) == 3) {
                        this.handler.sendEmptyMessage(94);
                        return false;
                    } else if (Integer.parseInt(status) == 4) {
                        this.handler.sendEmptyMessage(93);
                        return false;
                    } else if (this.rootingBlock) {
                        this.handler.sendEmptyMessage(98);
                        return false;
                    } else if (this.rootingAsk) {
                        this.handler.sendEmptyMessage(96);
                    } else if (this.rootingWarn) {
                        this.handler.sendEmptyMessage(95);
                    }
                } else {
                    decision = 1;
                }
            }
            Logger.log(TAG, TextCodec.decode(""));
            // Polls every 300 ms. It leaves the loop when a dialog button sets decision, or when
            // the activity finishes, which lets a block dialog or a finish elsewhere release the
            // thread with decision still 0.
            while (decision == 0 && !isFinishing()) {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                }
            }
            Logger.log(TAG, SettingsTable.decode("") + decision);
            Logger.log(TAG, TextCodec.decode(""));
            if (decision == 1) {
                return true;
            }
            return false;
        }

        /**
         * Replaces the scan notification (12345) with the result notification (123456). Its
         * PendingIntent opens ResultLogActivity with this instance's flags. Each stored app Map is
         * refreshed through fillAppInfo first. FLAG_UPDATE_CURRENT keeps a single pending intent
         * whose extras are refreshed, and FLAG_IMMUTABLE is required for pending intents on recent
         * Android versions.
         */
        private void showResultNotification() {
            if (LogConfig.debug) {
                Log.d(TAG, SettingsTable.decode(""));
            }
            String title = getString(getResourceId(TextCodec.decode(""), SettingsTable.decode("")));
            String text = getString(getResourceId(TextCodec.decode(""), SettingsTable.decode("")));
            String subText = getString(getResourceId(TextCodec.decode(""), SettingsTable.decode("")));
            Intent intent = new Intent(getApplicationContext(), ResultLogActivity.class);
            if (this.detectedApps != null) {
                for (int i = 0; i < this.detectedApps.size(); i++) {
                    fillAppInfo((Map) this.detectedApps.get(i));
                }
            }
            intent.putExtra(TextCodec.decode(""), this.scanMode);
            intent.putExtra(SettingsTable.decode(""), false);
            intent.putExtra(TextCodec.decode(""), this.statusCheck);
            intent.putExtra(SettingsTable.decode(""), this.guardCheck);
            intent.putExtra(TextCodec.decode(""), this.integrityCheck);
            intent.putExtra(SettingsTable.decode(""), this.rootingCheck);
            intent.putExtra(TextCodec.decode(""), this.useAllPackages);
            intent.putExtra(SettingsTable.decode(""), this.alternateTarget);
            intent.putExtra(TextCodec.decode(""), this.fullScan);
            intent.putExtra(SettingsTable.decode(""), this.quickScan);
            intent.putExtra(TextCodec.decode(""), this.forwardedSetting);
            intent.putExtra(SettingsTable.decode(""), this.notificationExtraFlag);
            intent.putExtra(TextCodec.decode(""), this.forwardedOption);
            intent.putExtra(SettingsTable.decode(""), this.rootingAsk);
            intent.putExtra(TextCodec.decode(""), this.rootingWarn);
            intent.putExtra(SettingsTable.decode(""), this.showNotification);
            intent.putExtra(TextCodec.decode(""), this.notificationFlag);
            intent.putExtra(SettingsTable.decode(""), this.autoCancel);
            intent.putExtra(TextCodec.decode(""), this.guardMode);
            intent.putExtra(SettingsTable.decode(""), this.backgroundMode);
            intent.putExtra(TextCodec.decode(""), this.showNotification);
            intent.putExtra(SettingsTable.decode(""), this.useAllPackages);
            intent.putExtra(TextCodec.decode(""), this.showScreen);
            intent.putExtra(SettingsTable.decode(""), TextCodec.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            SettingsTable.decode("");
            String iconName = TextCodec.decode("");
            Notification notification = NotificationHelper.buildNotification(getApplicationContext(), activity, text, title, subText, getResourceId(SettingsTable.decode(""), iconName), this.notificationFlag, this.notificationExtraFlag);
            this.notificationManager = (NotificationManager) getSystemService(TextCodec.decode(""));
            this.notificationManager.cancel(12345);
            this.notificationManager.notify(123456, notification);
            if (!StorageChecker.hasStorage(getApplicationContext())) {
                Logger.log(TAG, SettingsTable.decode(""));
                this.resultSent = true;
                ResultReporter.report(this, 1300);
            }
        }

        /**
         * Opens the result log with request code 777. onActivityResult forwards that activity's
         * result code to this activity's caller.
         */
        private void openResultLog() {
            Intent intent = new Intent(getApplicationContext(), ResultLogActivity.class);
            intent.putExtra(SettingsTable.decode(""), this.scanMode);
            intent.putExtra(TextCodec.decode(""), false);
            intent.putExtra(SettingsTable.decode(""), this.notificationExtraFlag);
            intent.putExtra(TextCodec.decode(""), this.notificationFlag);
            intent.putExtra(SettingsTable.decode(""), this.autoCancel);
            intent.putExtra(TextCodec.decode(""), this.showNotification);
            intent.putExtra(SettingsTable.decode(""), this.useAllPackages);
            intent.putExtra(TextCodec.decode(""), this.showScreen);
            startActivityForResult(intent, 777);
        }

        /**
         * Clears the static field as well as cancelling, so showToast will build a fresh toast
         * next time.
         */
        private void cancelToast() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }

        /**
         * Posts the scan notification (12345) and cancels the result notification (123456), the
         * inverse of showResultNotification, so the two replace each other. Its PendingIntent
         * reopens this activity with the current flags plus one extra set to true. With autoCancel
         * set, message 20 removes the notification again after 2000 ms.
         */
        private void showScanNotification() {
            String title = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
            String text = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
            String subText = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
            Intent intent = new Intent(getApplicationContext(), BackgroundScanActivity.class);
            intent.putExtra(SettingsTable.decode(""), this.statusCheck);
            intent.putExtra(TextCodec.decode(""), this.guardCheck);
            intent.putExtra(SettingsTable.decode(""), this.integrityCheck);
            intent.putExtra(TextCodec.decode(""), this.rootingCheck);
            intent.putExtra(SettingsTable.decode(""), this.useAllPackages);
            intent.putExtra(TextCodec.decode(""), this.alternateTarget);
            intent.putExtra(SettingsTable.decode(""), this.fullScan);
            intent.putExtra(TextCodec.decode(""), this.quickScan);
            intent.putExtra(SettingsTable.decode(""), this.forwardedSetting);
            intent.putExtra(TextCodec.decode(""), this.notificationExtraFlag);
            intent.putExtra(SettingsTable.decode(""), this.forwardedOption);
            intent.putExtra(TextCodec.decode(""), this.rootingAsk);
            intent.putExtra(SettingsTable.decode(""), this.rootingWarn);
            intent.putExtra(TextCodec.decode(""), this.showNotification);
            intent.putExtra(SettingsTable.decode(""), this.backgroundMode);
            intent.putExtra(TextCodec.decode(""), this.guardMode);
            intent.putExtra(SettingsTable.decode(""), this.customToast);
            intent.putExtra(TextCodec.decode(""), this.deviceCheck);
            intent.putExtra(SettingsTable.decode(""), this.showScreen);
            intent.putExtra(TextCodec.decode(""), true);
            intent.putExtra(SettingsTable.decode(""), this.storagePermission);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            if (this.showNotification) {
                TextCodec.decode("");
                int i = Build.VERSION.SDK_INT;
                String iconName = SettingsTable.decode("");
                Logger.log(TAG, TextCodec.decode("") + i);
                Notification notification = NotificationHelper.buildNotification(getApplicationContext(), activity, text, title, subText, getResourceId(SettingsTable.decode(""), iconName), this.notificationFlag, this.notificationExtraFlag);
                this.notificationManager = (NotificationManager) getSystemService(TextCodec.decode(""));
                this.notificationManager.notify(12345, notification);
                this.notificationManager.cancel(123456);
            }
            if (this.autoCancel) {
                this.handler.sendEmptyMessageDelayed(20, 2000);
            }
        }

        /**
         * When signatureCheck is on, reads a file from the app's files directory and checks it
         * with SignatureDb. A non-empty valid signature that lacks the compared marker turns
         * rootingCheck off. A missing file leaves the flags unchanged, and every exception is
         * printed and ignored.
         */
        final void checkSignatureFile() {
            if (this.signatureCheck) {
                Logger.log(TAG, SettingsTable.decode(""));
                try {
                    File file = new File(getFilesDir().getAbsolutePath() + "" + CoreUtils.fileSuffix() + TextCodec.decode(""));
                    if (file.exists()) {
                        SignatureDb open = SignatureDb.open(getApplicationContext());
                        if (open.verify(AppUtils.readFileText(file)) >= 0 && open.isValid()) {
                            String signature = open.getSignature();
                            Logger.log(TAG, SettingsTable.decode("") + signature);
                            if (signature != null && signature.length() > 0 && this.rootingCheck && !signature.toUpperCase().contains(TextCodec.decode(""))) {
                                this.rootingCheck = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The listener is static, so it outlives the activity that set it. It must be set before
         * message 97 runs to receive that scan's results.
         */
        public static void setResultListener(ResultListener listener) {
            resultListener = listener;
        }

        /**
         * Looks a resource up by type and name in this app's package. The arguments are passed to
         * getIdentifier in the order name, type. getIdentifier returns 0 when nothing matches, and
         * getString(0) then throws Resources.NotFoundException.
         */
        final int getResourceId(String type, String name) {
            return getApplicationContext().getResources().getIdentifier(name, type, getApplicationContext().getPackageName());
        }

        /**
         * Completes an app Map in place and returns the same Map: the APK path, its byte size from
         * the file channel, and the app label. If the package is no longer installed, or any later
         * step fails, the exception is printed and the Map keeps whatever fields were filled
         * before the failure.
         */
        Map fillAppInfo(Map map) {
            String str = (String) map.get(SettingsTable.decode(""));
            try {
                ApplicationInfo applicationInfo = getApplicationContext().getPackageManager().getPackageInfo(str, 0).applicationInfo;
                map.put(TextCodec.decode(""), applicationInfo.sourceDir);
                FileInputStream stream = new FileInputStream(applicationInfo.sourceDir);
                String fileSize = String.valueOf(stream.getChannel().size());
                map.put(SettingsTable.decode(""), fileSize);
                map.put(TextCodec.decode(""), applicationInfo.loadLabel(getApplicationContext().getPackageManager()).toString());
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        /**
         * Always posts the result notification first. The dialog is built in every mode but shown
         * only when LogConfig.mode is not 1 and the activity is not finishing. In background mode
         * the BackgroundScan service is started instead, and a missing storage check reports 1300.
         * The negative button reports 1100, finishes and, for one scanMode value, removes both
         * notifications.
         */
        public void showResultDialog() {
            showResultNotification();
            this.resultDialog = new AlertDialog.Builder(this).setTitle(getString(getResourceId(TextCodec.decode(""), SettingsTable.decode("")))).setMessage(getString(getResourceId(TextCodec.decode(""), SettingsTable.decode("")))).setCancelable(false).setPositiveButton(TextCodec.decode(""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BackgroundScanActivity.this.openResultLog();
                }
            }).setNegativeButton(SettingsTable.decode(""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BackgroundScanActivity.this.resultSent = true;
                    ResultReporter.report(BackgroundScanActivity.this, 1100);
                    if (LogConfig.debug) {
                        Log.d(BackgroundScanActivity.TAG, OptionText.decode("") + StorageChecker.label);
                    }
                    BackgroundScanActivity.this.finish();
                    if (KeyTable.decode("").equals(BackgroundScanActivity.this.scanMode)) {
                        NotificationHelper.cancelNotification(BackgroundScanActivity.this.getApplicationContext(), 12345);
                        NotificationHelper.cancelNotification(BackgroundScanActivity.this.getApplicationContext(), 123456);
                    }
                }
            }).create();
            if (LogConfig.mode == 1) {
                Intent intent = new Intent(getApplicationContext(), BackgroundScan.class);
                intent.putExtra(TextCodec.decode(""), this.scanMode);
                intent.putExtra(SettingsTable.decode(""), false);
                intent.putExtra(TextCodec.decode(""), this.notificationFlag);
                intent.putExtra(SettingsTable.decode(""), this.autoCancel);
                intent.putExtra(TextCodec.decode(""), this.showNotification);
                intent.putExtra(SettingsTable.decode(""), this.useAllPackages);
                intent.putExtra(TextCodec.decode(""), this.storagePermission);
                ResultReporter.startService(this, intent);
                if (!StorageChecker.hasStorage(getApplicationContext())) {
                    Logger.log(TAG, SettingsTable.decode(""));
                    this.resultSent = true;
                    ResultReporter.report(this, 1300);
                }
            } else if (!isFinishing() && this.resultDialog != null) {
                this.resultDialog.show();
            }
        }

        /**
         * An untitled dialog that cannot be cancelled. Case 11 dismisses it, and so does
         * onDestroy.
         */
        public void showLoadingDialog() {
            this.loadingDialog = new AlertDialog.Builder(this).setTitle("").setMessage(getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))))
                    .setCancelable(false).create();
            if (!isFinishing() && this.loadingDialog != null) {
                this.loadingDialog.show();
            }
        }

        /**
         * Chooses between a fresh scan and replaying stored results. A scan started from outside
         * gets a toast and the scan notification, while a scan from the notification or a matching
         * mode only copies pendingFlag. A preset result carrying the marker is stored and shown
         * through message 97 without scanning. If storage is not ready, nothing is pending and the
         * scan is not from the notification, a ScanStartThread is started.
         */
        public void startScanFlow() {
            if (this.scanMode == null || this.scanMode.equals("")) {
                this.scanMode = "";
            }
            if (this.fromNotification || TextCodec.decode("").equals(this.scanMode)) {
                StorageChecker.pending = this.pendingFlag;
            } else {
                if (this.customToast) {
                    if (LogConfig.mode == 1) {
                        // In background mode the custom toast is given 2 × 1000 = 2000 ms.
                        // Otherwise it is given toastSeconds × millisPerSecond, so 10000 ms by
                        // default.
                        showToast(getResourceId(SettingsTable.decode(""), TextCodec.decode("")), (int) (millisPerSecond * 2L));
                    } else {
                        showToast(getResourceId(SettingsTable.decode(""), TextCodec.decode("")), (int) (toastSeconds * millisPerSecond));
                    }
                } else if (LogConfig.showToast) {
                    Toast.makeText(getApplicationContext(), getString(getResourceId(SettingsTable.decode(""), TextCodec.decode(""))), Toast.LENGTH_SHORT).show();
                }
                showScanNotification();
            }
            // A rooting check with no reaction chosen defaults to the ask dialog, so prepareScan
            // always has a dialog to queue.
            if (this.rootingCheck && !this.rootingBlock && !this.rootingAsk && !this.rootingWarn) {
                this.rootingAsk = true;
            }
            if (this.alternateTarget) {
                this.scanTarget = "";
            } else {
                this.scanTarget = "";
            }
            if (this.presetResult != null && !"".equals(this.presetResult) && this.presetResult.indexOf(SettingsTable.decode("")) > -1) {
                if (!logStore.hasEntry(this.presetPackage)) {
                    logStore.saveEntry("", this.presetPackage, this.presetResult, TextCodec.decode(""));
                }
                this.handler.sendEmptyMessage(97);
                return;
            } else if (LogConfig.debug) {
                Log.d(TAG, SettingsTable.decode("") + LogConfig.storeFlag);
                Log.d(TAG, TextCodec.decode("") + LogConfig.level);
                Log.d(TAG, SettingsTable.decode("") + StorageChecker.label);
            }
            if (!StorageChecker.ready && !StorageChecker.pending_flag && !this.fromNotification) {
                // In background mode without a rooting check, the caller gets 1400 and the
                // activity finishes. There is no return, so the scan thread below still starts.
                // Only an OutOfMemoryError from starting the thread turns into result 1000.
                if (!this.rootingCheck && this.backgroundMode) {
                    this.resultSent = true;
                    setResult(1400);
                    finish();
                }
                try {
                    new ScanStartThread(this).start();
                    return;
                } catch (OutOfMemoryError e) {
                    this.resultSent = true;
                    ResultReporter.report(this, 1000);
                    finish();
                    return;
                }
            }
            // The replay path rebuilds the list from stored entries. An exception leaves
            // detectedApps as it was and is only printed.
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                if (this.useAllPackages) {
                    this.detectedApps = logStore.buildAppList(packageManager, logStore.getAllPackages());
                } else {
                    this.detectedApps = logStore.buildAppList(packageManager, logStore.getSelectedPackages());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 97 is queued before finish(), so it runs while the activity is finishing.
            // showResultDialog then still posts the notification, but the isFinishing() check
            // keeps the dialog from showing.
            if (this.detectedApps != null && this.detectedApps.size() > 0) {
                this.handler.sendEmptyMessage(97);
                finish();
                return;
            }
            // With no stored results, the caller gets 1000 and the activity finishes, unless it
            // was opened from the notification with the screen level set to 1. In that case it
            // stays open on the status screen.
            if (LogConfig.level == 0) {
                this.resultSent = true;
                ResultReporter.report(this, 1000);
                finish();
            } else if (!this.fromNotification) {
                this.resultSent = true;
                ResultReporter.report(this, 1000);
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (LogConfig.debug) {
                Log.d(TAG, TextCodec.decode("") + resultCode);
            }
            // Only the result log's request code is handled. Its result code becomes this
            // activity's result, and resultSent marks that a result was given.
            if (requestCode == 777) {
                setResult(resultCode);
                this.resultSent = true;
                finish();
            }
        }

        @Override
        public void onBackPressed() {
            // Back is ignored unless backEnabled is set, which happens only when onCreate builds
            // the notification status screen.
            if (this.backEnabled) {
                super.onBackPressed();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            super.onConfigurationChanged(configuration);
        }

        /**
         * Reads every option from the launch intent, publishes the shared ones to static
         * configuration, and then starts the scan flow or first asks for storage permission.
         * requestWindowFeature(1) is Window.FEATURE_NO_TITLE and must come before any content
         * view. overridePendingTransition(0, 0) removes the opening animation. A null intent
         * returns with nothing set up.
         */
        @Override
        public void onCreate(Bundle bundle) {
            CoreConstants.defaultText = "";
            super.onCreate(bundle);
            requestWindowFeature(1);
            overridePendingTransition(0, 0);
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            if (logStore == null) {
                logStore = AppLogStore.open(getApplicationContext(), SettingsTable.decode(""), null, 2);
            }
            logStore.init();
            DeviceUtils.enabled = this.deviceCheck = intent.getBooleanExtra(TextCodec.decode(""), true);
            DeviceUtils.allowRoot = this.signatureCheck;
            // The dialog texts default to app resources. Intent extras further down may replace
            // each one.
            this.rootingBlockMessage = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
            this.rootingAskMessage = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
            this.rootingWarnMessage = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
            this.dialogTitle = getString(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
            // guardMode is read here and read again further down from another extra, and the later
            // read overwrites this one. The info view choice in the screen branch below uses this
            // first value.
            this.guardMode = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.fromNotification = intent.getBooleanExtra(TextCodec.decode(""), false);
            // LogConfig.level is static and is only assigned further down in this method. So this
            // branch sees the value left by an earlier instance, or the field's initial value.
            // Level 1 builds the status screen with the app label, icon and guard texts. Level -1
            // finishes and removes the scan notification, but onCreate goes on running after
            // finish().
            if (this.fromNotification) {
                int i = LogConfig.level;
                if (i == 1) {
                    if (getResourceId(SettingsTable.decode(""), TextCodec.decode("")) != 0) {
                        setTheme(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    }
                    setContentView(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    TextView textView = (TextView) findViewById(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    ImageView imageView = (ImageView) findViewById(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    RelativeLayout relativeLayout = (RelativeLayout) findViewById(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                    textView.setText(AppUtils.getAppLabel(getApplicationContext()));
                    imageView.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BackgroundScanActivity.this.onBackPressed();
                        }
                    });
                    this.callback = this;
                    Logger.log(TAG, SettingsTable.decode("") + AppUtils.isNetworkAvailable(getApplicationContext()));
                    this.titleView = (TextView) findViewById(getResourceId(TextCodec.decode(""), SettingsTable.decode("")));
                    this.summaryView = (TextView) findViewById(getResourceId(TextCodec.decode(""), SettingsTable.decode("")));
                    this.guard = new ScanGuard(getApplicationContext());
                    if (this.guardMode) {
                        this.infoView = (TextView) findViewById(getResourceId(TextCodec.decode(""), SettingsTable.decode("")));
                        if (this.infoView != null) {
                            this.infoView.setText(TextCodec.decode("") + this.guard.getInfo());
                        }
                    } else {
                        this.infoView = (TextView) findViewById(getResourceId(SettingsTable.decode(""), TextCodec.decode("")));
                        if (this.infoView != null) {
                            this.infoView.setVisibility(View.GONE);
                        }
                    }
                    this.summaryView.setText(SettingsTable.decode("") + this.guard.getSummary());
                    this.titleView.setText(TextCodec.decode("") + this.guard.getTitle());
                    this.backEnabled = true;
                } else if (i == -1) {
                    finish();
                    NotificationHelper.cancelNotification(getApplicationContext(), 12345);
                }
            }
            // Each option falls back to the default given here when the extra is absent. Most scan
            // and check options default to true, while the rooting reactions, quick scan and the
            // notification flags default to false.
            this.startedExternally = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.statusCheck = intent.getBooleanExtra(TextCodec.decode(""), true);
            this.guardCheck = intent.getBooleanExtra(SettingsTable.decode(""), true);
            this.integrityCheck = intent.getBooleanExtra(TextCodec.decode(""), true);
            this.rootingCheck = intent.getBooleanExtra(SettingsTable.decode(""), true);
            this.useAllPackages = intent.getBooleanExtra(TextCodec.decode(""), true);
            this.suCheckMode = intent.getIntExtra(SettingsTable.decode(""), 0);
            this.fullScan = intent.getBooleanExtra(TextCodec.decode(""), true);
            this.quickScan = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.alternateTarget = intent.getBooleanExtra(TextCodec.decode(""), false);
            this.uploadEnabled = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.uploadTarget = intent.getStringExtra(TextCodec.decode(""));
            this.optionalFlag = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.optionalText = intent.getStringExtra(TextCodec.decode(""));
            this.forwardedSetting = intent.getBooleanExtra(SettingsTable.decode(""), true);
            this.forwardedOption = intent.getBooleanExtra(TextCodec.decode(""), false);
            this.notificationExtraFlag = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.defaultOption = intent.getBooleanExtra(TextCodec.decode(""), true);
            this.rootingBlock = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.rootingAsk = intent.getBooleanExtra(TextCodec.decode(""), false);
            this.rootingWarn = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.scanMode = intent.getStringExtra(TextCodec.decode(""));
            this.pendingFlag = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.strictCheck = intent.getBooleanExtra(TextCodec.decode(""), true);
            this.showDetail = intent.getBooleanExtra(SettingsTable.decode(""), true);
            this.guardMode = intent.getBooleanExtra(TextCodec.decode(""), false);
            this.showNotification = intent.getBooleanExtra(SettingsTable.decode(""), true);
            this.toastEnabled = intent.getBooleanExtra(TextCodec.decode(""), true);
            this.keepRunning = intent.getBooleanExtra(SettingsTable.decode(""), true);
            this.backgroundMode = intent.getBooleanExtra(TextCodec.decode(""), this.backgroundMode);
            this.extraText = intent.getStringExtra(SettingsTable.decode(""));
            this.extraNumber = intent.getIntExtra(TextCodec.decode(""), 1);
            this.scanLevel = intent.getIntExtra(SettingsTable.decode(""), 1);
            this.exitDelay = intent.getIntExtra(TextCodec.decode(""), 0);
            this.checkPackageSet = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.extraValue = intent.getStringExtra(TextCodec.decode(""));
            this.notificationFlag = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.autoCancel = intent.getBooleanExtra(TextCodec.decode(""), false);
            this.customToast = intent.getBooleanExtra(SettingsTable.decode(""), true);
            this.showScreen = intent.getBooleanExtra(TextCodec.decode(""), true);
            this.storagePermission = intent.getBooleanExtra(SettingsTable.decode(""), false);
            this.presetPackage = intent.getStringExtra(TextCodec.decode(""));
            this.presetResult = intent.getStringExtra(SettingsTable.decode(""));
            // One extra is removed after reading, so a later getIntent() in this activity no
            // longer sees it.
            intent.removeExtra(TextCodec.decode(""));
            if (intent.getStringExtra(SettingsTable.decode("")) != null) {
                this.rootingBlockMessage = intent.getStringExtra(TextCodec.decode(""));
            }
            if (intent.getStringExtra(SettingsTable.decode("")) != null) {
                this.rootingAskMessage = intent.getStringExtra(TextCodec.decode(""));
            }
            if (intent.getStringExtra(SettingsTable.decode("")) != null) {
                this.rootingWarnMessage = intent.getStringExtra(TextCodec.decode(""));
            }
            // A positive exitDelay below 3 is raised to 3. For example, 1 or 2 becomes 3, while 0
            // or a negative value is kept and disables the delayed notification removal in
            // prepareScan.
            if (this.exitDelay > 0 && this.exitDelay < 3) {
                this.exitDelay = 3;
            }
            // Decides whether guard mode is blocked. In a sandboxed environment this depends on
            // whether a file exists under the resolved storage path, and otherwise on
            // DeviceUtils.checkFlag. When it is blocked, guard mode is turned off whatever the
            // intent asked for.
            boolean guardBlocked = false;
            if (!DeviceUtils.isSandboxed(getApplicationContext())) {
                guardBlocked = DeviceUtils.checkFlag(getApplicationContext());
            } else {
                guardBlocked = new File(AppUtils.resolveStoragePath(getApplicationContext()) + SettingsTable.decode("")).exists();
            }
            Logger.log(TAG, TextCodec.decode("") + guardBlocked);
            if (guardBlocked) {
                this.guardMode = false;
                Logger.log(TAG, SettingsTable.decode(""));
            }
            // Guard mode forces background mode, which makes LogConfig.mode 1 below. That makes
            // startScan return 1400 early and keeps the result dialog from showing.
            if (this.guardMode) {
                this.backgroundMode = true;
            }
            // These statics are read by other methods and by later instances: showScreen false
            // gives level 0, and backgroundMode true gives mode 1.
            LogConfig.storeFlag = this.storagePermission;
            LogConfig.level = !this.showScreen ? 0 : 1;
            LogConfig.mode = !this.backgroundMode ? 0 : 1;
            LogConfig.showToast = this.toastEnabled;
            LogConfig.keepRunning = this.keepRunning;
            // The remote service is bound only when bit 2 of suCheckMode is set, the same test
            // prepareScan uses before asking it. bindRequested lets onDestroy unbind exactly the
            // connection made here.
            if (this.rootingCheck && (this.suCheckMode & 2) == 2) {
                AppUtils.bindRemoteService(getApplicationContext(), this.serviceConnection);
                this.bindRequested = true;
            }
            if (LogConfig.debug) {
                Log.d(TAG, TextCodec.decode("") + this.statusCheck);
                Log.d(TAG, SettingsTable.decode("") + this.guardCheck);
                Log.d(TAG, TextCodec.decode("") + this.integrityCheck);
                Log.d(TAG, SettingsTable.decode("") + this.rootingCheck);
                Log.d(TAG, TextCodec.decode("") + this.suCheckMode);
                Log.d(TAG, SettingsTable.decode("") + this.fullScan);
                Log.d(TAG, TextCodec.decode("") + this.quickScan);
                Log.d(TAG, SettingsTable.decode("") + this.alternateTarget);
                Log.d(TAG, TextCodec.decode("") + this.forwardedSetting);
                Log.d(TAG, SettingsTable.decode("") + this.forwardedOption);
                Log.d(TAG, TextCodec.decode("") + this.notificationExtraFlag);
                Log.d(TAG, SettingsTable.decode("") + this.pendingFlag);
                Log.d(TAG, TextCodec.decode("") + this.strictCheck);
                Log.d(TAG, SettingsTable.decode("") + this.showDetail);
                Log.d(TAG, TextCodec.decode("") + this.showNotification);
                Log.d(TAG, SettingsTable.decode("") + this.toastEnabled);
                Log.d(TAG, TextCodec.decode("") + this.keepRunning);
                Log.d(TAG, SettingsTable.decode("") + this.toastEnabled);
                Log.d(TAG, TextCodec.decode("") + this.fromNotification);
                Log.d(TAG, SettingsTable.decode("") + this.notificationFlag);
                Log.d(TAG, TextCodec.decode("") + this.autoCancel);
                Log.d(TAG, SettingsTable.decode("") + this.customToast);
                Log.d(TAG, TextCodec.decode("") + this.uploadEnabled);
                Log.d(TAG, SettingsTable.decode("") + this.uploadTarget);
                Log.d(TAG, TextCodec.decode("") + this.deviceCheck);
                Log.d(TAG, SettingsTable.decode("") + this.optionalFlag);
                Log.d(TAG, TextCodec.decode("") + this.storagePermission);
            }
            // Registered only above API 33. RECEIVER_NOT_EXPORTED keeps other apps from sending it
            // the action, and Android 14 requires an exported flag for receivers registered at
            // runtime. A matching action re-posts the result notification when logStore holds any
            // package, and the scan notification otherwise. The hashCode switch followed by equals
            // is the usual shape of a switch on a String.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(SettingsTable.decode(""));
                this.actionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        boolean matched = false;
                        switch (action.hashCode()) {
                            case -1858789552:
                                if (action.equals(TextCodec.decode(""))) {
                                    matched = true;
                                    break;
                                }
                                break;
                        }
                        if (matched) {
                            if (BackgroundScanActivity.logStore.getAllPackages().size() > 0) {
                                BackgroundScanActivity.this.showResultNotification();
                            } else {
                                BackgroundScanActivity.this.showScanNotification();
                            }
                        }
                    }
                };
                registerReceiver(this.actionReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            }
            // When storage permission is not required, or a previous request already set
            // LogConfig.started, the flag is reset and the flow starts. When storage is present,
            // the flag is set and the flow starts. Otherwise permission is requested with code
            // 12233, and onRequestPermissionsResult continues from there.
            if (!this.storagePermission || LogConfig.started) {
                LogConfig.started = false;
                startScanFlow();
                return;
            } else if (StorageChecker.hasStorage(getApplicationContext())) {
                LogConfig.started = true;
                startScanFlow();
                return;
            } else {
                Logger.log(TAG, TextCodec.decode(""));
                if (this.storagePermission) {
                    ActivityCompat.requestPermissions(this, new String[]{SettingsTable.decode("")}, 12233);
                    return;
                }
                this.resultSent = true;
                ResultReporter.report(this, 1300);
                return;
            }
        }

        /**
         * Dismisses every dialog this activity may hold so none outlives its window. It also
         * closes the shared logStore, unbinds the service only if onCreate bound it, and
         * unregisters the receiver registered above API 33.
         */
        @Override
        protected void onDestroy() {
            if (this.noticeDialog != null) {
                this.noticeDialog.dismiss();
            }
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            if (this.resultDialog != null) {
                this.resultDialog.dismiss();
            }
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
            if (this.alertDialog != null) {
                this.alertDialog.dismiss();
            }
            if (this.packageSetDialog != null) {
                this.packageSetDialog.dismiss();
            }
            if (this.extraDialog != null) {
                this.extraDialog.dismiss();
            }
            if (logStore != null) {
                logStore.close();
            }
            if (this.serviceConnection != null && this.bindRequested) {
                getApplicationContext().unbindService(this.serviceConnection);
            }
            if (this.actionReceiver != null) {
                unregisterReceiver(this.actionReceiver);
            }
            super.onDestroy();
        }

        @Override
        protected void onPause() {
            // Also removes the closing animation, matching the one removed in onCreate.
            overridePendingTransition(0, 0);
            super.onPause();
        }

        /**
         * Handles only request 12233. Empty grant results, as when the request is interrupted,
         * count as denied. Denial opens PermissionDeniedActivity, reports 1300, resets
         * LogConfig.started and finishes. A grant sets LogConfig.started and runs startScanFlow.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 12233) {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogConfig.started = false;
                    startActivity(new Intent(this, PermissionDeniedActivity.class));
                    this.resultSent = true;
                    ResultReporter.report(this, 1300);
                    finish();
                    return;
                }
                LogConfig.started = true;
                startScanFlow();
            }
        }

        @Override
        protected void onRestart() {
            super.onRestart();
        }

        @Override
        protected void onResume() {
            super.onResume();
        }

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onStop() {
            super.onStop();
        }
    }
