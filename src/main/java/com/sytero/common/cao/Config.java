/*
 * Holds the device maker's name, read from Build.MANUFACTURER when the class loads.
 */
package com.sytero.common.cao;

import android.os.Build;

public class Config {
    /**
     * 设备厂商
     */
    public static String manufacturer = Build.MANUFACTURER;
}
