/*
 * Fixed values shared across the app: ad test device IDs, database and folder names, storage
 * roots, feature switches, a fetch interval, the grid width and broadcast action names.
 * MoreAppActivity reads GRID_COUNT, and InAppPurchaseManager broadcasts
 * ACTION_REMOVE_ADS_PURCHASED.
 */
package common.Moreapp.adapter.config;

public class AppConstants {
    public static final String TEST_DEVICE_N = "2E968C604359DBB0BB617CC750EDB55D";
    public static final String TEST_DEVICE_P = "9B46CCBE277E7CB141341DB5B18A94BB";
    public static final String TEST_DEVICE_V = "9B46CCBE277E7CB141341DB5B18A94BB";
    public static final String TEST_DEVICE_C = "9B46CCBE277E7CB141341DB5B18A94BB";
    public static final String TEST_DEVICE_LB = "9B46CCBE277E7CB141341DB5B18A94BB";
    public static final String TEST_DEVICE_LW = "9B46CCBE277E7CB141341DB5B18A94BB";
    public static final String TEST_DEVICE_CD = "2B711E83333465A03C89F5695390E60A";

    /**
     * Holds seven entries but only three distinct IDs, because five of the constants above share
     * one value; changing one of those constants changes only its own slot.
     */
    public static final String[] TEST_DEVICES = new String[]{
            TEST_DEVICE_LB,
            TEST_DEVICE_N,
            TEST_DEVICE_P,
            TEST_DEVICE_V,
            TEST_DEVICE_C,
            TEST_DEVICE_LW,
            TEST_DEVICE_CD
    };

    public static final String DATABASE_NAME = "backgroundchanger.db";
    public static final String SPACE = " ";
    public static final boolean INAPP_PURCHASE_ENABLED = false;
    public static final boolean TEST_DEVICES_ADS_ENABLED = true;
    public static final boolean LOG_ENABLED = false;
    public static final boolean DEFAULT_REMOVE_ADS = false;
    public static final boolean DEFAULT_INTESTIAL_NEED_TO_SHOW = true;
    public static final boolean DEFAULT_ADS_NEED_TO_SHOW = true;
    /**
     * Same text as AppConfig.EMAIL but a separate constant, so editing one leaves the other as it
     * is.
     */
    public static final String EMAIL = "contact@app.example";
    public static final String DIRECTORY_PATH = "/ImageBackgroundChanger";
    public static final String ANDROID_DIRECTORY = "Android/data/";
    public static final String THUMBNAILS_DIRECTORY = ".thumbnails";
    public static final String STORAGE_DIRECTORY = "/storage";
    public static final String STORAGE_EMULATED_DIRECTORY = "/storage/emulated";
    public static final String STORAGE_SDCARD1_DIRECTORY = "/storage/sdcard1";
    public static final String STORAGE_USBOTG_DIRECTORY = "/storage/usbotg";
    public static final String STORAGE_SECONDARY = "SECONDARY_STORAGE";
    public static final String EMPTY_ARRAY = "[]";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, computed in int arithmetic, which
     * stays below the int limit before the value widens to long.
     */
    public static final long ADS_FETCH_DUARION = 24 * 60 * 60 * 1000;
    /**
     * Column count for the GridLayoutManager in MoreAppActivity.
     */
    public static final int GRID_COUNT = 2;
    /**
     * Sent by InAppPurchaseManager after a remove-ads purchase finishes and from its handler's
     * message 1.
     */
    public static final String ACTION_REMOVE_ADS_PURCHASED = "android.action.ACTION_REMOVE_ADS_PURCHASED";
    public static final String ACTION_RENAME = "action.ACTION_RENAME";
    public static final String OWN_PACKAGE = "com.example.photo.background.changer.cut.paste";
    public static final String COLON = ":";
}
