/*
 * Runs a scan screen. onCreate reads many boolean, int and string extras from the launching
 * intent, checks the native library flag and the required entry value, records that entry in a
 * shared app log store, then posts message 97 to its own handler. The handler is the hub: by
 * message code it refreshes the progress labels, shows or dismisses dialogs, builds the app list
 * and opens the result log activity, or reports a numeric code through ResultReporter and
 * finishes. The stop button pauses the scan engine behind a confirmation dialog. The result log
 * activity runs under request code 777, and its result code becomes this activity's result.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import support.InstallIdStore;
import support.LabelTable;
import logging.Logger;
import apps.NotificationHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.AppUploadThread;
import app.apps.AppLogStore;
import app.apps.AppUtils;
import app.apps.LogConfig;
import common.NameDecoder;
import apps.ResultReporter;
import app.apps.StorageChecker;
import common.TypeDecoder;

import com.secureland.smartmedic.core.DefaultInstallIdStore;
import com.secureland.smartmedic.core.ScanEngine;
import com.secureland.smartmedic.core.SmartMedicJni;

import remote.RemoteStatus;
import remote.StringTable;

import text.TextDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class ScanActivity extends Activity {
    /**
     * Shared tag for the Logger calls and most Log.d calls here; the lifecycle logs in onPause,
     * onRestart, onResume and onStart pass a literal empty tag instead.
     */
    static String TAG = "";
    /**
     * Static, so one store serves every instance in the process. onCreate opens it only while the
     * field is null and calls init on every create. onDestroy closes it but keeps the reference,
     * so a later onCreate calls init on that same object again.
     */
    private static AppLogStore appLogStore;
    /**
     * Applied to the app list, when non-null, before the result log activity opens in messages 16
     * and 97.
     */
    private static LabelTable labelTable;
    static ReentrantLock lock = new ReentrantLock();
    private RemoteStatus remoteStatus;
    private String resultLogOption;
    private TextView targetView;
    /**
     * Numerator of the progress figures in updateProgress and in the slow-scan test of message 0,
     * with totalCount as the denominator.
     */
    private int scannedCount;
    private String scanTitle;
    private boolean hiddenMode;
    private TextView scannedCountView;
    private TextView installIdView;
    private boolean showResultDetail;
    private String entryKey;
    private InstallIdStore installIdStore;
    private boolean appendDetail;
    private boolean scanFiles;
    private boolean useAltTitle;
    private boolean scanSdCard;
    private boolean scanApps;
    private boolean showResult;
    private boolean serviceBound;
    private ProgressDialog progressDialog;
    private boolean referType;
    ScanEngine scanEngine;
    private int totalCount;
    /**
     * Starts from an intent extra that defaults to true, and is also set true when the user
     * confirms the message 4 notice.
     */
    private boolean alertConfirmed;
    private int cachedCount;
    private String targetName;
    private boolean debugMode;
    private long startTime;
    private boolean silentMode;
    private String entryValue;
    private int policyOption;
    /**
     * Raw list built by appLogStore from either all packages or the selected packages, depending
     * on referType. Messages 16 and 97 replace it, and both stop when it is null or empty.
     */
    private ArrayList appList;
    private TextView resultCountView;
    private boolean remoteEnabled;
    private int resultCount;
    private AlertDialog stopDialog;
    private boolean showProgress;
    private boolean showSlowDialog;
    private int serviceFlags;
    private boolean vibrate;
    private Button stopButton;
    /**
     * The three scan mode flags come from extras. When the remote path is enabled and none of them
     * is set, onCreate turns on standardScan.
     */
    private boolean quickScan = false;
    private boolean standardScan = false;
    private boolean deepScan = false;
    private boolean logEnabled = true;
    private boolean notifyEnabled = true;
    private boolean cacheMode = false;
    private String policyName = "";
    private int policyType = 1;
    private int subPolicyType = 1;
    private String optionValue = "";
    /**
     * The run-state flags below gate the stop button. A click opens the stop dialog only while
     * scanRunning is true and stopRequested is false, so a second click cannot stack a second
     * dialog.
     */
    private boolean scanFinished = false;
    private boolean scanStarted = false;
    private boolean scanCancelled = false;
    private boolean scanRunning = false;
    private boolean stopRequested = false;
    /**
     * Set only by the stop dialog's positive button, then passed to the result log activity as an
     * extra.
     */
    private boolean stoppedByUser = false;
    /**
     * Records the button pressed in dialogs 95 and 96: 1 where the activity stays open, 2 on the
     * dialog 96 path that also finishes.
     */
    private int dialogChoice = 0;
    private boolean paused = false;
    String installId = "";
    String installLabel = "";
    private String installVersion = "";
    private String detailPrefix = "";
    private String reportExtra = "";
    /**
     * Slow-scan dialog state. slowDialogShown makes the dialog a one-time event, slowDialogTicks
     * counts the once-per-second message 100 ticks, and slowDialogDismissed ends that countdown.
     */
    boolean slowDialogShown = false;
    private Dialog slowDialog = null;
    private TextView slowDialogText = null;
    int slowDialogTicks = 0;
    boolean slowDialogDismissed = false;
    private Button slowDialogButton = null;
    boolean slowScanCheck = false;
    boolean fastMode = false;
    boolean hideStopButton = false;
    private boolean uploadEnabled = false;
    private String uploadTarget = "";
    private boolean externalMode = false;
    private String externalKey = "";
    /**
     * Defaults to true until onCreate overwrites it from an extra. The value is also copied into
     * NotificationHelper.storeMode.
     */
    private boolean storeMode = true;
    private boolean saveFlag = false;
    /**
     * Handler built with no looper argument during field initialisation, so it binds to the thread
     * creating the activity, normally the main thread, and every UI change below runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a Bundle or null. A message carrying any other object type throws
            // ClassCastException at this cast.
            Bundle bundle = (Bundle) msg.obj;

            // A message with a Bundle is treated only as a progress-dialog update and returns
            // here, whether or not the key is present and whatever its what code is.
            if (bundle != null) {
                if (bundle.containsKey(NameDecoder.decode(""))) {
                    int progress = bundle.getInt(StringTable.get(""));
                    // The progress dialog exists only after message 10 or 12 has created it. The
                    // finishing check avoids showing a window for an activity that is going away.
                    if (!ScanActivity.this.isFinishing() && ScanActivity.this.progressDialog != null) {
                        if (!ScanActivity.this.progressDialog.isShowing()) {
                            ScanActivity.this.progressDialog.show();
                        }
                        ScanActivity.this.progressDialog.setProgress(progress);
                    }
                }
                return;
            }

            String shownTarget = "";
            int i = msg.what;
            // Code 0 is the full refresh: it enables the stop button, redraws progress and labels,
            // caches install details, and may start the slow-scan dialog.
            if (i == 0) {
                // With hideStopButton set, the button stays disabled as well as hidden, so this
                // code never opens the stop dialog.
                if (!ScanActivity.this.hideStopButton) {
                    ScanActivity.this.stopButton.setEnabled(true);
                    ScanActivity.this.stopButton.setFocusable(true);
                    ScanActivity.this.stopButton.setClickable(true);
                    ScanActivity.this.stopButton.setSoundEffectsEnabled(true);
                }

                ScanActivity.this.updateProgress();

                // A name of up to 28 characters is shown whole. A longer name becomes its first 10
                // characters, a separator from NameDecoder, then its last 15 characters. For a
                // 40-character name that is characters 0 to 9, the separator, and characters 25 to
                // 39.
                if (ScanActivity.this.targetName != null) {
                    if (ScanActivity.this.targetName.length() <= 28) {
                        shownTarget = ScanActivity.this.targetName;
                    } else if (ScanActivity.this.targetName.length() >= 15) {
                        shownTarget = ScanActivity.this.targetName.substring(0, 10) + NameDecoder.decode("") + ScanActivity.this.targetName.substring(ScanActivity.this.targetName.length() - 15);
                    } else {
                        shownTarget = ScanActivity.this.targetName;
                    }
                }

                // Each label is a string resource, looked up by type and name at runtime, with the
                // current value appended.
                ScanActivity.this.targetView.setText(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))) + shownTarget);

                ScanActivity.this.scannedCountView.setText(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))) + ScanActivity.this.scannedCount);

                ScanActivity.this.installIdView.setText(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))) + ScanActivity.this.installIdStore.getId());

                if (!ScanActivity.this.cacheMode) {
                    ScanActivity.this.resultCountView.setText(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))) + ScanActivity.this.resultCount);
                } else {
                    ScanActivity.this.resultCountView.setText(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))) + ScanActivity.this.resultCount + StringTable.get("") + ScanActivity.this.cachedCount + NameDecoder.decode(""));
                }

                // The install id is copied only while the field holds an empty string. After it
                // holds a value it is not refreshed, and a null field is left as it is.
                String currentId = ScanActivity.this.installId;
                if (currentId != null && currentId.length() == 0) {
                    ScanActivity.this.installId = ScanActivity.this.installIdStore.getId();
                }

                String currentLabel = ScanActivity.this.installLabel;
                if (currentLabel != null && currentLabel.length() == 0) {
                    ScanActivity.this.installLabel = ScanActivity.this.installIdStore.getLabel();
                }

                // The version is fetched only in cache mode, under the same empty-string rule as
                // the id and the label.
                if (ScanActivity.this.cacheMode && ScanActivity.this.installVersion != null && ScanActivity.this.installVersion.length() == 0) {
                    ScanActivity.this.installVersion = ScanActivity.this.installIdStore.getVersion();
                }

                // Whole seconds since startTime, truncated by the long division. For example, 4500
                // ms gives 4.
                int elapsedSeconds = (int) ((System.currentTimeMillis() - ScanActivity.this.startTime) / 1000L);
                // Integer percentage, with 0 when totalCount is not positive so the division
                // cannot fail. For example, 45 of 60 gives 4500 / 60 = 75.
                int percent = ScanActivity.this.totalCount > 0 ? ScanActivity.this.scannedCount * 100 / ScanActivity.this.totalCount : 0;

                // Scan is slow: after 3 seconds still below 90 percent
                if (ScanActivity.this.slowScanCheck && !ScanActivity.this.slowDialogShown && elapsedSeconds > 3 && percent < 90) {

                    // When showSlowDialog is false, only slowDialogDismissed is set.
                    // slowDialogShown stays false, so this branch runs again on each later message
                    // 0 that still meets the time and percent test.
                    if (ScanActivity.this.showSlowDialog) {
                        ScanActivity.this.slowDialog = new Dialog(ScanActivity.this);
                        ScanActivity.this.slowDialog.setContentView(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")));
                        // Removing the dim and setting FLAG_NOT_TOUCH_MODAL lets touches outside
                        // the dialog reach the activity underneath, so the stop button stays
                        // usable while the dialog is up.
                        ScanActivity.this.slowDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ScanActivity.this.slowDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

                        // Set before show, so a message 0 arriving while the dialog opens cannot
                        // build a second one.
                        ScanActivity.this.slowDialogShown = true;
                        if (!ScanActivity.this.isFinishing()) {
                            ScanActivity.this.slowDialog.show();
                        }
                        ScanActivity.this.slowDialogText = (TextView) ScanActivity.this.slowDialog.findViewById(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")));

                        // Starts the countdown. Each message 100 re-posts itself one second later
                        // until the dialog is dismissed or the tick limit ends the activity.
                        ScanActivity.this.handler.sendEmptyMessageDelayed(100, 1000L);

                        ScanActivity.this.slowDialogButton = (Button) ScanActivity.this.slowDialog.findViewById(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")));

                        ScanActivity.this.slowDialogButton.setEnabled(true);
                        ScanActivity.this.slowDialogButton.setFocusable(true);
                        ScanActivity.this.slowDialogButton.setClickable(true);
                        ScanActivity.this.slowDialogButton.setSoundEffectsEnabled(true);
                        // The button sets slowDialogDismissed, which stops the message 100
                        // countdown at its next tick, then drops the dialog reference so onDestroy
                        // does not dismiss it again.
                        ScanActivity.this.slowDialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ScanActivity.this.slowDialogDismissed = true;
                                ScanActivity.this.slowDialog.dismiss();
                                ScanActivity.this.slowDialog = null;
                            }
                        });
                    } else {
                        ScanActivity.this.slowDialogDismissed = true;
                    }
                }
            } else if (i == 1) {
                // Code 1 is a lighter refresh. It enables the stop button even when hideStopButton
                // is set, prefixes labels with NameDecoder and StringTable strings rather than
                // resources, and skips the install caching and slow-scan test.
                ScanActivity.this.stopButton.setEnabled(true);
                ScanActivity.this.stopButton.setFocusable(true);
                ScanActivity.this.stopButton.setClickable(true);
                ScanActivity.this.stopButton.setSoundEffectsEnabled(true);
                ScanActivity.this.updateProgress();

                if (ScanActivity.this.targetName != null) {
                    if (ScanActivity.this.targetName.length() <= 28) {
                        shownTarget = ScanActivity.this.targetName;
                    } else if (ScanActivity.this.targetName.length() >= 15) {
                        shownTarget = ScanActivity.this.targetName.substring(0, 10) + StringTable.get("") + ScanActivity.this.targetName.substring(ScanActivity.this.targetName.length() - 15);
                    } else {
                        shownTarget = ScanActivity.this.targetName;
                    }
                }

                ScanActivity.this.targetView.setText(NameDecoder.decode("") + shownTarget);
                ScanActivity.this.scannedCountView.setText(StringTable.get("") + ScanActivity.this.scannedCount);

                if (!ScanActivity.this.cacheMode) {
                    ScanActivity.this.resultCountView.setText(NameDecoder.decode("") + ScanActivity.this.resultCount);
                } else {
                    ScanActivity.this.resultCountView.setText(StringTable.get("") + ScanActivity.this.resultCount + NameDecoder.decode("") + ScanActivity.this.cachedCount + StringTable.get(""));
                }

                ScanActivity.this.installIdView.setText(NameDecoder.decode("") + ScanActivity.this.installIdStore.getId());
            } else if (i == 3) {
                // Code 3 only enables the stop button and leaves its focus, click and sound flags
                // as they were.
                ScanActivity.this.stopButton.setEnabled(true);
            } else if (i == 4) {
                // Code 4 shows a notice that cannot be cancelled. Confirming it dismisses the
                // dialog and sets alertConfirmed.
                Dialog create = new AlertDialog.Builder(ScanActivity.this)
                        .setTitle(StringTable.get(""))
                        .setMessage(NameDecoder.decode(""))
                        .setCancelable(false)
                        .setPositiveButton(StringTable.get(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ScanActivity.this.alertConfirmed = true;
                            }
                        }).create();

                if (!ScanActivity.this.isFinishing() && create != null) {
                    create.show();
                }
            } else if (i == 5) {
                // Code 5 passes its code to LogConfig.showStatus, reports 1000 and closes the
                // screen.
                LogConfig.showStatus(ScanActivity.this.getBaseContext(), 5);
                ResultReporter.report(ScanActivity.this, 1000);
                ScanActivity.this.finish();
            } else if (i == 9) {
                // Codes 9, 13, 14 and 15 only pass their own code to LogConfig.showStatus.
                LogConfig.showStatus(ScanActivity.this.getBaseContext(), 9);
            } else if (i == 10) {
                // Code 10 creates a horizontal progress dialog without showing it. The first
                // message carrying a Bundle shows it and sets its progress. Code 11 dismisses it.
                ScanActivity.this.progressDialog = new ProgressDialog(ScanActivity.this);
                ScanActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                ScanActivity.this.progressDialog.setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(NameDecoder.decode(""), StringTable.get(""))));
            } else if (i == 11) {
                if (ScanActivity.this.progressDialog != null && !ScanActivity.this.isFinishing()) {
                    ScanActivity.this.progressDialog.dismiss();
                }
            } else if (i == 12) {
                // Code 12 replaces the progress dialog with a spinner and shows it at once. Later
                // Bundle messages then update this spinner instead.
                ScanActivity.this.progressDialog = new ProgressDialog(ScanActivity.this);
                ScanActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ScanActivity.this.progressDialog.setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(NameDecoder.decode(""), StringTable.get(""))));
                if (!ScanActivity.this.isFinishing() && ScanActivity.this.progressDialog != null) {
                    ScanActivity.this.progressDialog.show();
                }
            } else if (i == 13) {
                LogConfig.showStatus(ScanActivity.this.getBaseContext(), 13);
            } else if (i == 14) {
                LogConfig.showStatus(ScanActivity.this.getBaseContext(), 14);
            } else if (i == 15) {
                LogConfig.showStatus(ScanActivity.this.getBaseContext(), 15);
            } else if (i == 16) {
                // Code 16 is posted when the user confirms the stop dialog. It builds the app list
                // for the result log, and with an empty list it reports 1230 instead of opening
                // that log.
                PackageManager packageManager = ScanActivity.this.getApplicationContext().getPackageManager();

                // The upload runs only with uploading enabled and a non-empty target. It always
                // covers all packages, whatever referType says, and runs on its own thread so the
                // handler does not block.
                if (ScanActivity.this.uploadEnabled && ScanActivity.this.uploadTarget != null && !ScanActivity.this.uploadTarget.equalsIgnoreCase("")) {
                    ArrayList listApps = ScanActivity.appLogStore.buildAppList(ScanActivity.this.getPackageManager(), ScanActivity.appLogStore.getAllPackages());
                    if (listApps != null && listApps.size() > 0) {
                        new AppUploadThread(ScanActivity.this.getApplicationContext(), ScanActivity.this.uploadTarget, listApps).start();
                    }
                }
                if (ScanActivity.this.referType) {
                    ScanActivity.this.appList = ScanActivity.appLogStore.buildAppList(packageManager, ScanActivity.appLogStore.getAllPackages());
                } else {
                    ScanActivity.this.appList = ScanActivity.appLogStore.buildAppList(packageManager, ScanActivity.appLogStore.getSelectedPackages());
                }

                // An empty or missing list ends the screen with code 1230. Otherwise the label
                // table, if any, is applied before the result log opens.
                if (ScanActivity.this.appList == null || ScanActivity.this.appList.size() < 1) {
                    ResultReporter.report(ScanActivity.this, 1230);
                    ScanActivity.this.finish();
                    return;
                } else {
                    if (ScanActivity.labelTable != null) {
                        ScanActivity.labelTable.apply(ScanActivity.this.appList);
                    }
                    // stoppedByUser is true here, because the stop dialog sets it just before
                    // posting this message.
                    ScanActivity.this.openResultLog(ScanActivity.this.stoppedByUser);
                }
            } else if (i == 92) {
                // Code 92 shows a dialog whose only button reports 1240 and finishes.
                String string = ScanActivity.this.getString(ScanActivity.this.getResourceId(NameDecoder.decode(""), StringTable.get("")));
                AlertDialog.Builder positiveButton = new AlertDialog.Builder(ScanActivity.this)
                        .setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(NameDecoder.decode(""), StringTable.get("")))).setMessage(string).setCancelable(false)
                        .setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(NameDecoder.decode(""), StringTable.get(""))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ResultReporter.report(ScanActivity.this, 1240);
                                    ScanActivity.this.finish();
                                }
                            });
                Dialog alert = positiveButton.create();
                if (!ScanActivity.this.isFinishing() && alert != null) {
                    alert.show();
                }
            } else if (i == 93) {
                String message;
                // With appendDetail set, the message is detailPrefix, a separator and the resource
                // text; otherwise it is the resource text alone.
                if (ScanActivity.this.appendDetail) {
                    message = ScanActivity.this.detailPrefix + NameDecoder.decode("") + ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")));
                } else {
                    message = ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")));
                }
                Dialog alert = new AlertDialog.Builder(ScanActivity.this)
                        .setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")))).setMessage(message).setCancelable(false)
                        .setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dialogs 93, 94 and 98 all end the same way: report 1200 with
                        // reportExtra, then finish.
                        ResultReporter.report(ScanActivity.this, 1200, ScanActivity.this.reportExtra);
                        ScanActivity.this.finish();
                    }
                }).create();
                if (!ScanActivity.this.isFinishing() && alert != null) {
                    alert.show();
                }
            } else if (i == 94) {
                String string = ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")));
                Dialog alert = new AlertDialog.Builder(ScanActivity.this)
                        .setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")))).setMessage(string).setCancelable(false)
                        .setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ResultReporter.report(ScanActivity.this, 1200, ScanActivity.this.reportExtra);
                        ScanActivity.this.finish();
                    }
                }).create();
                if (!ScanActivity.this.isFinishing() && alert != null) {
                    alert.show();
                }
            } else if (i == 95) {
                // Code 95 reports 1220 but leaves the activity open, recording choice 1.
                Dialog alert = new AlertDialog.Builder(ScanActivity.this)
                        .setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))))
                        .setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")))).setCancelable(false)
                        .setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ResultReporter.report(ScanActivity.this, 1220, ScanActivity.this.reportExtra);
                        ScanActivity.this.dialogChoice = 1;
                    }
                }).create();
                if (!ScanActivity.this.isFinishing() && alert != null) {
                    alert.show();
                }
            } else if (i == 96) {
                // Code 96 offers two buttons that both report 1210. The positive one also finishes
                // and records choice 2; the negative one keeps the screen and records choice 1.
                Dialog alert = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")))).setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")))).setCancelable(false).setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ResultReporter.report(ScanActivity.this, 1210, ScanActivity.this.reportExtra);
                        ScanActivity.this.finish();
                        // finish only schedules the activity's end, so this assignment still runs
                        // after it.
                        ScanActivity.this.dialogChoice = 2;
                    }
                }).setNegativeButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ResultReporter.report(ScanActivity.this, 1210, ScanActivity.this.reportExtra);
                        ScanActivity.this.dialogChoice = 1;
                    }
                }).create();
                if (!ScanActivity.this.isFinishing() && alert != null) {
                    alert.show();
                }
            } else if (i == 97) {
                // Code 97 is posted at the end of onCreate. It does the same work as code 16,
                // except that it logs the previous list size first and reports 1000 rather than
                // 1230 when the list is empty.
                PackageManager packageManager = ScanActivity.this.getApplicationContext().getPackageManager();

                Logger.log(ScanActivity.TAG, StringTable.get("") + (ScanActivity.this.appList == null ? 0 : ScanActivity.this.appList.size()));

                if (ScanActivity.this.uploadEnabled && ScanActivity.this.uploadTarget != null && !ScanActivity.this.uploadTarget.equalsIgnoreCase("")) {
                    ArrayList listApps = ScanActivity.appLogStore.buildAppList(ScanActivity.this.getPackageManager(), ScanActivity.appLogStore.getAllPackages());
                    if (listApps != null && listApps.size() > 0) {
                        new AppUploadThread(ScanActivity.this.getApplicationContext(), ScanActivity.this.uploadTarget, listApps).start();
                    }
                }
                if (ScanActivity.this.referType) {
                    ScanActivity.this.appList = ScanActivity.appLogStore.buildAppList(packageManager, ScanActivity.appLogStore.getAllPackages());
                } else {
                    ScanActivity.this.appList = ScanActivity.appLogStore.buildAppList(packageManager, ScanActivity.appLogStore.getSelectedPackages());
                }

                if (ScanActivity.this.appList == null || ScanActivity.this.appList.size() < 1) {
                    // At this point stoppedByUser is normally still false, so a result log opened
                    // from this path reports the scan as not stopped.
                    ResultReporter.report(ScanActivity.this, 1000);
                    ScanActivity.this.finish();
                    return;
                } else {
                    if (ScanActivity.labelTable != null) {
                        ScanActivity.labelTable.apply(ScanActivity.this.appList);
                    }
                    ScanActivity.this.openResultLog(ScanActivity.this.stoppedByUser);
                }
            } else if (i == 98) {
                Dialog alert = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(NameDecoder.decode(""), StringTable.get("")))).setMessage(ScanActivity.this.getString(ScanActivity.this.getResourceId(NameDecoder.decode(""), StringTable.get(""))))
                        .setCancelable(false).setPositiveButton(NameDecoder.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ResultReporter.report(ScanActivity.this, 1200, ScanActivity.this.reportExtra);
                        ScanActivity.this.finish();
                    }
                }).create();
                if (!ScanActivity.this.isFinishing() && alert != null) {
                    alert.show();
                }
            } else if (i == 99) {
                // Code 99 reports 1100 and finishes with no dialog.
                ResultReporter.report(ScanActivity.this, 1100);
                ScanActivity.this.finish();
            } else if (i == 100) {
                // The counter is incremented before the dismissed check. If the user never
                // dismisses, ticks 1, 2 and 3 re-post, and tick 4, about four seconds after the
                // dialog appeared, reports 1000 and finishes.
                int ticks = ++ScanActivity.this.slowDialogTicks;
                if (ScanActivity.this.slowDialogDismissed) {
                    return;
                }
                if (ticks > 3) {
                    ResultReporter.report(ScanActivity.this, 1000);
                    ScanActivity.this.finish();
                } else {
                    ScanActivity.this.handler.sendEmptyMessageDelayed(100, 1000L);
                }
            } else if (i == 200) {
                // Code 200 shows a dialog whose button reports 1250 with reportExtra and finishes.
                String string = ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")));
                Dialog alert = new AlertDialog.Builder(ScanActivity.this).setTitle(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode("")))).setMessage(string).setCancelable(false).setPositiveButton(ScanActivity.this.getString(ScanActivity.this.getResourceId(StringTable.get(""), NameDecoder.decode(""))),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ResultReporter.report(ScanActivity.this, 1250, ScanActivity.this.reportExtra);
                        ScanActivity.this.finish();
                    }
                }).create();
                if (!ScanActivity.this.isFinishing() && alert != null) {
                    alert.show();
                }
            }
        }
    };

    /**
     * One connection object per activity. onCreate passes it to bind and onDestroy to unbind,
     * under the same flag test.
     */
    private RemoteServiceConnection serviceConnection = new RemoteServiceConnection();

    /**
     * Keeps the remote interface and a bound flag. It only tracks the binding and does not call
     * the service itself.
     */
    private class RemoteServiceConnection implements ServiceConnection {
        private RemoteServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in a proxy for a remote service, or returns the local
            // object when the service runs in this process.
            ScanActivity.this.remoteStatus = RemoteStatus.Stub.asInterface(service);
            ScanActivity.this.serviceBound = true;
            Logger.log(ScanActivity.TAG, TextDecoder.decode(""));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared on disconnect. remoteStatus keeps its stale reference until
            // the next connect replaces it.
            ScanActivity.this.serviceBound = false;
            Logger.log(ScanActivity.TAG, StringTable.get(""));
        }
    }

    /**
     * Reports 1001, then starts ResultLogActivity with four extras: the stopped flag, the result
     * log option, the detail flag and referType.
     */
    private void openResultLog(boolean stoppedByUser) {
        if (LogConfig.debugEnabled) {
            Log.d(TAG, TypeDecoder.decode(""));
        }
        ResultReporter.report(this, 1001);

        Intent intent = new Intent(this, ResultLogActivity.class);
        intent.putExtra(NameDecoder.decode(""), stoppedByUser);
        intent.putExtra(TypeDecoder.decode(""), this.resultLogOption);
        intent.putExtra(NameDecoder.decode(""), this.showResultDetail);
        intent.putExtra(TypeDecoder.decode(""), this.referType);
        // 777 must match the check in onActivityResult, which relays the child's result code and
        // closes this screen.
        startActivityForResult(intent, 777);
    }

    /**
     * Sets stopRequested and paused before anything else, so further stop clicks are ignored while
     * the dialog is up. The engine is paused only when it exists and a scan is running.
     */
    private void showStopDialog() {
        this.stopRequested = true;
        this.paused = true;
        if (LogConfig.debugEnabled) {
            Log.d(TAG, NameDecoder.decode(""));
        }
        if (this.scanEngine != null && this.scanRunning) {
            if (LogConfig.debugEnabled) {
                Log.d(TAG, TypeDecoder.decode("") + this.scanEngine);
            }
            if (LogConfig.debugEnabled) {
                Log.d(TAG, NameDecoder.decode("") + this.scanRunning);
            }

            this.scanEngine.pause();
        }

        // Positive button: stops the engine, marks the stop as the user's, and posts message 16 to
        // open the result log. Negative button: clears both flags and starts a new DebugFlags with
        // this activity.
        this.stopDialog = new AlertDialog.Builder(this).setTitle(getString(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")))).setMessage(getString(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")))).setCancelable(false).setPositiveButton(getString(getResourceId(TypeDecoder.decode(""), NameDecoder.decode(""))), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed through the field, which refers to this dialog once create has
                // returned.
                ScanActivity.this.stopDialog.dismiss();
                if (ScanActivity.this.scanEngine != null) {
                    ScanActivity.this.scanEngine.stop();
                }
                ScanActivity.this.stoppedByUser = true;
                ScanActivity.this.handler.sendEmptyMessage(16);
            }
        }).setNegativeButton(getString(getResourceId(TypeDecoder.decode(""), NameDecoder.decode(""))), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ScanActivity.this.stopDialog.dismiss();
                ScanActivity.this.stopRequested = false;
                ScanActivity.this.paused = false;
                new DebugFlags(ScanActivity.this).start();
            }
        }).create();

        if (!isFinishing() && this.stopDialog != null) {
            this.stopDialog.show();
        }
    }

    /**
     * Restores the initial text of the target, scanned and result labels from resources. The
     * install id label is left unchanged.
     */
    private void resetLabels() {
        this.targetView.setText(getString(getResourceId(NameDecoder.decode(""), TypeDecoder.decode(""))));
        this.scannedCountView.setText(getString(getResourceId(NameDecoder.decode(""), TypeDecoder.decode(""))));
        this.resultCountView.setText(getString(getResourceId(NameDecoder.decode(""), TypeDecoder.decode(""))));
    }

    /**
     * Takes type first and name second, but getIdentifier wants name first, so the arguments are
     * swapped on the way through. A missing resource gives 0, which makes getString throw
     * Resources.NotFoundException and makes findViewById return null.
     */
    public int getResourceId(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * Looks up the progress bar on each call, so it follows the layout currently set, including
     * after a rotation. requireNonNull throws NullPointerException when the layout has no such
     * bar.
     */
    public void updateProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")));
        Objects.requireNonNull(progressBar);
        // Float division, then truncation to int. For example, 45 of 60 gives 0.75 × 100 = 75.
        int progress = (int) ((float) this.scannedCount / this.totalCount * 100.0f);
        if (LogConfig.debugEnabled) {
            Log.d(TAG, progress + TypeDecoder.decode(""));
            Log.d(TAG, (float) this.scannedCount + NameDecoder.decode(""));
            Log.d(TAG, (float) this.totalCount + TypeDecoder.decode(""));
        }
        progressBar.setProgress(progress);
    }

    /**
     * Only request 777 is handled. Its result code becomes this activity's result and the screen
     * closes; any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (LogConfig.debugEnabled) {
            Log.d(TAG, TypeDecoder.decode("") + resultCode);
        }
        if (LogConfig.debugEnabled) {
            Log.d(TAG, NameDecoder.decode("") + requestCode);
        }
        if (requestCode == 777) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * super is not called, so the back key never closes the scan screen; it only writes a debug
     * log.
     */
    @Override
    public void onBackPressed() {
        if (LogConfig.debugEnabled) {
            Log.d(TAG, TypeDecoder.decode(""));
        }
    }

    /**
     * Reloads the layout for portrait (1) or landscape (2). Any other orientation value keeps the
     * current layout, but the views are still looked up again below.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case 1:
                setContentView(getResourceId(NameDecoder.decode(""), TypeDecoder.decode("")));
                break;
            case 2:
                setContentView(getResourceId(NameDecoder.decode(""), TypeDecoder.decode("")));
                break;
        }
        if (LogConfig.debugEnabled) {
            Log.d(TAG, NameDecoder.decode("") + this.hideStopButton);
        }

        // setContentView replaced every view, so the old references would point at detached
        // widgets. The new views show layout defaults until the next refresh message.
        this.targetView = (TextView) findViewById(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")));
        this.scannedCountView = (TextView) findViewById(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")));
        this.resultCountView = (TextView) findViewById(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")));
        this.installIdView = (TextView) findViewById(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")));

        this.stopButton = (Button) findViewById(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")));
        // The new button starts disabled and stays so until message 0, 1 or 3 enables it again,
        // even while a scan is running.
        this.stopButton.setEnabled(false);
        this.stopButton.setFocusable(false);
        this.stopButton.setClickable(false);
        this.stopButton.setSoundEffectsEnabled(false);

        this.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScanActivity.this.scanRunning && !ScanActivity.this.stopRequested) {
                    ScanActivity.this.showStopDialog();
                }
            }
        });

        if (this.hideStopButton) {
            this.stopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the orientation from the system resources rather than the activity's own
        // configuration. Any value other than 1 or 2 sets no layout, and the view lookups below
        // then find nothing.
        int orientation = Resources.getSystem().getConfiguration().orientation;
        if (1 == orientation) {
            setContentView(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")));
        } else if (2 == orientation) {
            setContentView(getResourceId(TypeDecoder.decode(""), NameDecoder.decode("")));
        }

        if (appLogStore == null) {
            // Opened only once per process and kept in the static field.
            appLogStore = AppLogStore.open(getApplicationContext(), TypeDecoder.decode(""), null, 2);
        }

        appLogStore.init();
        StorageChecker.ready = true;

        Intent intent = getIntent();
        // The chained assignment writes the extra into both this field and
        // NotificationHelper.storeMode. saveFlag is copied as it stands.
        NotificationHelper.storeMode = this.storeMode = intent.getBooleanExtra(NameDecoder.decode(""), true);
        NotificationHelper.saveFlag = this.saveFlag;

        // A failure here is printed and ignored, so the screen still starts without the
        // notification service.
        try {
            NotificationHelper.initService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log(TAG, TypeDecoder.decode(""));

        // Without the native library flag, the screen reports 1000 and closes before any views or
        // extras are used. remoteEnabled is still false then, so onDestroy skips the unbind.
        if (!SmartMedicJni.loaded) {
            ResultReporter.report(this, 1000);
            finish();
            return;
        }

        this.installIdStore = new DefaultInstallIdStore(this);

        // The stop button starts disabled. Handler messages 0, 1 and 3 enable it once the scan
        // reports progress.
        this.stopButton = (Button) findViewById(getResourceId(NameDecoder.decode(""), TypeDecoder.decode("")));
        this.stopButton.setEnabled(false);
        this.stopButton.setFocusable(false);
        this.stopButton.setClickable(false);
        this.stopButton.setSoundEffectsEnabled(false);

        this.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScanActivity.this.scanRunning && !ScanActivity.this.stopRequested) {
                    ScanActivity.this.showStopDialog();
                }
            }
        });

        this.targetView = (TextView) findViewById(getResourceId(NameDecoder.decode(""), TypeDecoder.decode("")));
        this.scannedCountView = (TextView) findViewById(getResourceId(NameDecoder.decode(""), TypeDecoder.decode("")));
        this.resultCountView = (TextView) findViewById(getResourceId(NameDecoder.decode(""), TypeDecoder.decode("")));
        this.installIdView = (TextView) findViewById(getResourceId(NameDecoder.decode(""), TypeDecoder.decode("")));

        // Each extra keeps its stated default when absent. Most flags default to true, while
        // silentMode, scanSdCard, cacheMode, slowScanCheck and uploadEnabled default to false.
        this.silentMode = intent.getBooleanExtra(NameDecoder.decode(""), false);
        this.showProgress = intent.getBooleanExtra(TypeDecoder.decode(""), true);
        this.scanApps = intent.getBooleanExtra(NameDecoder.decode(""), true);
        this.scanFiles = intent.getBooleanExtra(TypeDecoder.decode(""), true);
        this.remoteEnabled = intent.getBooleanExtra(NameDecoder.decode(""), true);
        this.referType = intent.getBooleanExtra(TypeDecoder.decode(""), true);
        this.serviceFlags = intent.getIntExtra(NameDecoder.decode(""), 0);
        this.alertConfirmed = intent.getBooleanExtra(TypeDecoder.decode(""), true);
        this.scanSdCard = intent.getBooleanExtra(NameDecoder.decode(""), false);
        this.useAltTitle = intent.getBooleanExtra(TypeDecoder.decode(""), false);

        this.vibrate = intent.getBooleanExtra(NameDecoder.decode(""), true);
        this.debugMode = intent.getBooleanExtra(TypeDecoder.decode(""), false);
        this.quickScan = intent.getBooleanExtra(NameDecoder.decode(""), false);
        this.standardScan = intent.getBooleanExtra(TypeDecoder.decode(""), false);
        this.deepScan = intent.getBooleanExtra(NameDecoder.decode(""), false);

        this.resultLogOption = intent.getStringExtra(TypeDecoder.decode(""));
        this.showResultDetail = intent.getBooleanExtra(NameDecoder.decode(""), true);
        this.showResult = intent.getBooleanExtra(TypeDecoder.decode(""), true);
        this.appendDetail = intent.getBooleanExtra(NameDecoder.decode(""), true);
        this.logEnabled = intent.getBooleanExtra(TypeDecoder.decode(""), true);

        this.notifyEnabled = intent.getBooleanExtra(NameDecoder.decode(""), true);
        this.cacheMode = intent.getBooleanExtra(TypeDecoder.decode(""), false);
        this.slowScanCheck = intent.getBooleanExtra(NameDecoder.decode(""), false);
        this.showSlowDialog = intent.getBooleanExtra(TypeDecoder.decode(""), true);
        this.uploadEnabled = intent.getBooleanExtra(NameDecoder.decode(""), false);

        this.uploadTarget = intent.getStringExtra(TypeDecoder.decode(""));
        this.externalMode = intent.getBooleanExtra(NameDecoder.decode(""), false);
        this.externalKey = intent.getStringExtra(TypeDecoder.decode(""));
        this.fastMode = intent.getBooleanExtra(NameDecoder.decode(""), true);
        this.policyName = intent.getStringExtra(TypeDecoder.decode(""));

        this.policyType = intent.getIntExtra(NameDecoder.decode(""), 1);
        this.subPolicyType = intent.getIntExtra(TypeDecoder.decode(""), 1);
        this.policyOption = intent.getIntExtra(NameDecoder.decode(""), 0);
        this.hiddenMode = intent.getBooleanExtra(TypeDecoder.decode(""), false);

        // The option is passed to the install id store only when the extra is present.
        String stringExtra = intent.getStringExtra(NameDecoder.decode(""));
        this.optionValue = stringExtra;
        if (stringExtra != null) {
            this.installIdStore.setOption(stringExtra);
        }

        Context applicationContext = getApplicationContext();

        // If the remote side is not ready, the test is the result of waitForRemote. Otherwise it
        // is whether a file exists under the resolved storage path. Either way, a true result
        // turns cache mode off.
        if (!NotificationHelper.isRemoteReady(getApplicationContext()) ? NotificationHelper.waitForRemote(getApplicationContext()) : new File(AppUtils.resolveStoragePath(applicationContext) + TypeDecoder.decode("")).exists()) {
            this.cacheMode = false;
            Logger.log(TAG, NameDecoder.decode(""));
        }

        // Uses cacheMode after that override. When cache mode, the slow-scan check and fastMode
        // are all on, the slow-scan dialog is turned off.
        boolean cacheEnabled = this.cacheMode;
        if (cacheEnabled && this.slowScanCheck && this.fastMode) {
            this.fastMode = true;
            this.slowScanCheck = false;
        }

        if (cacheEnabled) {
            LogConfig.cacheActive = true;
        }

        this.hideStopButton = intent.getBooleanExtra(TypeDecoder.decode(""), false);
        // These values go into LogConfig's static fields, so they affect every later user of
        // LogConfig in the process, not just this screen.
        LogConfig.enableLog = this.logEnabled;
        LogConfig.notify = this.notifyEnabled;
        // Binds only with remoteEnabled and bit value 2 of serviceFlags set. For example, flags 3
        // give 3 & 2 = 2 and bind, while flags 1 give 0 and skip.
        if (this.remoteEnabled && (this.serviceFlags & 2) == 2) {
            AppUtils.bindRemoteService(getApplicationContext(), this.serviceConnection);
        }

        Logger.log(TAG, NameDecoder.decode("") + this.showProgress);
        Logger.log(TAG, TypeDecoder.decode("") + this.scanApps);
        Logger.log(TAG, NameDecoder.decode("") + this.scanFiles);
        Logger.log(TAG, TypeDecoder.decode("") + this.remoteEnabled);
        Logger.log(TAG, NameDecoder.decode("") + this.serviceFlags);
        Logger.log(TAG, TypeDecoder.decode("") + this.alertConfirmed);
        Logger.log(TAG, NameDecoder.decode("") + this.scanSdCard);
        Logger.log(TAG, TypeDecoder.decode("") + this.useAltTitle);
        Logger.log(TAG, NameDecoder.decode("") + this.vibrate);
        Logger.log(TAG, TypeDecoder.decode("") + this.debugMode);
        Logger.log(TAG, NameDecoder.decode("") + this.showResultDetail);
        Logger.log(TAG, TypeDecoder.decode("") + this.showResult);
        Logger.log(TAG, NameDecoder.decode("") + this.appendDetail);
        Logger.log(TAG, TypeDecoder.decode("") + this.logEnabled);
        Logger.log(TAG, NameDecoder.decode("") + this.notifyEnabled);
        Logger.log(TAG, TypeDecoder.decode("") + this.uploadEnabled);
        Logger.log(TAG, NameDecoder.decode("") + this.uploadTarget);
        Logger.log(TAG, TypeDecoder.decode("") + this.cacheMode);
        Logger.log(TAG, NameDecoder.decode("") + this.slowScanCheck);
        Logger.log(TAG, TypeDecoder.decode("") + this.fastMode);
        Logger.log(TAG, NameDecoder.decode("") + this.storeMode);

        // A null or empty option is stored as "", so the result log always receives a non-null
        // string.
        String option = this.resultLogOption;
        if (option == null || option.equals("")) {
            this.resultLogOption = "";
        }

        if (this.hideStopButton) {
            this.stopButton.setVisibility(View.GONE);
        }

        // Without an explicit scan mode, the standard one is used
        if (this.remoteEnabled && !this.quickScan && !this.standardScan && !this.deepScan) {
            this.standardScan = true;
        }

        resetLabels();

        if (this.useAltTitle) {
            this.scanTitle = "";
        } else {
            this.scanTitle = "";
        }

        // The entry value is required. When it is null or empty, the screen reports 1000 and
        // closes. The requireNonNull call throws instead if the layout lacks the looked-up view.
        this.entryKey = intent.getStringExtra(TypeDecoder.decode(""));
        String entryValue = intent.getStringExtra(NameDecoder.decode(""));
        this.entryValue = entryValue;

        if (entryValue == null || "".equals(entryValue)) {
            Objects.requireNonNull(findViewById(getResourceId(NameDecoder.decode(""), TypeDecoder.decode(""))));
            NameDecoder.decode("");
            ResultReporter.report(this, 1000);
            finish();
            return;
        }

        // The entry is written only when the key is not already present, so relaunching with the
        // same key keeps the first stored value.
        if (!appLogStore.hasEntry(this.entryKey)) {
            appLogStore.saveEntry("", this.entryKey, this.entryValue, TypeDecoder.decode(""));
        }

        // Posted rather than called, so the app list and result log work run after onCreate
        // returns and the layout is in place.
        this.handler.sendEmptyMessage(97);
    }

    /**
     * Dismisses each dialog that is still open so none outlives the activity's window, then closes
     * the shared store.
     */
    @Override
    protected void onDestroy() {
        Dialog stopDialog = this.stopDialog;
        if (stopDialog != null) {
            stopDialog.dismiss();
        }

        Dialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Dialog slowDialog = this.slowDialog;
        if (slowDialog != null) {
            slowDialog.dismiss();
        }

        AppLogStore store = appLogStore;
        if (store != null) {
            store.close();
        }

        // Mirrors the bind condition in onCreate, so an unbind is attempted only when a bind was
        // requested.
        if (this.serviceConnection != null && this.remoteEnabled && (this.serviceFlags & 2) == 2) {
            getApplicationContext().unbindService(this.serviceConnection);
        }

        super.onDestroy();
    }

    /**
     * overridePendingTransition(0, 0) turns off the window transition animation when the screen
     * leaves the foreground.
     */
    @Override
    protected void onPause() {
        if (LogConfig.debugEnabled) {
            Log.d("", NameDecoder.decode(""));
        }
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * The restart, resume, start and stop callbacks only add a debug log before or after the
     * default behaviour.
     */
    @Override
    protected void onRestart() {
        if (LogConfig.debugEnabled) {
            Log.d("", NameDecoder.decode(""));
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (LogConfig.debugEnabled) {
            Log.d("", TypeDecoder.decode(""));
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        if (LogConfig.debugEnabled) {
            Log.d("", TypeDecoder.decode(""));
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (LogConfig.debugEnabled) {
            Log.d(TAG, NameDecoder.decode(""));
        }
        super.onStop();
    }
}
