package com.sytero.common.cao.api;

/**
 * 广告来源
 */
public enum ComeFrom {
    INAPP, OUTAPP, EXIT, WINDOW, FOLLOW_PUSH, TRIGGER_REMIND;

    /**
     * The source with this name, or null when there is none.
     */
    public static ComeFrom get(String name) {
        for (ComeFrom comeFrom : values()) {
            if (comeFrom.toString().equals(name)) {
                return comeFrom;
            }
        }
        return null;
    }
}
