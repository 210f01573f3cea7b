/*
 * Reads device values for the info screens: a named system property fetched by reflection, or the
 * trimmed first line of a text file. Both helpers catch their failures and return a fallback
 * instead of throwing: null for a property, an empty string for a file.
 */
package com.talmetra.smartphone.newhot;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceInfoUtil {

    /**
     * Log tag used by every message from readFile.
     */
    public static String tag = "SystemProperties";

    public static String getSystemProperty(String propName) {
        String value = null;
        try {
            final Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // get is static, so the class object passed as receiver is ignored; any failure,
            // including a missing class or method, leaves value null.
            value = (String) get.invoke(systemProperties, propName);
        } catch (Exception ignored) {
        }
        return value;
    }

    public static String readFile(String fileName) {
        File file = new File(fileName);
        Log.e(tag, "file path =  " + fileName);
        if (!file.exists()) {
            Log.e(tag, "File Note Exits ");
            return "";
        }
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(fileName);
            br = new BufferedReader(fr, 8096);
            String line = br == null ? "" : br.readLine();
            // A file with no lines gives an empty string rather than null.
            return line == null ? "" : line.trim();
        } catch (FileNotFoundException e) {
            Log.e(tag, "FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(tag, "IOException");
            e.printStackTrace();
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Log.e(tag, "IOException");
                e.printStackTrace();
            }
        }
        return "";
    }

}
