/*
 * Helpers shared by the consent screens and startup check for three stores. The first is the
 * global Settings integer "def.diagnostic.on" (1 means on, 0 off, -1 when absent). The second is a
 * Java properties file at a fixed path on external storage. The third is the key constants also
 * used in default SharedPreferences. File readers return true only for the exact value "true" and
 * return false when the file or key is missing or the read fails.
 */
package com.ralsadex.push.diagnosticlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Util {
    public static final String PKG_DIAGNOSTICS = "com.ralsalia.diagnostics";
    public static final String POLICY_DIALOG_FLAG = "policy_dialog_showed";
    public static final String HAWKEYE_ENABLE = "hawkeye_enable";
    public static final String HAWKEYE_CONFIRM = "hawkeye_confirm";
    public static final String LEGAL_DATE = "25/03/2016";
    public static final String SHARE_LOCATION_ENABLE = "share_location_enable";

    /**
     * Looks up the POLICY_DIALOG_FLAG key inside the same properties file that getPolicyfilepath
     * returns.
     */
    public static boolean isDiagnosticSwitchOpen() {
        boolean isOpen = false;
        String tctDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ralsalia/";
        File parentFile = new File(tctDir, POLICY_DIALOG_FLAG);
        if (parentFile.exists()) {
            isOpen = getValueFromConfigFile(parentFile);
        }
        return isOpen;
    }

    private static boolean getValueFromConfigFile(File file) {
        Properties pro = new Properties();
        boolean isOpen = false;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            pro.load(in);
            String value = pro.getProperty(POLICY_DIALOG_FLAG);
            // Only the exact string "true" counts; "TRUE", "1" or a blank value yield false, as
            // does any exception during loading.
            if (!TextUtils.isEmpty(value) && value.equals("true")) {
                isOpen = true;
            }
        } catch (Exception e) {

        } finally {
            closeStream(in);
        }
        return isOpen;
    }

    /**
     * Checks two bits of the flags mask, so a preinstalled app and a preinstalled app updated by
     * the user both count as system apps.
     */
    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & applicationInfo.FLAG_SYSTEM) != 0 ||
                (applicationInfo.flags & applicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }


    /**
     * Read-modify-write of the properties file: the existing entries are loaded, one key is set,
     * and all entries are stored back, so writing the location key keeps the improvement key. If
     * the directory cannot be created, or any exception occurs, the method returns without
     * writing.
     */
    public static void writeDiagnosticPublicValue(boolean open, String key) {
        String tctDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ralsalia/";
        File parentDir = new File(tctDir);
        if (!parentDir.exists()) {
            boolean mkdirs = parentDir.mkdirs();
            if (!mkdirs) {
                return;
            }
        }
        File configFile = new File(tctDir, POLICY_DIALOG_FLAG);
        Properties pro = new Properties();
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            fis = new FileInputStream(configFile);
            pro.load(fis);
            // Opened only after load, because FileOutputStream truncates the file and opening it
            // first would drop every existing key.
            fos = new FileOutputStream(configFile);
            pro.put(key, String.valueOf(open));
            pro.store(fos, null);
        } catch (Exception e) {
            return;
        } finally {
            closeStream(fos);
            closeStream(fis);
        }

    }

    private static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false when the file is absent, which is the fallback InformedConsentActivity uses
     * for a missing preference.
     */
    public static boolean isShareLocaiontEnable() {
        boolean isOpen = false;
        File file = getPolicyfilepath();
        if (file.exists()) {
            isOpen = getValueFromConfigFile(file, SHARE_LOCATION_ENABLE);
        }
        return isOpen;
    }


    public static File getPolicyfilepath() {
        String tctDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ralsalia/";
        return new File(tctDir, POLICY_DIALOG_FLAG);
    }

    /**
     * Works like the private overload but reads the given key. Example: the file holds
     * "share_location_enable=true" and type is SHARE_LOCATION_ENABLE, so the result is true.
     */
    public static boolean getValueFromConfigFile(File file, String type) {
        Properties pro = new Properties();
        boolean isOpen = false;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            pro.load(in);
            String value = pro.getProperty(type);
            if (!TextUtils.isEmpty(value) && value.equals("true")) {
                isOpen = true;
            }
        } catch (Exception e) {

        } finally {
            closeStream(in);
        }
        return isOpen;
    }

    public static boolean isDiagnosticExist(Context context) {
        boolean isExist = false;
        if (context != null) {
            // -1 is the marker for an unset value, so any stored value, including 0, means a
            // choice exists.
            int anInt = Settings.Global.getInt(context.getContentResolver(), "def.diagnostic.on", -1);
            isExist = anInt != -1;
        }
        return isExist;
    }

    public static boolean isDiagnosticOn(Context context) {
        boolean isConfirmd = false;
        if (context != null) {
            // Only 1 means on; 0, -1, any other number or a null context give false.
            int anInt = Settings.Global.getInt(context.getContentResolver(), "def.diagnostic.on", -1);
            if (anInt == 1) {
                isConfirmd = true;
            } else {
                isConfirmd = false;
            }
        }
        return isConfirmd;
    }

    public static void writeDiagnostic(Context context, boolean isConfirmd) {
        // Writing Settings.Global throws SecurityException unless the app holds
        // WRITE_SECURE_SETTINGS. Every exception, including one from a null context, is printed
        // and swallowed, so callers can't tell whether the write happened.
        int isHawkeyeOpen = ((isConfirmd == true) ? 1 : 0);
        try {
            Settings.Global.putInt(context.getContentResolver(), "def.diagnostic.on", isHawkeyeOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
