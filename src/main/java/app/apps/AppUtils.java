package app.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.secureland.smartmedic.core.CoreConstants;
import remote.RemoteStatus;
import common.StringTable;
import util.LookupStrings;
import service.RemoteService;
import logging.Logger;

/**
 * AppUtils is a Helper class
 *
 */
public abstract class AppUtils  {

    public static final String logTag = "";

    public AppUtils() {
    }

    /**
     * returns the Native library directory
     *
     * @param context
     *            This application's context
     * @return
     *         String containing the directory
     */
    public static String getNativeLibraryDir(Context context){
        String nativeLibDir = context.getApplicationContext().getApplicationInfo().nativeLibraryDir;
        return nativeLibDir+"";
    }

    /**
     * returns the hex digest of a string
     *
     * @param string
     *            The string to digest
     * @return
     *          Hex string representing the digest
     */
    public static String digestHex(String string) throws NoSuchAlgorithmException {
        byte[] digest = null;
        byte[] buffer = null;
        MessageDigest digestFunction;

        if(string == null) {
            return null;
        }

        digestFunction = MessageDigest.getInstance(StringTable.get(""));
        buffer = string.getBytes();

        digest = digestFunction.digest(buffer);

        StringBuffer stringBuffer = new StringBuffer();
        String hexString = "";

        for(int i=0; i < digest.length; i++) {
            hexString = Integer.toString((digest[i] & 0xff) + 0x100, 16);
            stringBuffer.append(hexString.substring(1));
        }
        hexString = stringBuffer.toString();

        return hexString;
    }

    /**
     * returns the app name
     *
     * @param context
     *          This application's context
     * @return
     *          App name
     */
    public static String getAppLabel(Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }

        final String applicationName = (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "");
        return applicationName;
    }

    /**
     * returns the hex digest of a file
     *
     * @param filePath
     *          Path of file to digest
     * @return
     *          Hex String representing the digest
     */
    public static String getFileDigest(String filePath) throws  IOException, NoSuchAlgorithmException {

        int chunkSize = 1024*16;
        byte[] buffer;
        String digestHex = "";
        RandomAccessFile file = null;

        try {
            file = new RandomAccessFile(filePath, LookupStrings.get(""));
            MessageDigest digestFunction = MessageDigest.getInstance(StringTable.get(""));

            buffer = new byte[chunkSize];
            long bytesRead = 0;
            long fileLength = file.length();
            int chunkToRead;

            while(bytesRead < fileLength) {
                chunkToRead = (int)(((fileLength - bytesRead) >= chunkSize) ? chunkSize : (fileLength - bytesRead));
                file.read(buffer, 0, chunkToRead);
                digestFunction.update(buffer, 0, chunkToRead);
                bytesRead += chunkToRead;
            }

            buffer = new byte[digestFunction.getDigestLength()];
            buffer = digestFunction.digest();
            StringBuffer sb = new StringBuffer();
            String hexString = "";
            for(int i=0; i < buffer.length; i++) {
                hexString = Integer.toString((buffer[i] & 0xff) + 0x100, 16);
                sb.append(hexString.substring(1));
            }
            digestHex = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (file != null) {
                file.close();
            }
        }

        return digestHex;
    }

    /**
     * Returns the install id, creating one if none is stored yet.
     *
     * @param context
     *          This app's context
     * @return
     *          the UUID of the install
     */
    public static String getOrCreateInstallId(Context context){
        if(InstallIdStore.get(context).equalsIgnoreCase("")){
            InstallIdStore.put(context, UUID.randomUUID().toString());
        }
        return InstallIdStore.get(context);
    }

    /**
     * Convenience function to read a file into a string
     *
     * @param fileName
     *          File to read
     * @return
     *          String representing the file
     */
    public static String readFileText(File fileName) throws IOException {

        FileInputStream is = new FileInputStream(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String line = "";

        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    /**
     * Reads the saved app list from file.
     *
     * @param context
     *          This app's context
     * @return
     *          list of apps previously scanned, empty if the file could not be read.
     */
    public static ArrayList loadSavedAppList(Context context)  {

        FileInputStream infile = null;
        BufferedInputStream bufferedStream = null;
        ObjectInputStream objInFile = null;
        ArrayList appList = new ArrayList();
        int numItems = 0;

        try {
            String fileName = context.getFilesDir().getAbsolutePath() + "";
            new File(fileName).mkdirs();
            fileName = fileName +StringTable.get("");

            if(new File(fileName).exists() && DebugFlags.enabled){
                Log.d(logTag, LookupStrings.get(""));
            }
            infile = new FileInputStream(fileName);
            bufferedStream = new BufferedInputStream(infile);
            objInFile = new ObjectInputStream(bufferedStream);

            // read hash map of apps from file

            numItems = (Integer) objInFile.readObject();

            for(int i=0; i < numItems; i++) {
                HashMap appEntry = (HashMap) objInFile.readObject();
                appList.add(appEntry);
            }

            objInFile.close();

        } catch (Exception e) {

            if(DebugFlags.enabled){
                Log.d(logTag, StringTable.get(""));
            }

            e.printStackTrace();

        } finally {
            try {
                if(infile != null){
                    infile.close();
                }
                if(bufferedStream != null){
                    bufferedStream.close();
                }
                if(objInFile != null){
                    objInFile.close();
                }
            } catch(Exception e){
            }
        }

        return appList;
    }

    /**
     * Binds to the remote Service
     *
     * @param context
     *          This apps Context
     *@param rsc
     *          ServiceConnection to bind with the Service
     */
    public static void bindRemoteService(Context context, ServiceConnection rsc){
        context.bindService(new Intent(context,
                RemoteService.class),
                rsc, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends data about a single app to the server
     *
     * @param context
     *          The app context
     * @param packageName
     *          The app package name
     * @param serverURL
     *          The server address
     */
    public static void uploadAppInfo(Context context, String packageName, String serverURL) {

        Logger.log(logTag, StringTable.get(""));

        JSONObject apps = new JSONObject();
        JSONObject app = new JSONObject();
        String url = serverURL + LookupStrings.get("");
        PackageManager pacman = context.getPackageManager();

        try {
            ApplicationInfo appInfo = pacman.getApplicationInfo(packageName, 0);
            String fileName = appInfo.publicSourceDir;
            String installIdHash = digestHex(getOrCreateInstallId(context));
            String appName = (String) pacman.getApplicationLabel(appInfo);
            String fileHash = getFileDigest(fileName);

            app.put(StringTable.get(""), installIdHash);
            app.put(LookupStrings.get(""), packageName);
            app.put(StringTable.get(""), fileHash);

            apps.put(LookupStrings.get(""), app);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Create the new thread and start it
        ServerRequestThread requestThread = new ServerRequestThread(url, apps.toString(),
                packageName, pacman);
        requestThread.start();

        try {
            requestThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int status;
        JSONObject returnObj = requestThread.getResponse();

        try {
            status = Integer.parseInt(returnObj.getString(StringTable.get("")));
            Logger.log(logTag,LookupStrings.get("")+status);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;

    }

    /**
     * Sends data about apps scanned by this app to the server
     *
     * @param context
     *          The app context
     * @param serverURL
     *          The server address
     * @param appsList
     *          The currently installed apps
     */
    public static void uploadAppList(Context context, String serverURL, ArrayList appsList){

        Logger.log(AppUtils.logTag,StringTable.get(""));

        JSONObject apps = new JSONObject();
        JSONObject appListData = new JSONObject();
        JSONArray appsArray = new JSONArray();
        PackageManager pacman = context.getPackageManager();
        String url = serverURL + LookupStrings.get("");

        if(appsList.size() > 0) {

            try {
                for (int i = 0; i < appsList.size(); i++) {

                    Map appItem = new HashMap();
                    appItem = (Map) appsList.get(i);
                    String appPackage = (String) appItem.get(StringTable.get(""));
                    Logger.log(logTag, LookupStrings.get("") + appPackage);
                    String appInstallHash = AppUtils.digestHex((String) appItem.get(StringTable.get("")));
                    Logger.log(logTag,LookupStrings.get("")+appInstallHash);

                    ApplicationInfo appInfo;
                    try {
                        appInfo = pacman.getApplicationInfo(appPackage, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;   // uninstalled since the scan
                    }
                    String fileName = appInfo.publicSourceDir;
                    String appFileHash = getFileDigest(fileName);
                    String appName = (String) pacman.getApplicationLabel(appInfo);
                    String versionName = context.getPackageManager().getPackageInfo(appInfo.packageName, 0).versionName;
                    String installer = pacman.getInstallerPackageName(appPackage);
                    installer = (installer == null) ? "" : installer;

                    JSONObject eachApp = new JSONObject();
                    eachApp.put(StringTable.get(""), appInstallHash);
                    eachApp.put(LookupStrings.get(""), appFileHash);
                    eachApp.put(StringTable.get(""),appPackage);
                    eachApp.put(LookupStrings.get(""), appName);
                    eachApp.put(StringTable.get(""), versionName);
                    eachApp.put(LookupStrings.get(""), installer);
                    appsArray.put(eachApp);
                }

                String installIdHash = digestHex(getOrCreateInstallId(context));
                String appId = CoreConstants.appId;
                String packageName = context.getPackageName();

                appListData.put(StringTable.get(""), installIdHash);
                appListData.put(LookupStrings.get(""), appId);
                appListData.put(StringTable.get(""), packageName);
                appListData.put(LookupStrings.get(""), appsArray);
                apps.put(StringTable.get(""),appListData);

            } catch (Exception e) {
                Logger.log(AppUtils.logTag,LookupStrings.get(""));
                e.printStackTrace();
                return;
            }

            // Create the new thread and start it
            ServerRequestThread requestThread = new ServerRequestThread(url,
                    apps.toString());
            requestThread.start();

            try {
                requestThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            JSONObject returnObj = requestThread.getResponse();

            try {
                int status = Integer.parseInt(returnObj.getString(StringTable.get("")));
                Logger.log(logTag,LookupStrings.get("")+status);
                if (status == 200) {
                    // upload details for each package the server lists
                    JSONArray appStatus = returnObj
                            .getJSONArray(StringTable.get(""));
                    for (int i = 0; i < appStatus.length(); i++) {
                        JSONObject eachEntry = appStatus.getJSONObject(i);
                        String pkgName = eachEntry
                                .getString(LookupStrings.get(""));
                        uploadAppInfo(context,pkgName,serverURL);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * Saves the app list to File
     *
     * This code will write the objects to the file using object serialization
     *
     * @param context
     *          The app Context
     * @param appList
     *          The app list to save
     * @param passedMode
     *          A string representing a special way the file will be handled.
     * @param freshList
     *          If true, previously saved apps are not merged into the list
     */
    public static void saveAppList(Context context, List appList, String passedMode, boolean freshList) {

        FileOutputStream outfile = null;
        ObjectOutputStream objOutFile = null;
        BufferedOutputStream bufferedStream = null;

        try {
            String fileName = context.getFilesDir().getAbsolutePath() + "";
            new File(fileName).mkdirs();
            fileName = fileName + LookupStrings.get("");

            File scannedAppsFile = new File(fileName);

            if (!scannedAppsFile.exists()) {
                scannedAppsFile.createNewFile();
            }

            // if there is a scan file then read
            // existing list and append to passed list
            if (scannedAppsFile.exists()) {
                String mode = passedMode;

                if (mode.equals(StringTable.get(""))) {
                    ArrayList savedAppsList = new ArrayList();
                    savedAppsList = AppUtils.loadSavedAppList(context);
                    // save only newly scanned apps
                    if (!freshList) {
                        for (int i = 0; i < savedAppsList.size(); i++) {
                            appList.add(savedAppsList.get(i));
                        }
                    }
                }
            }

            outfile = new FileOutputStream(fileName);
            bufferedStream = new BufferedOutputStream(outfile);
            objOutFile = new ObjectOutputStream(bufferedStream);

            if(DebugFlags.enabled){
                Log.d(logTag, LookupStrings.get(""));
            }

            for (int i = 0; i < appList.size(); i++) {
                Map aHashMap = (Map) appList.get(i);
                String aPackageName = (String) aHashMap.get(StringTable.get(""));
                for (int j = i + 1; j < appList.size(); j++) {
                    Map bHashMap = (Map) appList.get(j);
                    String bPackageName = (String) bHashMap.get(LookupStrings.get(""));
                    if (aPackageName.compareToIgnoreCase(bPackageName) == 0) {
                        appList.remove(j);
                        if(DebugFlags.enabled){
                            Log.d(logTag, StringTable.get("") + j + LookupStrings.get("") + bPackageName);
                        }
                        // restart the scan right after the current entry
                        j = i;
                    }
                }
            }

            if(DebugFlags.enabled){
                Log.d(logTag, StringTable.get("") + appList.size());
            }

            objOutFile.writeObject(appList.size());

            for (int i = 0; i < appList.size(); i++) {
                ((Map) appList.get(i)).remove(LookupStrings.get(""));
                objOutFile.writeObject(appList.get(i));
            }

            objOutFile.writeObject(appList);
            objOutFile.flush();

            objOutFile.close();
            bufferedStream.close();
            outfile.close();

        } catch (IOException ex) {
            if(DebugFlags.enabled){
                Log.d(logTag, LookupStrings.get("") + ex.getMessage());
            }
            return;
        } finally {
            try {
                if (outfile != null) {
                    outfile.close();
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if(DebugFlags.enabled){
            Log.d(logTag, StringTable.get(""));
        }
    }
    
    /**
     * Checks if an app is a system app or not
     * @param pm The PackageManager
     * @param packageName A package name to check
     * @return
     *          boolean if the app is a system app
     *          or not
     */
    public static boolean isSystemApp(PackageManager pm, String packageName) {
        boolean isSystemApp = false;

        try{
            PackageInfo appInfo;
            appInfo = pm.getPackageInfo(packageName, 0);
            ApplicationInfo info = appInfo.applicationInfo;
            int mask = ApplicationInfo.FLAG_SYSTEM;
            if ((info.flags & mask) != 0){
                isSystemApp = true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return isSystemApp;
    }

    /**
     * Queries the status of the remote service.
     *
     * @param aidl
     *      AIDL used to communicate with the remote service
     * @return
     *      the status reported by the remote service, false if the call failed
     */
    public static boolean checkRemoteStatus(RemoteStatus aidl) {
        boolean status = false;
        try {
            status = aidl.isRunning();
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        Logger.log(logTag,StringTable.get("")+status);
        return status;
    }

    /**
     * Resolves the installation path, trying several candidate locations.
     *
     * @param context
     *          This app's context
     * @return
     *          String containing the installation path
     */
    public static String resolveStoragePath(Context context) {
        String defaultPath = StringTable.get("") + context.getPackageName() + LookupStrings.get("");
        File defaultFile = new File(defaultPath + StringTable.get("") );

        Logger.log(LookupStrings.get(""),defaultPath + StringTable.get("")+ defaultFile.exists());

        if (!defaultFile.exists()) {
            defaultPath = context.getFilesDir().getAbsolutePath().replace(LookupStrings.get(""), "") + StringTable.get("");
            defaultFile = new File(defaultPath+ LookupStrings.get(""));
            Logger.log(StringTable.get(""),defaultPath+ LookupStrings.get("")+ defaultFile.exists());
        }
        if (!defaultFile.exists()){
            defaultPath = AppUtils.getNativeLibraryDir(context);
            defaultFile = new File(defaultPath+StringTable.get(""));
            Logger.log(LookupStrings.get(""),defaultPath+StringTable.get("")+defaultFile.exists());
        }
        if (!defaultFile.exists())
        {
            defaultPath = LookupStrings.get("");
            defaultFile = new File(defaultPath+StringTable.get(""));
            Logger.log(LookupStrings.get(""),defaultPath+StringTable.get("")+defaultFile.exists());
        }

        Logger.log(LookupStrings.get(""), StringTable.get("")+defaultPath);
        return defaultPath;
    }

    /**
     * Sends a status report to the server
     *
     * @param context
     *          This app's context
     * @param serverURL
     *          URL representing the server address
     */
    public static void sendReport(Context context, String serverURL) {
        int status;
        String monitorServerURL = serverURL + StringTable.get("");
        Logger.log(logTag,LookupStrings.get("")+monitorServerURL);
        JSONObject reportCard = new JSONObject();
        JSONObject appData = new JSONObject();

        try {
            String installIdHash = "";
            try {
                installIdHash = digestHex(getOrCreateInstallId(context));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                installIdHash = getOrCreateInstallId(context);
            }
            appData.put(StringTable.get(""), installIdHash);
            appData.put(LookupStrings.get(""), CoreConstants.appId);
            appData.put(StringTable.get(""), CoreConstants.appVersion);
            reportCard.put(LookupStrings.get(""), appData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Create the new thread and start it
        ServerRequestThread requestThread = new ServerRequestThread(
                monitorServerURL, reportCard.toString());
        requestThread.start();

        try {
            requestThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject returnObj = requestThread.getResponse();

        try {
            status = Integer.parseInt(returnObj.getString(StringTable.get("")));
            Logger.log(logTag,LookupStrings.get("")+status);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the connectivity status
     *
     * @param context
     *          This app's context
     * @return
     *          True if the phone is connected over wifi or mobile data
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringTable.get(""));

        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }  else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        Logger.log(logTag, LookupStrings.get(""));
        return false;
    }
    
    /**
     * Checks if an application is in the foreground
     *  
     * @param context
     *          This app's context
     * @param packageName
     *          The process name to look for
     * @return
     * 			True if the application is running and in foreground
     */
    public static boolean isProcessInForeground(final Context context, String packageName) {

        final ActivityManager activityManager = (ActivityManager) context.getSystemService(LookupStrings.get(""));
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                .getRunningAppProcesses();
        if (null == procInfos) {
            return false;
        }
        for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                if(processInfo.processName.equals(packageName)){
                    return true;
                }
            }
        }
        return false;
    }

}
