package common.Moreapp.manager;

public class SyncConstants {
    public static final String ARRAY_KEY = "MoreApp";
    /**
     * Address of the More Apps server, ending in "/". Empty unless the system property
     * "moreapp.base.url" names one, so by default no server is called.
     */
    public static String BASE_API_CALL = System.getProperty("moreapp.base.url", "");
    /**
     * Paths under BASE_API_CALL, which callers put in front when they make a request, so a
     * BASE_API_CALL set after the class initializes still counts. Both %s take the advertisement
     * ID first, then the target URL.
     */
    public static String REDIRECT_BANNER_URL = "MoreApp/load_ads.php?advertisement_id=%s&target_url=%s";
    public static final String GET_ADS_JSON_URL = "MoreApp/get_ads_json.php?get_ads";
    public static final String GET_ADS_JSON_BASE_URL = "MoreApp/";

}
