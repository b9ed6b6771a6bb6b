/*
 * Shows a list of package entries read from a shared AppLogStore, with each entry a Map that is
 * filled in from the PackageManager with path, size, label and, for lists of at most 100, an icon,
 * and then bound to a ListView through AppListAdapter. onCreate reads about twenty flags from the
 * launching intent and builds the list, and onResume rebuilds it the same way each time the screen
 * comes back. requestPackageChecks starts one activity per entry whose marker field is empty.
 * onActivityResult then checks whether each pending package still resolves, deletes the store
 * record of any that doesn't and refreshes the list. Leaving through the back key, a button, the
 * menu or the exit dialog reports a numeric code through reportResult. Depending on backgroundScan
 * and the other flags, it may also post one of two notifications, ids 12345 and 123456, and
 * posting either one cancels the other.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import logging.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Map;

import app.apps.AppLogStore;
import core.KeyTable;
import core.LabelTable;
import app.apps.LogConfig;
import apps.NotificationHelper;
import apps.ResultReporter;
import app.apps.StorageChecker;
import settings.SettingsTable;
import strings.StringTable;

public final class ResultLogActivity extends Activity {
   /**
    * Static, so every instance of this activity shares one store; onCreate opens it only while it
    * is still null.
    */
   private static AppLogStore store = null;
   static String logTag = "";
   private ArrayList appList;
   private boolean autoScan;
   private boolean backgroundScan;
   private boolean cancelNotif;
   /**
    * Holds list positions as decimal strings, such as "3", for the entries requestPackageChecks
    * launched; onActivityResult parses them back with Integer.parseInt.
    */
   ArrayList pendingIndices;
   private AlertDialog dialog;
   private boolean directExit;
   private boolean forceRescan;
   private boolean includeSystem;
   private ListView listView;
   private NotificationManager notificationManager;
   private boolean noNotify;
   private boolean notifyOnly;
   private Button retryButton;
   private Button scanButton;
   /**
    * -1 means no entry qualified; otherwise it is the lowest list position whose marker field is
    * empty, and only a result whose request code equals it is processed.
    */
   int selectedIndex;
   private final int maxItems;
   private boolean resumeScan;
   private boolean restartScan;
   private boolean scanOnStart;
   private String searchText;
   private boolean showAll;
   private boolean showNotif;
   private boolean silent;
   private boolean skipCheck;
   private String sourceTag;
   private boolean strictExit;
   private boolean sortBySize;
   private boolean systemOnly;
   private boolean checkSize;
   private boolean quiet;

   /**
    * Sets the starting values; the other boolean flags stay false until onCreate reads them from
    * the intent.
    */
   public ResultLogActivity() {
      this.autoScan = false;
      this.notifyOnly = false;
      this.restartScan = false;
      this.showNotif = false;
      this.cancelNotif = false;
      this.resumeScan = false;
      this.maxItems = 100;
      this.selectedIndex = -1;
      this.searchText = "";
   }

   /**
    * Always cancels notification 123456 first, so the result notification is gone even when one of
    * the early returns below is taken.
    */
   private void maybeStartScan() {
      NotificationHelper.cancelNotification(this.getApplicationContext(), 123456);
      // The literal is on the left of equals, so a null sourceTag just fails this test instead of
      // throwing.
      if(StringTable.decode("").equals(this.sourceTag) && !this.searchText.equalsIgnoreCase(KeyTable.decode(""))) {
         return;
      }

      if(this.directExit) {
         return;
      }

      // Only in background mode does this post the scan notification (id 12345); in every other
      // case the method does nothing more.
      if(this.backgroundScan) {
         this.showScanNotification();
         return;
      }
   }

   /**
    * Sends the same code two ways: to ResultReporter and, through setResult, back to whichever
    * activity started this one for a result.
    */
   private void reportResult(int value) {
      ResultReporter.report(this.getApplicationContext(), value);
      this.setResult(value);
   }

   private void sendLogBroadcast(String value) {
      // Sends only when sourceTag matches the decoded value and LogConfig.broadcastEnabled is set;
      // otherwise it returns without sending.
      if(!this.sourceTag.equals(StringTable.decode(""))) {
         return;
      }

      if(!LogConfig.broadcastEnabled) {
         return;
      }

      Intent intent = new Intent();
      intent.setAction("");
      intent.putExtra(KeyTable.decode(""), value);
      sendBroadcast(intent);
   }

   void requestPackageChecks() {
      int index;
      if(LogConfig.debugEnabled) {
         Log.d(this.logTag, StringTable.decode(""));
      }

      // Reset before each scan so that a stale position from an earlier pass can't match a new
      // result code.
      this.selectedIndex = -1;

      // The loop walks backwards and overwrites on every match, so the last match found is the
      // lowest position. For example, with markers empty at positions 4 and 1, selectedIndex ends
      // up as 1.
      for(index = this.appList.size() - 1; index >= 0; --index) {
         Map scanned = (Map)this.appList.get(index);
         String state = (String)scanned.get(KeyTable.decode(""));
         if(state.equals("")) {
            this.selectedIndex = index;
         }
      }

      try {
         // getString throws when getResourceId finds no resource and returns 0, so the toast is
         // wrapped to keep a missing string from stopping the scan.
         if(this.selectedIndex == -1) {
            Toast.makeText(this.getApplicationContext(), this.getString(this.getResourceId(StringTable.decode(""), KeyTable.decode(""))), Toast.LENGTH_SHORT).show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // A fresh list each time, so positions queued by an earlier press are not checked again.
      this.pendingIndices = new ArrayList();

      for(index = this.appList.size() - 1; index >= 0; --index) {
         Map buf = (Map)this.appList.get(index);
         String text = (String)buf.get(StringTable.decode(""));
         if(text.equals("")) {
            String src = (String)buf.get(KeyTable.decode(""));
            if(LogConfig.debugEnabled) {
               Log.d("", StringTable.decode("") + src);
            }

            this.pendingIndices.add(String.valueOf(index));
            Intent intent = new Intent(KeyTable.decode(""));
            intent.setData(Uri.parse(StringTable.decode("") + src));
            // The list position is used as the request code; this is how onActivityResult compares
            // it with selectedIndex and maps a reply back to an entry.
            this.startActivityForResult(intent, index);
         }
      }

   }

   /**
    * Looks up a resource id by name and type in this app's own package at run time; getIdentifier
    * returns 0 when nothing matches.
    */
   public int getResourceId(String type, String name) {
      return this.getResources().getIdentifier(name, type, this.getPackageName());
   }

   /**
    * Reacts only to the reply for selectedIndex, then checks every pending entry, not just the one
    * that replied.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(LogConfig.debugEnabled) {
         Log.d(this.logTag, KeyTable.decode(""));
      }

      if(this.selectedIndex > -1) {
         if(this.selectedIndex != requestCode) {
            return;
         }

         if(LogConfig.debugEnabled) {
            Log.d(this.logTag, StringTable.decode("") + this.selectedIndex);
         }

         if(LogConfig.debugEnabled) {
            Log.d(this.logTag, KeyTable.decode("") + requestCode);
         }

         PackageManager pm = this.getPackageManager();

         for(int i = 0; i < this.pendingIndices.size(); ++i) {
            int index = Integer.parseInt((String)this.pendingIndices.get(i));
            if(LogConfig.debugEnabled) {
               Log.d(this.logTag, StringTable.decode("") + index);
            }

            Map entry = (Map)this.appList.get(index);
            String packageName = (String)entry.get(KeyTable.decode(""));
            if(LogConfig.debugEnabled) {
               Log.d(this.logTag, StringTable.decode("") + packageName);
            }

            try {
               // getPackageInfo throws NameNotFoundException for a package that is not installed;
               // the null check sends the same case into the catch block.
               if(pm.getPackageInfo(packageName, 0) == null) {
                  throw new Exception();
               }

               if(LogConfig.broadcastEnabled) {
                  this.sendLogBroadcast(KeyTable.decode(""));
               }
            } catch (Exception e) {
               // The package is gone: drop its log entry and refresh the list
               String buf = (String)entry.get(StringTable.decode(""));
               // The record is deleted from the store before the entry leaves the in-memory list,
               // so the next rebuild in onResume won't bring it back.
               store.delete(buf);
               this.appList.remove(index);
               if(!this.directExit) {
                  int otherIndex;
                  // removeExtraKey runs on every remaining entry first, and then loadAppInfo fills
                  // the entries again. Icons are only loaded when the list has at most 100
                  // entries.
                  for(otherIndex = 0; otherIndex < this.appList.size(); ++otherIndex) {
                     this.removeExtraKey((Map)this.appList.get(otherIndex));
                  }

                  for(otherIndex = 0; otherIndex < this.appList.size(); ++otherIndex) {
                     if(this.appList.size() > 100) {
                        this.loadAppInfo((Map)this.appList.get(otherIndex), false);
                     } else {
                        this.loadAppInfo((Map)this.appList.get(otherIndex), true);
                     }
                  }
               }

               if(LogConfig.broadcastEnabled) {
                  this.sendLogBroadcast(KeyTable.decode(""));
               }

               // If the last entry was just removed, the activity reports 1010 and finishes, and
               // maybeStartScan may then post the scan notification.
               if(this.appList.size() < 1) {
                  this.reportResult(1010);
                  this.finish();
                  this.maybeStartScan();
               } else if(!this.directExit) {
                  if(this.backgroundScan) {
                     this.showResultNotification();
                  }
               }

               // A new adapter is built over the changed list, so the ListView shows the removal
               // at once.
               AppListAdapter adapter = new AppListAdapter(this, this, this.getResourceId(StringTable.decode(""), KeyTable.decode("")), this.appList);
               this.listView.setAdapter(adapter);
            }
         }

         return;
      }

   }

   public void onBackPressed() {
      if(LogConfig.broadcastEnabled) {
         this.sendLogBroadcast(KeyTable.decode(""));
      }

      if(this.dialog != null) {
         this.dialog.dismiss();
      }

      // In direct-exit mode the activity leaves at once: it reports 1230 if strictExit is set and
      // 1100 otherwise. In any other mode the user must confirm in the exit dialog.
      if(this.directExit) {
         if(this.strictExit) {
            this.reportResult(1230);
         } else {
            this.reportResult(1100);
         }

         super.finish();
      } else {
         this.showExitDialog();
      }
   }

   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(this.getResourceId(StringTable.decode(""), KeyTable.decode("")));
      this.overridePendingTransition(0, 0);
      // The store is opened only for the first instance in the process; later instances reuse the
      // static handle.
      if(store == null) {
         store = AppLogStore.open(this.getApplicationContext(), StringTable.decode(""), null, 2);
      }

      // Each flag takes the default shown when its extra is missing, so a launch without extras
      // has directExit, scanOnStart and resumeScan true and backgroundScan false.
      Intent intent = this.getIntent();
      this.sourceTag = intent.getStringExtra(KeyTable.decode(""));
      this.scanOnStart = intent.getBooleanExtra(StringTable.decode(""), true);
      this.forceRescan = intent.getBooleanExtra(KeyTable.decode(""), true);
      this.includeSystem = intent.getBooleanExtra(StringTable.decode(""), true);
      this.sortBySize = intent.getBooleanExtra(KeyTable.decode(""), true);
      this.systemOnly = intent.getBooleanExtra(StringTable.decode(""), true);
      this.showAll = intent.getBooleanExtra(KeyTable.decode(""), true);
      this.noNotify = intent.getBooleanExtra(StringTable.decode(""), false);
      this.skipCheck = intent.getBooleanExtra(KeyTable.decode(""), false);
      this.checkSize = intent.getBooleanExtra(StringTable.decode(""), true);
      this.silent = intent.getBooleanExtra(KeyTable.decode(""), false);
      this.quiet = intent.getBooleanExtra(StringTable.decode(""), false);
      this.autoScan = intent.getBooleanExtra(KeyTable.decode(""), false);
      this.notifyOnly = intent.getBooleanExtra(StringTable.decode(""), false);
      this.restartScan = intent.getBooleanExtra(KeyTable.decode(""), false);
      this.strictExit = intent.getBooleanExtra(StringTable.decode(""), false);
      this.directExit = intent.getBooleanExtra(KeyTable.decode(""), true);
      this.showNotif = intent.getBooleanExtra(StringTable.decode(""), false);
      this.cancelNotif = intent.getBooleanExtra(KeyTable.decode(""), false);
      this.backgroundScan = intent.getBooleanExtra(StringTable.decode(""), false);
      this.resumeScan = intent.getBooleanExtra(KeyTable.decode(""), true);
      this.searchText = intent.getStringExtra(StringTable.decode(""));

      PackageManager pm = this.getApplicationContext().getPackageManager();
      // systemOnly picks which package set the store lists: getSelectedPackages when it is true,
      // getAllPackages when it is false.
      if(this.systemOnly) {
         this.appList = store.buildAppList(pm, store.getSelectedPackages());
      } else {
         this.appList = store.buildAppList(pm, store.getAllPackages());
      }

      // getStringExtra returns null for a missing extra; the empty string here lets the
      // equalsIgnoreCase calls below run without a null check.
      if(this.searchText == null) {
         this.searchText = "";
      }

      if(LogConfig.debugEnabled) {
         Log.d(this.logTag, KeyTable.decode("") + this.appList.size());
      }

      // An empty store reports 1000 but does not finish, so the screen still opens with an empty
      // list.
      if(this.appList.size() < 1) {
         this.maybeStartScan();
         this.reportResult(1000);
      } else if(this.searchText.equalsIgnoreCase(StringTable.decode(""))) {
         if(this.backgroundScan) {
            this.showResultNotification();
         }
      }

      this.listView = (ListView)this.findViewById(android.R.id.list);
      int count = this.appList.size();
      // count keeps the full size from before any cap. With 150 entries, the counter shows 150
      // even though the list is then rebuilt through the calls that take 100.
      if(count >= 10) {
         try {
            TextView countView = (TextView)this.findViewById(this.getResourceId(KeyTable.decode(""), StringTable.decode("")));
            countView.setText(count + KeyTable.decode(""));
            countView.setVisibility(View.VISIBLE);
         } catch (Exception ignored) {
            ;
         }
      }

      // From 100 entries upward the list is rebuilt through the getSelectedPackages(100) or
      // getAllPackages(100) overloads.
      if(count >= 100) {
         this.appList = new ArrayList();
         if(this.systemOnly) {
            this.appList = store.buildAppList(pm, store.getSelectedPackages(100));
         } else {
            this.appList = store.buildAppList(pm, store.getAllPackages(100));
         }
      }

      this.scanButton = (Button)this.findViewById(this.getResourceId(StringTable.decode(""), KeyTable.decode("")));
      this.scanButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            ResultLogActivity.this.requestPackageChecks();
         }
      });
      this.retryButton = (Button)this.findViewById(this.getResourceId(StringTable.decode(""), KeyTable.decode("")));
      this.retryButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if(LogConfig.broadcastEnabled) {
               ResultLogActivity.this.sendLogBroadcast(KeyTable.decode(""));
            }

            if(ResultLogActivity.this.directExit) {
               if(ResultLogActivity.this.strictExit) {
                  ResultLogActivity.this.reportResult(1230);
                  ResultLogActivity.this.finish();
               } else {
                  ResultLogActivity.this.reportResult(1100);
                  ResultLogActivity.this.finish();
               }
            } else {
               ResultLogActivity.this.showExitDialog();
            }

         }
      });
      // remove(i--) keeps the loop on the entry that slides into the freed slot. With [A, B, C],
      // if B fails at i = 1, it is removed, i goes back to 0, then moves up to 1, which is now C.
      if(this.appList != null) {
         // Entries whose package can no longer be read are dropped
         for(int i = 0; i < this.appList.size(); ++i) {
            if(this.appList.size() > 100) {
               if(!this.loadAppInfo((Map)this.appList.get(i), false)) {
                  this.appList.remove(i--);
               }
            } else if(!this.loadAppInfo((Map)this.appList.get(i), true)) {
               this.appList.remove(i--);
            }
         }

         if(LogConfig.debugEnabled) {
            Log.d(this.logTag, StringTable.decode("") + this.appList.size());
         }

         AppListAdapter adapter = new AppListAdapter(this, this, this.getResourceId(KeyTable.decode(""), StringTable.decode("")), this.appList);

         try {
            this.listView.setAdapter(adapter);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      TextView view = (TextView)this.findViewById(this.getResourceId(KeyTable.decode(""), StringTable.decode("")));
      if(view != null) {
         // This uses the size counted before the rebuild and the filtering, not the number of rows
         // shown.
         view.setText(KeyTable.decode("") + count + this.getString(this.getResourceId(StringTable.decode(""), KeyTable.decode(""))));
      }

   }

   /**
    * The dialog is dismissed first so that it does not outlive the activity's window. The shared
    * store is closed here as well.
    */
   protected void onDestroy() {
      if(this.dialog != null) {
         this.dialog.dismiss();
      }

      if(store != null) {
         store.close();
      }

      super.onDestroy();
   }

   /**
    * Ids 10 and 11 match the two items added in onPrepareOptionsMenu. Item 11 always reports 1100
    * in direct-exit mode, whatever strictExit says.
    */
   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      case 10:
         this.requestPackageChecks();
         return true;
      case 11:
         if(this.directExit) {
            this.reportResult(1100);
            this.finish();
         } else {
            this.showExitDialog();
         }
         return true;
      default:
         return false;
      }
   }

   protected void onPause() {
      super.onPause();
      this.overridePendingTransition(0, 0);
   }

   /**
    * The menu is cleared and filled again before each display, so its two items never pile up.
    */
   public boolean onPrepareOptionsMenu(Menu menu) {
      super.onPrepareOptionsMenu(menu);
      menu.clear();
      menu.add(1, 10, 1, this.getString(this.getResourceId(StringTable.decode(""), KeyTable.decode(""))));
      menu.add(1, 11, 1, this.getString(this.getResourceId(StringTable.decode(""), KeyTable.decode(""))));
      return true;
   }

   protected void onRestart() {
      super.onRestart();
   }

   /**
    * onResume also runs right after onCreate on every launch, so the list is built again and the
    * adapter replaced each time the activity comes to the front.
    */
   protected void onResume() {
      if(LogConfig.debugEnabled) {
         Log.d(this.logTag, KeyTable.decode("") + this.appList);
      }

      PackageManager pm = this.getApplicationContext().getPackageManager();

      int i;
      // A list that already holds 100 or more entries is reloaded through the overloads that take
      // 100. A smaller list takes the full query: for example, 150 entries gives the first case
      // and 40 entries the second.
      loadList: {
         if(this.appList != null) {
            i = this.appList.size();
            if(i >= 100) {
               if(this.systemOnly) {
                  this.appList = store.buildAppList(pm, store.getSelectedPackages(100));
                  break loadList;
               }

               this.appList = store.buildAppList(pm, store.getAllPackages(100));
               break loadList;
            }
         }

         if(this.systemOnly) {
            this.appList = store.buildAppList(pm, store.getSelectedPackages());
         } else {
            this.appList = store.buildAppList(pm, store.getAllPackages());
         }
      }

      if(LogConfig.debugEnabled) {
         Log.d(this.logTag, StringTable.decode("") + this.appList.size());
      }

      // An empty result reports 1000 and may post the scan notification through maybeStartScan.
      if(this.appList.size() < 1) {
         this.maybeStartScan();
         this.reportResult(1000);
      }

      if(this.appList != null) {
         for(i = 0; i < this.appList.size(); ++i) {
            if(this.appList.size() > 100) {
               if(!this.loadAppInfo((Map)this.appList.get(i), false)) {
                  this.appList.remove(i--);
               }
            } else if(!this.loadAppInfo((Map)this.appList.get(i), true)) {
               this.appList.remove(i--);
            }
         }

         AppListAdapter adapter = new AppListAdapter(this, this, this.getResourceId(KeyTable.decode(""), StringTable.decode("")), this.appList);
         this.listView.setAdapter(adapter);
      }

      super.onResume();
   }

   protected void onStart() {
      super.onStart();
   }

   protected void onStop() {
      super.onStop();
   }

   // Fills the entry with the package's path, size, label and optionally icon; false if the package can't be read
   boolean loadAppInfo(Map info, boolean useIcon) {
      // The value read here is passed to getPackageInfo as a package name.
      String archiveSize = (String)info.get(StringTable.decode(""));
      try {
         PackageManager pm = this.getPackageManager();
         PackageInfo appInfo = pm.getPackageInfo(archiveSize, 0);
         ApplicationInfo currentApplicationInfo = appInfo.applicationInfo;
         FileInputStream apkStream = new FileInputStream(currentApplicationInfo.sourceDir);
         // The file size comes from the APK's FileChannel and is stored as a decimal string.
         long fileSize = apkStream.getChannel().size();
         info.put(KeyTable.decode(""), currentApplicationInfo.sourceDir);
         info.put(StringTable.decode(""), String.valueOf(fileSize));
         info.put(KeyTable.decode(""), currentApplicationInfo.loadLabel(this.getPackageManager()).toString());
         if(useIcon) {
            Drawable icon = currentApplicationInfo.loadIcon(this.getPackageManager());
            info.put(StringTable.decode(""), icon);
         }

         apkStream.close();
      } catch (Exception e) {
         // Any failure, whether the package is gone or the file can't be opened, gives false, and
         // the callers then drop the entry from the list.
         return false;
      }

      return true;
   }

   /**
    * Removes one key from the map in place and returns the same map; a missing key simply does
    * nothing.
    */
   Map removeExtraKey(Map info) {
      String filePath = (String)info.get(KeyTable.decode(""));

      try {
         info.remove(StringTable.decode(""));
      } catch (Exception e) {
         e.printStackTrace();
      }

      return info;
   }

   /**
    * Posts the result notification as id 123456 and cancels the scan notification 12345. Tapping
    * it brings this activity back with sourceTag and systemOnly.
    */
   public void showResultNotification() {
      String title = this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode("")));
      String summary = this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode("")));
      String subTitle = this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode("")));
      Intent intent = new Intent(this, ResultLogActivity.class);
      int index = 0;

      // Runs removeExtraKey on every entry, then falls through to the posting code exactly once; a
      // null list skips straight to the posting code.
      while(true) {
         if(this.appList != null) {
            if(index < this.appList.size()) {
               this.removeExtraKey((Map)this.appList.get(index));
               ++index;
               continue;
            }
         }

         intent.putExtra(KeyTable.decode(""), this.sourceTag);
         intent.putExtra(StringTable.decode(""), false);
         intent.putExtra(KeyTable.decode(""), this.systemOnly);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
         StringTable.decode("");
         String notificationString = KeyTable.decode("");
         // 201326592 is 0x0C000000, which is PendingIntent.FLAG_UPDATE_CURRENT together with
         // FLAG_IMMUTABLE. The extras of an earlier pending intent with request code 0 are
         // replaced.
         PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 201326592);
         Notification notification = NotificationHelper.buildNotification(this.getApplicationContext(), contentIntent, summary, title, subTitle, this.getResourceId(StringTable.decode(""), notificationString), this.showNotif, this.quiet);
         this.notificationManager = (NotificationManager)this.getSystemService(KeyTable.decode(""));
         this.notificationManager.cancel(12345);
         this.notificationManager.notify(123456, notification);
         // When StorageChecker.hasStorage returns false, a log line is written and 1300 is
         // reported, but the notification has already been posted.
         if(!StorageChecker.hasStorage(this.getApplicationContext())) {
            Logger.log(this.logTag, StringTable.decode(""));
            this.reportResult(1300);
         }

         return;
      }
   }

   /**
    * Forwards every launch flag to BackgroundScanActivity, so a tap on notification 12345 restores
    * the same setup. Two extras are fixed at false and true.
    */
   public void showScanNotification() {
      String title = this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode("")));
      String summary = this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode("")));
      String subTitle = this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode("")));
      Intent intent = new Intent(this, BackgroundScanActivity.class);
      intent.putExtra(KeyTable.decode(""), this.sourceTag);
      intent.putExtra(StringTable.decode(""), false);
      intent.putExtra(KeyTable.decode(""), this.scanOnStart);
      intent.putExtra(StringTable.decode(""), this.forceRescan);
      intent.putExtra(KeyTable.decode(""), this.includeSystem);
      intent.putExtra(StringTable.decode(""), this.sortBySize);
      intent.putExtra(KeyTable.decode(""), this.systemOnly);
      intent.putExtra(StringTable.decode(""), this.skipCheck);
      intent.putExtra(KeyTable.decode(""), this.showAll);
      intent.putExtra(StringTable.decode(""), this.noNotify);
      intent.putExtra(KeyTable.decode(""), this.checkSize);
      intent.putExtra(StringTable.decode(""), this.quiet);
      intent.putExtra(KeyTable.decode(""), this.silent);
      intent.putExtra(StringTable.decode(""), this.notifyOnly);
      intent.putExtra(KeyTable.decode(""), this.restartScan);
      intent.putExtra(StringTable.decode(""), true);
      intent.putExtra(KeyTable.decode(""), this.resumeScan);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      StringTable.decode("");
      String notificationString = KeyTable.decode("");
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 201326592);
      Notification notification = NotificationHelper.buildNotification(this.getApplicationContext(), contentIntent, summary, title, subTitle, this.getResourceId(StringTable.decode(""), notificationString), this.showNotif, this.quiet);
      this.notificationManager = (NotificationManager)this.getSystemService(KeyTable.decode(""));
      // The scan notification is posted before the result notification is cancelled, the reverse
      // of the order in showResultNotification.
      this.notificationManager.notify(12345, notification);
      this.notificationManager.cancel(123456);
      if(!StorageChecker.hasStorage(this.getApplicationContext())) {
         Logger.log(this.logTag, StringTable.decode(""));
         this.reportResult(1300);
      }

      // With cancelNotif set, both notifications are removed right after being posted, so none
      // stays visible.
      if(this.cancelNotif) {
         this.notificationManager = (NotificationManager)this.getSystemService(KeyTable.decode(""));
         if(this.notificationManager != null) {
            this.notificationManager.cancel(12345);
            this.notificationManager.cancel(123456);
         }
      }

   }

   /**
    * The dialog can't be cancelled, so the user has to choose one of its two buttons.
    */
   public void showExitDialog() {
      this.dialog = (new AlertDialog.Builder(this)).setTitle("").setMessage(this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode("")))).setCancelable(false).setPositiveButton(this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode(""))), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialogInterface, int which) {
            // Reports 1230 under strictExit and 1100 otherwise, and then finishes.
            if(ResultLogActivity.this.strictExit) {
               ResultLogActivity.this.reportResult(1230);
               ResultLogActivity.this.finish();
            } else {
               ResultLogActivity.this.reportResult(1100);
               ResultLogActivity.this.finish();
            }

            // In background mode, when searchText matches or sourceTag differs, an empty list
            // posts the scan notification and a non-empty one posts the result notification.
            if(ResultLogActivity.this.searchText.equalsIgnoreCase(LabelTable.decode("")) && ResultLogActivity.this.backgroundScan
                  || !SettingsTable.decode("").equals(ResultLogActivity.this.sourceTag) && ResultLogActivity.this.backgroundScan) {
               if(ResultLogActivity.this.appList.size() < 1) {
                  ResultLogActivity.this.showScanNotification();
                  return;
               }

               ResultLogActivity.this.showResultNotification();
            }
         }
      }).setNegativeButton(this.getString(this.getResourceId(KeyTable.decode(""), StringTable.decode(""))), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialogInterface, int which) {
            ResultLogActivity.this.dialog.dismiss();
            // After dismissing, it posts the result notification if searchText matches in
            // background mode or if sourceTag differs. Otherwise the user simply stays on the
            // list.
            if(ResultLogActivity.this.searchText.equalsIgnoreCase(StringTable.decode("")) && ResultLogActivity.this.backgroundScan
                  || !SettingsTable.decode("").equals(ResultLogActivity.this.sourceTag)) {
               ResultLogActivity.this.showResultNotification();
            }
         }
      }).create();
      // A dialog must not be shown on an activity that is finishing, so this check guards calls
      // made while the activity is already closing.
      if(!this.isFinishing()) {
         if(this.dialog != null) {
            this.dialog.show();
         }

      }
   }
}
