/*
 * Fixed settings for the billing and More Apps code; InAppPurchaseManager reads the public key,
 * debug switch, remove-ads product ID and purchase request code from here.
 */
package common.Moreapp.adapter.config;

public class AppConfig {

    public static final String EMAIL = "contact@app.example";
    public static final String MORE_APP = "";
    public static final String PRIVACY_POLICY = "https://privacy.example/privacy-policy.html";
    public static final String ADMOB_ADS_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_ADS_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Product ID matched against owned inventory and against finished purchases to turn ad removal
     * on.
     */
    public static final String SKU_PREMIUM1 = "com.example.photo.background.changer.cut.paste.removeads";
    public static final String base64EncodedPublicKey = "";
    public static final boolean INAPP_PURCHASE_DEBUG_ENABLED = false;
    public static final int REQUEST_PURCHASES_ADS = 1001;

}
