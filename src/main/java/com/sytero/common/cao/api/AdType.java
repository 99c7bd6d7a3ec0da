package com.sytero.common.cao.api;

public enum AdType {
    TS;

    /**
     * The type with this name, or null when there is none.
     */
    public static AdType get(String name) {
        for (AdType type : values()) {
            if (type.toString().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
