package com.valsavan.facebookphoto;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StorageHelper {
    // Keys of the map returned by getAllStorageLocations
    private static final String SD_CARD = "sdCard";
    private static final String EXTERNAL_SD_CARD = "externalSdCard";

    // Devices with a removable card name it here, several paths separated by ':'
    private static final String ENV_SECONDARY_STORAGE = "SECONDARY_STORAGE";

    /**
     * Returns the primary external storage under "sdCard" and, when the device names one,
     * the removable SD card under "externalSdCard".
     */
    public static Map<String, File> getAllStorageLocations() {
        Map<String, File> map = new HashMap<String, File>();
        map.put(SD_CARD, Environment.getExternalStorageDirectory());

        String secondary = System.getenv(ENV_SECONDARY_STORAGE);
        if (!TextUtils.isEmpty(secondary)) {
            map.put(EXTERNAL_SD_CARD, new File(secondary.split(":")[0]));
        }
        return map;
    }
}
