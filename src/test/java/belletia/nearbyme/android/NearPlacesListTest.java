/*
 * Robolectric tests that drive the NearPlacesList screen through its permission,
 * location-settings, fix, network and failure paths, and check its rows, messages, dialogs and the
 * activities it starts. Most tests grant fine location, simulate a fix with StandIn.fix, build the
 * activity, and then advance the main looper's clock so the screen's delayed fix read runs.
 * Answers come from the server's thread, so checks on rows or dialogs go through StandIn.waitFor,
 * which idles the main looper until its condition holds. The rows expected for each type are the
 * server's answer for a fix at StandIn.LAT, StandIn.LNG.
 */
package belletia.nearbyme.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import adapter.NearPlacesListAdapter;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.Arrays;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pojo.Result;
import retrofit.RestAdapter;
import util.IApiMethods;

@RunWith(RobolectricTestRunner.class)
public class NearPlacesListTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test and must come before any activity is built; it only starts a
        // server while the nearbyme.google.api property is unset, so all tests in one run share
        // one server.
        StandIn.server();
    }

    private static void grant() {
        // The permission is granted on the application, so the activity's own check finds it
        // already held; tests that skip this see the runtime request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * setup() takes the activity through create, start, resume and visible; a null type leaves out
     * both extras, which is how missingTypeToastsAndBacksOut reaches the error path.
     */
    private static ActivityController<NearPlacesList> launch(String type) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), NearPlacesList.class);
        if (type != null) {
            in.putExtra("keyname", type).putExtra("toolbarname", "Places");
        }
        return Robolectric.buildActivity(NearPlacesList.class, in).setup();
    }

    /** Launches the list with the permission granted and a fix at the stand-in's spot, 3 s on. */
    private static NearPlacesList withFix(String type) {
        // The permission and the fix have to be in place before launch; otherwise the delayed read
        // that after(3) lets run would find no permission or no fix.
        grant();
        StandIn.fix(StandIn.LAT, StandIn.LNG);
        NearPlacesList a = launch(type).get();
        after(3);
        return a;
    }

    /** Runs what is due now, then what the next seconds bring (the screen reads the fix after a delay). */
    private static void after(int seconds) {
        // idle() runs the tasks that are already due; idleFor then moves the paused looper's clock
        // forward and runs each delayed task whose time falls within that span.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the rows of the list and returns it. */
    private static RecyclerView rows(NearPlacesList a, int count) throws Exception {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The count must match and at least one child must be laid out, because getChildAt on a
        // RecyclerView with no laid-out rows returns null.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** The nearby job: a fix on the phone, the search sent, the server's places listed nearest first. */
    @Test
    public void listsThePlacesOfTheTypeNearTheFix() throws Exception {
        // For "hospital" the expected answer is two rows, City Care Hospital and then Riverside
        // General Hospital.
        NearPlacesList a = withFix("hospital");
        RecyclerView list = rows(a, 2);
        View first = list.getChildAt(0);
        assertEquals("City Care Hospital", text(first, R.id.txtPlaceName));
        // txtTime holds the place's latitude and longitude joined by ", ", not a time.
        assertEquals("23.029694, 72.577262", text(first, R.id.txtTime));
        assertEquals("Currently Open", text(first, R.id.txtOpenTime));
        assertEquals(Color.parseColor("#43a047"), ((TextView) first.findViewById(R.id.txtOpenTime)).getCurrentTextColor());
        assertEquals("12 Lake Road", text(first, R.id.txtAddress));
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals(R.drawable.img_app_logo,
                shadowOf(((ImageView) first.findViewById(R.id.imgPlaceImage)).getDrawable()).getCreatedFromResId());
        assertEquals("Riverside General Hospital", text(list.getChildAt(1), R.id.txtPlaceName));
        assertEquals("Closed Now", text(list.getChildAt(1), R.id.txtOpenTime));
        assertEquals("in 20 KM.", text(a, R.id.txtToolBarTitleSecond));

        // Tapping a row starts PlacesDetalisWithTab. getNextStartedActivity pops that intent,
        // which carries the place id, the name as title, the coordinates as doubles and the
        // phone's fix as strings.
        first.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlacesDetalisWithTab.class.getName(), next.getComponent().getClassName());
        assertEquals("hosp-citycare", next.getStringExtra("placeid"));
        assertEquals("City Care Hospital", next.getStringExtra("toolbarname"));
        assertEquals(23.029694, next.getDoubleExtra("destlat", 0), 0);
        assertEquals(String.valueOf(StandIn.LAT), next.getStringExtra("mylat"));
    }

    @Test
    public void rowWithoutOpeningHoursSaysSoAndNoResultsShowTheMessage() throws Exception {
        NearPlacesList a = withFix("atm");
        // First Civic Bank is an atm too, with its hours; Central ATM has none.
        assertEquals("Information not available", text(rows(a, 3).getChildAt(0), R.id.txtOpenTime));

        // A second activity for "zoo" gets no places; the no-data layout only turns visible once
        // that empty answer has arrived, hence the wait.
        NearPlacesList none = withFix("zoo");
        StandIn.waitFor(() -> none.findViewById(R.id.relativeNodataFound).getVisibility() == View.VISIBLE);
        assertEquals("No Near Hospitals found !", text(none, R.id.txtmsg));
    }

    @Test
    public void rowReusedForAPlaceWithoutRatingShowsNone() {
        // Two results are built straight from JSON with Gson, with no server involved: both carry
        // a location, and only the first has a rating, of 4.
        String at = "\"geometry\":{\"location\":{\"lat\":1,\"lng\":2}}";
        Result[] places = new Gson().fromJson("[{\"rating\":4," + at + "},{" + at + "}]", Result[].class);
        NearPlacesListAdapter adapter = new NearPlacesListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(places), "zoo");
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // Binding one holder to the first place and then to the second mimics a recycled row; the
        // bar must fall back to 0 and not keep the 4 from the first bind.
        adapter.onBindViewHolder(row, 1);
        assertEquals(0f, ((RatingBar) row.itemView.findViewById(R.id.ratingBar)).getRating(), 0);
    }

    @Test
    public void permissionAskedThenDeniedGoesHomeOrGrantedLoads() throws Exception {
        // grant() is left out here, so the activity finds the permission missing and requests it
        // at start; the fix is set so the later grant can load.
        StandIn.fix(StandIn.LAT, StandIn.LNG);
        NearPlacesList a = launch("hospital").get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // The test delivers the answer itself by calling the callback with request code 7; a
        // denial must start MainActivity and show the toast.
        a.onRequestPermissionsResult(7, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Location Permission is Denied", ShadowToast.getTextOfLatestToast());

        // The grant is recorded before the GRANTED answer, so any permission check the activity
        // makes afterwards also passes.
        grant();
        a.onRequestPermissionsResult(7, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        after(10);
        rows(a, 2);
    }

    @Test
    public void locationOffAsksTheSettingsScreenThenCancelGoesHomeAndOkLoads() throws Exception {
        grant();
        StandIn.fix(StandIn.LAT, StandIn.LNG);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, the activity asks for the location settings
        // screen for a result.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        NearPlacesList a = launch("hospital").get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity b still sees both providers off and asks again. GPS is switched on
        // before the OK result so that whatever follows finds location enabled.
        NearPlacesList b = launch("hospital").get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("Location enabled!", ShadowToast.getTextOfLatestToast());
        after(10);
        rows(b, 2);
    }

    @Test
    public void noFixShowsTheMessageAndRetryLoadsOnceThereIsOne() throws Exception {
        grant();
        // No fix is simulated, so after the delay the activity shows the no-data layout with the
        // location message.
        NearPlacesList a = launch("hospital").get();
        after(3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeNodataFound).getVisibility());
        assertTrue(text(a, R.id.txtmsg).startsWith("We didn't fetch your current Location"));

        // The fix exists only from here on; the retry image makes the activity read it again, load
        // the rows and hide the message.
        StandIn.fix(StandIn.LAT, StandIn.LNG);
        a.findViewById(R.id.imgRetry).performClick();
        after(3);
        rows(a, 2);
        assertEquals(View.GONE, a.findViewById(R.id.relativeNodataFound).getVisibility());
    }

    @Test
    public void failedRequestShowsTheQuotaDialogWhoseButtonsCloseOrGoHome() throws Exception {
        grant();
        StandIn.fix(StandIn.LAT, StandIn.LNG);
        NearPlacesList a = launch("hospital").get();
        // Nothing listens on port 1 of this machine: the request fails.
        a.restInt = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:1").build().create(IApiMethods.class);
        after(3);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog quota = ShadowDialog.getLatestDialog();
        quota.findViewById(R.id.linearClose).performClick();
        assertTrue(!quota.isShowing());

        // Retry still uses the replaced interface and fails again; the wait compares by identity,
        // so it only passes once a new dialog has been shown.
        a.findViewById(R.id.imgRetry).performClick();
        after(3);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != quota);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogNextPaper).performClick();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoInternetDialogWhoseRetryLoadsTheList() throws Exception {
        // The network is reported down before launch, so once withFix has advanced past the delay,
        // the latest dialog is the no-internet one and no request has been made.
        StandIn.online(false);
        NearPlacesList a = withFix("hospital");
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.online(true);
        dialog.findViewById(R.id.txtDialogRetryOk).performClick();
        rows(a, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.swiperefresh).getVisibility());
    }

    @Test
    public void radiusDialogAppliesTheChosenRadiusAndRefreshReplacesTheRows() throws Exception {
        NearPlacesList a = withFix("hospital");
        rows(a, 2);

        shadowOf(a).clickMenuItem(R.id.action_menu_help);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DiscreteSeekBar) dialog.findViewById(R.id.seekBar)).setProgress(5);
        dialog.findViewById(R.id.txtApply).performClick();
        rows(a, 1);
        assertEquals("in 5 KM.", text(a, R.id.txtToolBarTitleSecond));

        SwipeRefreshLayout swipe = a.findViewById(R.id.swiperefresh);
        // pullToRefresh calls the layout's listener through reflection. Once refreshing stops, the
        // list must still hold one row, so a refresh keeps the radius chosen in the dialog.
        StandIn.pullToRefresh(swipe);
        StandIn.waitFor(() -> !swipe.isRefreshing());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void radiusWithNothingInReachEmptiesTheFilledList() throws Exception {
        // "police" gives one place within the default 20 km, and none with the seek bar at 1.
        NearPlacesList a = withFix("police");
        RecyclerView list = rows(a, 1);
        shadowOf(a).clickMenuItem(R.id.action_menu_help);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DiscreteSeekBar) dialog.findViewById(R.id.seekBar)).setProgress(1);
        dialog.findViewById(R.id.txtApply).performClick();
        // Both waits are needed: the message must show, and the rows drawn earlier must also go
        // rather than stay under it.
        StandIn.waitFor(() -> a.findViewById(R.id.relativeNodataFound).getVisibility() == View.VISIBLE);
        StandIn.waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void searchActionWaitsForAFixThenOpensTheTextSearch() throws Exception {
        grant();
        StandIn.fix(StandIn.LAT, StandIn.LNG);
        // after() has not run yet, so the delayed fix read is still pending and the search action
        // only shows a toast.
        NearPlacesList a = launch("hospital").get();
        // The fix is read 3 s after the start.
        shadowOf(a).clickMenuItem(R.id.action_menu_search);
        assertEquals("Please wait, till loading !", ShadowToast.getTextOfLatestToast());

        after(3);
        // Once the fix is read, the action opens AutoCompletePlaces and hands over the fix; the
        // longitude travels as the string extra "Lng".
        shadowOf(a).clickMenuItem(R.id.action_menu_search);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AutoCompletePlaces.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(StandIn.LNG), next.getStringExtra("Lng"));
    }

    @Test
    public void missingTypeToastsAndBacksOut() {
        NearPlacesList a = launch(null).get();
        assertEquals("Something went wrong, Please tray again !", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
