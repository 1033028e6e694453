/*
 * Robolectric tests for MoreAppActivity, run against a local MoreAppServer. freePort() runs when
 * the class loads and points SyncConstants.BASE_API_CALL at the loopback address before any
 * activity exists. open() starts a server for the given app names, or none for null, builds the
 * activity and waits until the list is either hidden or filled. After each test the server is
 * stopped so that the port is free for the next one.
 */
package common.Moreapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnedor.photo.background.changer.cut.paste.R;
import com.welnedor.photo.background.changer.cut.paste.TestPhotos;

import moreappserver.MoreAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    private static final int PORT = freePort();
    private MoreAppServer server;

    // Set as the app sets it at start, after SyncConstants has loaded.
    private static int freePort() {
        // Port 0 lets the system pick a free port; the socket closes at the end of the try, so the
        // server can bind that port later.
        try (ServerSocket socket = new ServerSocket(0)) {
            SyncConstants.BASE_API_CALL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private MoreAppActivity open(List<String> apps) throws Exception {
        // A null list starts no server, so the activity's request fails as it would with the
        // server down.
        server = apps == null ? null : new MoreAppServer(PORT, apps);
        final MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        TestPhotos.loopUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait: the list hidden for the empty or failed case, or
                // at least one row bound.
                return activity.findViewById(R.id.recycler_view).getVisibility() == View.GONE
                        || ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount() > 0;
            }
        });
        return activity;
    }

    @Test
    public void showsTheServersAppsAndOpensTheTappedOnesRedirect() throws Exception {
        MoreAppActivity activity = open(Arrays.asList("Photo Frames", "Collage", "Stickers"));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getChildCount());
        assertEquals("Collage", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_app_found).getVisibility());

        grid.getChildAt(1).performClick();
        Intent redirect = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redirect.getAction());
        // The second app gets advertisement id 2, and the redirect is built from the base API
        // address plus that id and the app's target address.
        assertEquals("http://127.0.0.1:" + PORT + "/MoreApp/load_ads.php?advertisement_id=2&target_url=https://apps.example/2",
                redirect.getDataString());
    }

    @Test
    public void emptyListOrServerDownShowsTheMessage() throws Exception {
        // Covers both an empty answer and no server at all.
        for (List<String> apps : Arrays.asList(Collections.<String>emptyList(), null)) {
            MoreAppActivity activity = open(apps);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_app_found).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
            // Stopping inside the loop frees the port so the next pass can bind it again.
            stopServer();
        }
    }

    @Test
    public void backControlClosesTheScreen() throws Exception {
        // No server is needed, since only the back control is used.
        MoreAppActivity activity = open(null);
        activity.findViewById(R.id.backLayout).performClick();
        assertTrue(activity.isFinishing());
    }
}
