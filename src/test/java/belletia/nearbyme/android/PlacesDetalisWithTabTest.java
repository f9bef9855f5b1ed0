/*
 * Robolectric tests of the PlacesDetalisWithTab screen, which fetches one place by its placeid
 * extra and shows it over four tabs. open() passes the extras and waits until the tab bar holds
 * four tabs; tab() then switches the pager and returns that page's fragment view for the checks.
 * Each test names a place id whose details come from the server started by StandIn.server(). The
 * last three tests take the offline, unknown-id and missing-extras paths, which show a dialog or a
 * toast instead.
 */
package belletia.nearbyme.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlacesDetalisWithTabTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    private static PlacesDetalisWithTab open(String placeId, double destLat, double destLng) throws Exception {
        // destlat and destlng are 0 in every test; the map action test shows that the fetched
        // place's own coordinates are used instead.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PlacesDetalisWithTab.class)
                .putExtra("placeid", placeId).putExtra("toolbarname", "Place")
                .putExtra("destlat", destLat).putExtra("destlng", destLng)
                .putExtra("mylat", String.valueOf(StandIn.LAT)).putExtra("mylng", String.valueOf(StandIn.LNG));
        PlacesDetalisWithTab a = Robolectric.buildActivity(PlacesDetalisWithTab.class, in).setup().get();
        // The details answer comes from another thread, so the main looper is idled until all four
        // tabs are present.
        StandIn.waitFor(() -> ((TabLayout) a.findViewById(R.id.tabsHome)).getTabCount() == 4);
        return a;
    }

    /** Shows the tab and returns its page. */
    private static View tab(PlacesDetalisWithTab a, int index) throws Exception {
        ViewPager pager = a.findViewById(R.id.pagerHome);
        pager.setCurrentItem(index);
        // A condition that is always true makes waitFor idle the main looper exactly once, so
        // pending main-thread work runs before the page's view is read.
        StandIn.waitFor(() -> true);
        // This reads the view of the fragment that the adapter's getItem returns;
        // Fragment.getView() is null until that fragment has created its view.
        return ((PlacesDetalisWithTab.ViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutTabShowsThePlaceFetchedById() throws Exception {
        PlacesDetalisWithTab a = open("bank-firstcivic", 0, 0);
        TabLayout tabs = a.findViewById(R.id.tabsHome);
        assertEquals("About", tabs.getTabAt(0).getText());
        assertEquals("Map", tabs.getTabAt(1).getText());
        assertEquals("Opening Days", tabs.getTabAt(2).getText());
        assertEquals("Reviews", tabs.getTabAt(3).getText());
        View about = tab(a, 0);
        assertEquals("First Civic Bank", text(about, R.id.txtPlaceName));
        assertEquals("7 Civic Lane, Old Town", text(about, R.id.txtAddress));
        assertEquals("0100 200 310", text(about, R.id.txtPhone));
        assertEquals("http://firstcivic.example", text(about, R.id.txtWebsite));
        assertEquals(4.2f, ((RatingBar) about.findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }

    @Test
    public void mapTabShowsTheStaticMapOfThePlace() throws Exception {
        // The map image is set later than the tab, so the test waits until it holds a bitmap 300
        // pixels wide.
        ImageView map = tab(open("atm-central", 0, 0), 1).findViewById(R.id.imgMap);
        StandIn.waitFor(() -> map.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth() == 300);
    }

    @Test
    public void openingDaysTabListsTheWeekOrSaysItIsUnknown() throws Exception {
        String week = text(tab(open("bank-firstcivic", 0, 0), 2), R.id.txtOpeningDays);
        assertTrue(week.startsWith("Monday: 8:00 AM"));
        // Seven newline-separated lines are expected, the first one for Monday.
        assertEquals(7, week.split("\n").length);
        // A place with no opening hours shows the fallback text on the same tab.
        assertEquals("Information not available", text(tab(open("school-sunrise", 0, 0), 2), R.id.txtOpeningDays));
    }

    @Test
    public void reviewsTabListsTheReviewsAndRefreshReloadsThem() throws Exception {
        View page = tab(open("rest-spicegarden", 0, 0), 3);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Meera Iyer", text(list.getChildAt(0), R.id.txtAuthorName));
        assertEquals("Best thali in town.", text(list.getChildAt(0), R.id.txtReview));
        // The refresh runs the tab's listener through reflection; after one more idle, the adapter
        // must still hold two reviews.
        StandIn.pullToRefresh((SwipeRefreshLayout) page.findViewById(R.id.swiperefresh));
        StandIn.waitFor(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void reviewsTabSaysWhenThereAreNone() throws Exception {
        // atm-market has no reviews, so the tab shows its nodata text instead of rows.
        View page = tab(open("atm-market", 0, 0), 3);
        StandIn.waitFor(() -> page.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals("No reviews available for this place.", text(page, R.id.nodata));
    }

    @Test
    public void mapActionTakesTheDestinationFromTheFetchedPlace() throws Exception {
        PlacesDetalisWithTab a = open("police-north", 0, 0);
        shadowOf(a).clickMenuItem(R.id.action_menu_map);
        Intent directions = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The source is the phone's fix from the mylat and mylng extras, and the destination is
        // police-north's fetched location, even though 0, 0 was passed as destlat and destlng.
        assertEquals("http://maps.google.com/maps?saddr=23.0225,72.5714&daddr=23.053975,72.556745",
                directions.getDataString());
    }

    @Test
    public void offlineShowsTheNoInternetDialogWhoseRetryFetchesOnceOnline() throws Exception {
        // With the network reported down before setup, the no-internet dialog shows instead of a
        // fetch; this intent carries only placeid.
        StandIn.online(false);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PlacesDetalisWithTab.class).putExtra("placeid", "atm-central");
        PlacesDetalisWithTab a = Robolectric.buildActivity(PlacesDetalisWithTab.class, in).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.txtDialogRetryOk));
        StandIn.online(true);
        dialog.findViewById(R.id.txtDialogRetryOk).performClick();
        StandIn.waitFor(() -> ((TabLayout) a.findViewById(R.id.tabsHome)).getTabCount() == 4);
    }

    @Test
    public void placeTheServiceDoesNotKnowToastsAndGoesBack() throws Exception {
        // The server knows no place under this id; the screen toasts and finishes once that answer
        // arrives, hence the wait.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PlacesDetalisWithTab.class).putExtra("placeid", "no-such-place");
        PlacesDetalisWithTab a = Robolectric.buildActivity(PlacesDetalisWithTab.class, in).setup().get();
        StandIn.waitFor(a::isFinishing);
        assertEquals("Something went wrong !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingExtrasToastAndGoBack() {
        // No intent is given, so every extra is missing.
        PlacesDetalisWithTab a = Robolectric.buildActivity(PlacesDetalisWithTab.class).setup().get();
        // The details answer for the empty id (no result) may come in and toast while it starts.
        assertTrue(ShadowToast.showedToast("Something went wrong, Please tray again !"));
        assertTrue(a.isFinishing());
    }
}
