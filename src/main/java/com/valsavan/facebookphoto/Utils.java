/*
 * Static helpers for MainActivity: a tip counter in private SharedPreferences, Facebook app
 * detection and launch, and saving a shared image into a folder named after the app on primary
 * storage or the external SD card. Storage roots come from StorageHelper.getAllStorageLocations
 * under the keys "sdCard" and "externalSdCard". saveFileToPhone and saveFileToSDCard resolve or
 * create the folder, then saveFileTo copies the file named by the URI path through copy and asks
 * the media scanner to index it; any failure yields null.
 */
package com.valsavan.facebookphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class Utils {
    // Constants for facebook
    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";

    // Tips
    private static final String KEY_TIP_COUNT = "Utils.TipCount";

    /**
     * canShowTip is true for stored counts 0, 1 and 2; after the third showTip the count reaches 3
     * and tips stop.
     */
    private static final int MAX_TIP_COUNT = 3;

    // Shared preferences
    private static final String PREF_NAME = "UtilsPref";

    // Paths properties
    private static final String APP_FOLDER = "/";

    /**
     * Returns true if the tip will be shown
     */
    public static boolean canShowTip(Context context) {
        // A missing key reads as 0, so a fresh install can show tips.
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int count = pref.getInt(KEY_TIP_COUNT, 0);
        Log.d("FB", "canShowTip count = " + count);
        if (count < MAX_TIP_COUNT) {
            return true;
        } else {
            return false;
        }
    }

    public static void showTip (Activity act) {
        Crouton.makeText(act, R.string.str_tip, Style.INFO,  MainActivity.RES_CROUTON_VIEW_ID). show();
        SharedPreferences pref = act.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int count = pref.getInt(KEY_TIP_COUNT, 0);
        // Read, increment, then commit, which writes synchronously before returning.
        pref.edit().putInt(KEY_TIP_COUNT,count + 1).commit();
    }

    /*
     * Facebook utils
     */
    public static boolean isFacebookAppInstalled(Context context) {
        boolean installed = false;
        try {
            // Only NameNotFoundException signals absence; the flag becomes true only if this
            // lookup returns.
            context.getPackageManager().getApplicationInfo(FACEBOOK_APP_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void lauchFacebookApp(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent fbIntent = manager.getLaunchIntentForPackage(FACEBOOK_APP_PACKAGE);
        context.startActivity(fbIntent);
    }

    /*
     * Files utils
     */
    public static void initSavedDir (Context context) {
        // Return values are ignored here; each save call builds its folder again and checks the
        // result.
        buildDeviceSavedDir(context);
        if (isSDCardAvailable()) buildSDCardSavedDir(context);
    }

    public static boolean isSDCardAvailable () {
        Map<String, File> externalLocations = StorageHelper.getAllStorageLocations();
        // Counts only the "externalSdCard" entry, and only if that path exists on disk.
        File sdCard = externalLocations.get("externalSdCard");
        return (sdCard != null && sdCard.exists());
    }

    private static File buildDeviceSavedDir (Context context) {
        File res = null;
        Map<String, File> externalLocations = StorageHelper.getAllStorageLocations();
        File sdCard = externalLocations.get("sdCard");

        // The child "/" + app_name resolves inside the root, e.g. app_name "Photo Saver" gives
        // <sdCard root>/Photo Saver.
        File dir = new File(sdCard, APP_FOLDER + context.getResources().getString(R.string.app_name));
        if (!dir.exists()) {
            // If mkdirs fails, null is returned so callers report an error instead of writing into
            // a missing folder.
            boolean result = dir.mkdirs();
            if (result) {
                res = dir;
            }
        } else {
            res = dir;
        }
        return res;
    }

    public static File saveFileToPhone(Context context, Uri imgFile) {
        File dir = buildDeviceSavedDir(context);
        if (dir == null) return dir;
        return saveFileTo(context, imgFile, dir);
    }

    private static File buildSDCardSavedDir (Context context) {
        File res = null;
        Map<String, File> externalLocations = StorageHelper.getAllStorageLocations();
        File sdCard = externalLocations.get("externalSdCard");

        // Checked first because a null parent would make File treat "/<app_name>" as an absolute
        // path at the filesystem root.
        if (sdCard != null && sdCard.exists()) {
            File dir = new File(sdCard, APP_FOLDER + context.getResources().getString(R.string.app_name));
            if (!dir.exists()) {
                boolean result = dir.mkdirs();
                if (result) {
                    res = dir;
                }
            } else {
                res = dir;
            }
        }
        return res;
    }

    public static File saveFileToSDCard(Context context, Uri imgFile) {
        File dir = buildSDCardSavedDir(context);
        if (dir == null) return dir;
        return saveFileTo(context, imgFile, dir);
    }

    private static File saveFileTo(Context context, Uri imgFile, File dir) {
        File res = null;
        if (dir != null) {
            try {
                // Only the URI's path is used, so the copy works when that path names a real file;
                // otherwise opening it throws and the result is null.
                File src = new File(imgFile.getPath());
                String fileName = src.getName();
                // A leading dot is dropped so the copy is not hidden, e.g. ".IMG_1.jpg" becomes
                // "IMG_1.jpg"; a bare "." is kept by the length check.
                if (fileName.length() > 1 && fileName.startsWith(".")) {
                    fileName = fileName.substring(1);
                }
                File dst = new File(dir, fileName);

                copy(src, dst);
                res = dst;

                String fname = dst.getAbsolutePath();
                // scanFile with this signature exists from API 8 (Froyo); older devices save
                // without asking for a scan.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    String [] fn = new String [1];
                    fn[0] = fname;
                    String [] mimetypes = new String[1];
                    // Every saved file is registered as image/jpeg, whatever its real type.
                    mimetypes[0] = "image/jpeg";
                    MediaScannerConnection.scanFile(context, fn, mimetypes, null);
                }

                Log.d("FB","Successful save img to " + fname);
                if (!dst.exists()) {
                    Toast.makeText(context, "File not exist: " + fname, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                res = null;
            }
        }
        return res;
    }

    private static void copy (File src, File dst) throws IOException {
        // A photo already in the folder stays as it is: opening it for writing would empty it
        if (src.getCanonicalFile().equals(dst.getCanonicalFile())) return;
        // Try-with-resources closes both streams even if copying fails; the source is opened
        // first, so a missing source throws before the destination is created or truncated.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at end of stream, which ends the loop; each chunk is at most 4096
            // bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }
}
