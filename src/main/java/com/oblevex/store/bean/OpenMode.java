/*
 * Holds the app-wide open mode in a singleton and maps an ad slot plus mode to the action, cid and
 * type that StoreApi2 uses to fetch store data.
 */
package com.oblevex.store.bean;

import android.util.Log;

public class OpenMode {

    //传送到store的参数名称
    public static final String BUNDLE_OPEN_MODE = "OPEN_MODE";
    public static final String OPEN_MODE_SELF = "_self";
    public static final String OPEN_MODE_DC = "_dc";
    public static final String OPEN_MODE_ONE_POT = "_one_pot";

    /**
     * Defaults to "_self"; initMode ignores null, so this value is never null.
     */
    private String OPEN_MODE = OPEN_MODE_SELF;
    private static OpenMode INSTANCE;


    private OpenMode() {
    }

    /**
     * Lazily creates the one shared instance; the check inside the lock prevents a second one
     * under a race.
     */
    public static OpenMode getInstance() {
        if (INSTANCE == null) {
            synchronized (OpenMode.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OpenMode();
                }
            }
        }
        return INSTANCE;
    }

    public void initMode(String mode) {
        if (mode != null) {
            OPEN_MODE = mode;
        }
    }

    public String getOpenMode() {
        return OPEN_MODE;
    }

    /**
     * 广告位
     */
    public static class ADS {

        private static final String TAG = "STORE_ADS";

        public static final int SPACE_ONE_POT_ZJBB = 0;
        public static final int SPACE_SEARCH = 1;
        public static final int SPACE_HOT_SEARCH = 2;
        public static final int SPACE_SEARCH_RECOMMEND = 3;
        public static final int SPACE_HOME_LIST = 4;
        public static final int SPACE_ZJBB = 5;
        public static final int SPACE_ONE_POT_WASH = 6;
        private static final String TYPE_RECOMMEND = "recommendad";
        private static final String TYPE_SEARCH = "search";
        private static final String TYPE_LIST = "list";


        private static final String TYPE_TURN = "turn";

        private int cid;
        private String action;
        private String type;


        public ADS(int space) {
            this(null, space);
        }

        /**
         * A null mode falls back to the singleton's current mode, which is never null, so the
         * equals calls below are safe from a null receiver.
         */
        public ADS(String mode, int space) {


            if (mode == null) {
                mode = OpenMode.getInstance().getOpenMode();
            }

            // Example: SPACE_HOME_LIST with "_one_pot" gives action "app_hot", cid -38 and type
            // "list", so the URL has type=list&cid=-38. A space value outside 0 to 6 matches no
            // case and sets nothing.
            switch (space) {
                case SPACE_ONE_POT_ZJBB:
                    if (mode.equals(OPEN_MODE_SELF)) {
                        Log.d(TAG, "OPEN_MODE_SELF");
                    }
                    if (mode.equals(OPEN_MODE_DC)) {
                        Log.d(TAG, "OPEN_MODE_DC");
                    }
                    if (mode.equals(OPEN_MODE_ONE_POT)) {
                        Log.d(TAG, "OPEN_MODE_ONE_POT");
                        action = "app_discover";
                        cid = -35;
                        type = "recommendad";
                    }
                    break;
                case SPACE_SEARCH:
                    if (mode.equals(OPEN_MODE_SELF)) {
                        Log.d(TAG, "OPEN_MODE_SELF");
                    }
                    if (mode.equals(OPEN_MODE_DC)) {
                        Log.d(TAG, "OPEN_MODE_DC");
                    }
                    if (mode.equals(OPEN_MODE_ONE_POT)) {
                        Log.d(TAG, "OPEN_MODE_ONE_POT");
                        action = "app_search";
                        cid = -36;
                        type = "search";
                    }
                    break;
                // SPACE_HOT_SEARCH and SPACE_SEARCH_RECOMMEND set identical values, so both slots
                // send the same request.
                case SPACE_HOT_SEARCH:
                    if (mode.equals(OPEN_MODE_SELF)) {
                        Log.d(TAG, "OPEN_MODE_SELF");
                    }
                    if (mode.equals(OPEN_MODE_DC)) {
                        Log.d(TAG, "OPEN_MODE_DC");
                    }
                    if (mode.equals(OPEN_MODE_ONE_POT)) {
                        Log.d(TAG, "OPEN_MODE_ONE_POT");
                        action = "app_search2";
                        cid = -37;
                        type = "recommendad";
                    }
                    break;
                case SPACE_SEARCH_RECOMMEND:
                    if (mode.equals(OPEN_MODE_SELF)) {
                        Log.d(TAG, "OPEN_MODE_SELF");
                    }
                    if (mode.equals(OPEN_MODE_DC)) {
                        Log.d(TAG, "OPEN_MODE_DC");
                    }
                    if (mode.equals(OPEN_MODE_ONE_POT)) {
                        Log.d(TAG, "OPEN_MODE_ONE_POT");
                        action = "app_search2";
                        cid = -37;
                        type = "recommendad";
                    }
                    break;
                case SPACE_HOME_LIST:
                    if (mode.equals(OPEN_MODE_SELF)) {
                        Log.d(TAG, "OPEN_MODE_SELF");
                    }
                    if (mode.equals(OPEN_MODE_DC)) {
                        Log.d(TAG, "OPEN_MODE_DC");
                    }
                    if (mode.equals(OPEN_MODE_ONE_POT)) {
                        Log.d(TAG, "OPEN_MODE_ONE_POT");
                        action = "app_hot";
                        cid = -38;
                        type = "list";
                    }
                    break;

                // This is the only slot that sets fields in "_self" mode; every other slot sets
                // them only in "_one_pot" mode.
                case SPACE_ZJBB:
                    if (mode.equals(OPEN_MODE_SELF)) {
                        Log.d(TAG, "OPEN_MODE_SELF");
                        action = "app_discover";
                        cid = -39;
                        type = "recommendad";
                    }
                    if (mode.equals(OPEN_MODE_DC)) {
                        Log.d(TAG, "OPEN_MODE_DC");
                    }
                    if (mode.equals(OPEN_MODE_ONE_POT)) {
                        Log.d(TAG, "OPEN_MODE_DC");
                    }
                    break;
                // The reshuffle slot used with washApkList; it sets fields only in "_one_pot"
                // mode, with type "turn".
                case SPACE_ONE_POT_WASH:
                    if (mode.equals(OPEN_MODE_SELF)) {
                        Log.d(TAG, "OPEN_MODE_SELF");
                    }
                    if (mode.equals(OPEN_MODE_DC)) {
                        Log.d(TAG, "OPEN_MODE_DC");
                    }
                    if (mode.equals(OPEN_MODE_ONE_POT)) {
                        Log.d(TAG, "OPEN_MODE_ONE_POT");
                        action = "app_turn";
                        cid = -40;
                        type = "turn";
                    }
                    break;

            }
        }

        public int getCid() {
            return cid;
        }

        public String getAction() {
            return action;
        }

        public String getType() {
            return type;
        }
    }


}
