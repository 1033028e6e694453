/*
 * Tracks whether the remove-ads product is owned and stores that in SettingsPreferences through
 * one shared billing helper. initiate creates the helper and starts asynchronous setup; on success
 * it sets mIsBillingSetupSuccess and queries inventory, and the inventory listener saves
 * ownership. startPurchaseFlow launches a purchase only after that success and otherwise shows an
 * error dialog. A finished remove-ads purchase saves the flag and broadcasts
 * ACTION_REMOVE_ADS_PURCHASED. mContext is shared state: each method that takes a context replaces
 * it, and the listeners and handler read it.
 */
package common.Moreapp.adapter.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.welnedor.photo.background.changer.cut.paste.R;

public class InAppPurchaseManager {

    public IabHelper getBillingHelper() {
        return mBillingHelper;
    }

    private IabHelper mBillingHelper;
    private boolean mIsBillingSetupSuccess;
    boolean mIsPremium1Purchased = false;
    boolean mIsPremium2Purchased = false;
    boolean mIsPremium3Purchased = false;
    /**
     * Assigned only by the inventory listener; a finished purchase writes the preference and sends
     * the broadcast but leaves this field as it was.
     */
    boolean mIsRemoveAdsPurchased = false;
    boolean mIsPremiumUserPurchased = false;
    boolean mSubscribedToInfiniteGas = false;

    public static volatile InAppPurchaseManager manager;
    private Context mContext;

    /**
     * Creates the instance on the first call and hands back that same object afterwards; because
     * the constructor is private, this is the only way callers get one.
     */
    public static InAppPurchaseManager getInstance() {
        if (manager == null) {
            manager = new InAppPurchaseManager();
        }
        return manager;
    }

    private AlertDialog mErrorDialog;

    private InAppPurchaseManager() {
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Must run before startPurchaseFlow. Setup is asynchronous, and until its callback reports
     * success the setup flag stays false, so purchase attempts show the error dialog. Calling this
     * again replaces the helper.
     */
    public void initiate(Context context) {
        // Create the helper, passing it our context and the public key to verify signatures with
        mContext = context;
        mBillingHelper = new IabHelper(context, AppConfig.base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mBillingHelper.enableDebugLogging(AppConfig.INAPP_PURCHASE_DEBUG_ENABLED);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d("TEST", "IAP Setup finished.");

                if (result.isSuccess()) {
                    mIsBillingSetupSuccess = true;
                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d("TEST", "IAP Setup successful. Querying inventory.");
                    checkPurchases();
                } else {
                    // On failure no inventory is queried, so the stored remove-ads preference
                    // keeps whatever value it had.
                    mIsBillingSetupSuccess = false;
                }
            }
        });
    }

    // Queries the items we own once billing setup has succeeded
    private void checkPurchases() {
        if (mIsBillingSetupSuccess) {
            mBillingHelper.queryInventoryAsync(mGotInventoryListener);
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("TEST", "IAP Query inventory finished.");
            // Have we been disposed of in the meantime? If so, quit.
            if (mBillingHelper == null) {
                Log.d("TEST", "IAP mBillingHelper null");
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                Log.d("TEST", "IAP Failed to query inventory: " + result);
                return;
            }
            Log.d("TEST", "IAP Query inventory was successful.");

            // Falls back to the application context when none was set, because SettingsPreferences
            // needs a context to save the flag.
            if (mContext == null) {
                mContext = AppApplication.getAppContext();
            }

            if (mContext != null) {
                // Do we have the remove ads upgrade?
                mIsRemoveAdsPurchased = inventory.hasPurchase(AppConfig.SKU_PREMIUM1);

                // Written on every successful query, so if the product is no longer owned the
                // preference goes back to false.
                SettingsPreferences.setRemoveAds(mContext, mIsRemoveAdsPurchased);
                Log.d("TEST", "IAP REMOVE ADS "+mIsRemoveAdsPurchased);
            } else {
                Log.d("TEST", "IAP mGotInventoryListener context null");
            }
        }
    };

    /**
     * Runs when a flow started by startPurchaseFlow ends; a failed result or a null purchase
     * returns without changing anything.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.d("TEST", "IAP result.isFailure() ");
                return;
            } else if (purchase == null) {
                return;
            }

            // Only the remove-ads product is handled, and other product IDs finish with no effect.
            // mContext here is the activity passed to startPurchaseFlow.
            if (purchase.getSku().equals(AppConfig.SKU_PREMIUM1)) {
                Log.d("TEST", "IAP setPremium1Purchased true ");
                SettingsPreferences.setRemoveAds(mContext, true);
                mContext.sendBroadcast(new Intent(AppConstants.ACTION_REMOVE_ADS_PURCHASED));
            }
        }
    };

    public void startPurchaseFlow(Activity activity, String productId) {
        mContext = activity;
        if (mIsBillingSetupSuccess) {
            if (mBillingHelper != null) {
                // Clears the helper's in-progress marker so the new flow can launch even when an
                // earlier asynchronous operation was left open.
                mBillingHelper.flagEndAsync();
                Log.d("TEST", "IAP startPurchaseFlow ");
                mBillingHelper.launchPurchaseFlow(activity, productId,
                        AppConfig.REQUEST_PURCHASES_ADS, mPurchaseFinishedListener);
            }
        } else {
            showAlertDialog(
                    activity,
                    activity.getResources().getString(R.string.error),
                    activity.getResources().getString(R.string.login_needed_message));
        }
    }

    /**
     * Builds and shows a one-button dialog. Any exception while doing so is caught and dropped, so
     * the caller gets no sign of it.
     */
    public void showAlertDialog(Activity context, String title, String message) {
        mErrorDialog = null;
        try {
            AlertDialog.Builder builder = null;
            // Holo dialog themes exist from API level 11, so older devices get the plain light
            // theme.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
            } else {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                        android.R.style.Theme_Light_NoTitleBar));
            }
            builder.setMessage(message).setTitle(title);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            mErrorDialog = builder.create();
            mErrorDialog.show();
        } catch (Exception e) {

        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 drops other queued 1s, broadcasts the remove-ads action and queues message
            // 2 after 100 ms; no case matches 2, so that message arrives and does nothing.
            switch (msg.what) {
                case 1:
                    mHandler.removeMessages(1);
                    mContext.sendBroadcast(new Intent(AppConstants.ACTION_REMOVE_ADS_PURCHASED));
                    mHandler.sendEmptyMessageDelayed(2, 100);
                    break;
            }
        }
    };
}
