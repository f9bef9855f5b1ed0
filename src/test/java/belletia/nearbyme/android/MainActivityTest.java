/*
 * Robolectric tests for the start screen: the home grid must show 36 categories starting with
 * Hospitals and still hold them after a pull to refresh, a tap must open NearPlacesList with the
 * category's names while online and only raise a toast while offline, and the search action must
 * open SelectPlaceSearchList.
 */
package belletia.nearbyme.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every test starts here, so each waits until the grid has its 36 items and at least one
     * laid-out cell before touching it.
     */
    private MainActivity start() throws Exception {
        StandIn.server(); // the nearby list that a tap opens reads its address once
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 36 && grid.getChildCount() > 0);
        return activity;
    }

    @Test
    public void homeGridShowsCategoriesAndATapOpensTheNearbyList() throws Exception {
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals("Hospitals", ((TextView) grid.getChildAt(0).findViewById(R.id.txtSocityName)).getText().toString());

        StandIn.pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh));
        StandIn.waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing());
        // The refresh must end with the same 36 items.
        assertEquals(36, grid.getAdapter().getItemCount());

        // Adapter position 3 finds the cell by its place in the data rather than by child index;
        // that category is expected to carry the display name ATM and the key atm.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearPlacesList.class.getName(), next.getComponent().getClassName());
        assertEquals("ATM", next.getStringExtra("toolbarname"));
        assertEquals("atm", next.getStringExtra("keyname"));
    }

    @Test
    public void offlineATapOnlyToasts() throws Exception {
        MainActivity activity = start();
        // Going offline only after the grid has loaded tests the tap itself, not the loading.
        StandIn.online(false);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Connection !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchActionOpensTheCategorySearch() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_menu_search);
        assertEquals(SelectPlaceSearchList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
