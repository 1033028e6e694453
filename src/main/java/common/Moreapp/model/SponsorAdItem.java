package common.Moreapp.model;

/**
 * One entry of the More Apps list. icon is a path under SyncConstants.GET_ADS_JSON_BASE_URL.
 */
public class SponsorAdItem {
    public String advertisementId;
    public String appName;
    public String icon;
    public String targetUrl;

    public SponsorAdItem(String advertisementId, String appName, String icon, String targetUrl) {
        this.advertisementId = advertisementId;
        this.appName = appName;
        this.icon = icon;
        this.targetUrl = targetUrl;
    }
}
