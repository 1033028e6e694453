package common.Moreapp.manager;

import android.content.Context;

import common.Moreapp.model.SponsorAdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the sponsor app list. Runs on a background thread; any failure is thrown to the caller.
 */
public class AdsSpotManager {

    public static ArrayList<SponsorAdItem> getSponsorAdsList(Context context) throws Exception {
        StringBuilder json = new StringBuilder();
        HttpURLConnection connection = (HttpURLConnection) new URL(SyncConstants.BASE_API_CALL
                + SyncConstants.GET_ADS_JSON_URL).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            reader.close();
        } finally {
            connection.disconnect();
        }

        JSONArray array = new JSONObject(json.toString()).getJSONArray(SyncConstants.ARRAY_KEY);
        ArrayList<SponsorAdItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.add(new SponsorAdItem(item.getString("advertisement_id"), item.getString("app_name"),
                    item.getString("icon"), item.getString("target_url")));
        }
        Logging.d("getSponsorAdsList " + list.size());
        return list;
    }
}
