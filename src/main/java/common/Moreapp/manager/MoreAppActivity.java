/*
 * Shows sponsor app items in a two-column grid, or a no-app text when there are none. onCreate
 * binds the views, then starts a background task that loads the list through AdsSpotManager into
 * mSponsorAdItemsList. When the task finishes on the main thread, populateGridImage reads that
 * field and either fills or hides the grid.
 */
package common.Moreapp.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnedor.photo.background.changer.cut.paste.R;

import common.Moreapp.adapter.RecyclerViewAdapter;
import common.Moreapp.adapter.config.AppConstants;
import common.Moreapp.model.SponsorAdItem;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {

    private Context mContext;

    private RecyclerView mGridRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private FetchCustomAdsTask mFetchCustomAdsTask;
    private ArrayList<SponsorAdItem> mSponsorAdItemsList;
    private RecyclerViewAdapter mGridRecyclerViewAdapter;
    private TextView no_app_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app);

        mContext = this;
        // init has to run first, since populateGridImage later uses the views and the layout
        // manager that init sets.
        init();
        loadGridAds();
    }

    public void init() {
        no_app_found = (TextView) findViewById(R.id.no_app_found);

        // Created here but attached to the RecyclerView only once items arrive.
        mGridLayoutManager = new GridLayoutManager(mContext, AppConstants.GRID_COUNT);
        mGridRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MoreAppActivity.this.onBackPressed();
            }
        });
    }

    private void loadGridAds() {
        startFetchAdsLoadTask();
    }

    private void startFetchAdsLoadTask() {
        // Cancels a task that is still running so only the newest fetch fills the grid; a
        // cancelled AsyncTask skips onPostExecute.
        if (mFetchCustomAdsTask != null) {
            mFetchCustomAdsTask.cancel(true);
            mFetchCustomAdsTask = null;
        }

        mFetchCustomAdsTask = new FetchCustomAdsTask();
        mFetchCustomAdsTask.execute();
    }


    public class FetchCustomAdsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // On an exception the method returns false and mSponsorAdItemsList keeps its
                // earlier value, which is null on the first fetch.
                mSponsorAdItemsList = AdsSpotManager.getSponsorAdsList(mContext);
            } catch (Exception e) {
                e.printStackTrace();
                Logging.d("FetchCustomAdsTask er->" + e.getLocalizedMessage());
                return false;
            }
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mContext == null) {
                return;
            }
            // The Boolean result is not read; populateGridImage decides from the list alone, so a
            // failed first fetch shows the no-app text.
            super.onPostExecute(result);
            populateGridImage();
        }
    }


    private void populateGridImage() {

        // A null or empty list hides the grid and shows the no-app text instead.
        if (mSponsorAdItemsList != null && mSponsorAdItemsList.size() > 0) {

            mGridRecyclerView.setHasFixedSize(true);
            mGridRecyclerView.setLayoutManager(mGridLayoutManager);

            // The adapter is made once and reused; later calls only hand it the new list.
            if (mGridRecyclerViewAdapter == null) {
                mGridRecyclerViewAdapter = new RecyclerViewAdapter(mContext);
            }

            mGridRecyclerViewAdapter.setList(mSponsorAdItemsList);
            mGridRecyclerView.setAdapter(mGridRecyclerViewAdapter);

            mGridRecyclerView.setNestedScrollingEnabled(false);
            mGridRecyclerView.setFocusable(false);
            mGridRecyclerView.setVisibility(View.VISIBLE);
            no_app_found.setVisibility(View.GONE);
        } else {

            no_app_found.setVisibility(View.VISIBLE);
            mGridRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



}
