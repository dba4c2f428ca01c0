package com.daldevel.processor;

/**
 * Shared constants of the engine.
 */
public class Constant {

    /**
     * Kind of a FileBean: APK for an ".apk" file, the setting kinds for the exported setting
     * files, OTHER for anything else.
     */
    public enum FileBeanType {
        APK, WALL_SETTING, NETWORK_SETTING, OTHER;

        public static FileBeanType fromString(String type) {
            for (FileBeanType value : values()) {
                if (value.name().equalsIgnoreCase(type)) {
                    return value;
                }
            }
            return OTHER;
        }
    }
}
