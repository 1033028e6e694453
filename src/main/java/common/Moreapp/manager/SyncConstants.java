package common.Moreapp.manager;

public class SyncConstants {
    public static final String ARRAY_KEY = "MoreApp";
    /**
     * Address of the More Apps server, ending in "/". Empty unless the system property
     * "moreapp.base.url" names one, so by default no server is called.
     */
    public static String BASE_API_CALL = System.getProperty("moreapp.base.url", "");
    /**
     * Built once, when the class initializes, from BASE_API_CALL; changing BASE_API_CALL later
     * does not update this or the URLs below. Both %s take the advertisement ID first, then the
     * target URL.
     */
    public static String REDIRECT_BANNER_URL = BASE_API_CALL+ "MoreApp/load_ads.php?advertisement_id=%s&target_url=%s";
    public static final String GET_ADS_JSON_URL = BASE_API_CALL + "MoreApp/get_ads_json.php?get_ads";
    public static final String GET_ADS_JSON_BASE_URL = BASE_API_CALL + "MoreApp/";

}
