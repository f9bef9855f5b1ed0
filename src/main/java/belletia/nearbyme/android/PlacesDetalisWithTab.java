/*
 * Shows the details of one place in four tabs after fetching them from the place details endpoint.
 * navigate starts the screen with the place id, title, destination and the user's coordinates as
 * intent extras. onCreate reads those extras and builds the Retrofit client. If a network is
 * available it calls CallPlacesDetailsData; otherwise it shows a retry dialog. The fetched result
 * goes into the static PlaceDetailsList, and only once that list holds an entry is the pager built
 * and the tabs labelled. After that, the map menu item opens directions from the user's position
 * to the place.
 */
package belletia.nearbyme.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import fragment.PlacesAbout;
import fragment.PlacesOnMap;
import fragment.PlacesOpeningDays;
import fragment.PlacesReviews;

import java.util.ArrayList;
import java.util.List;

import pojo.PojoPlaceDetalis.PlaceDetailsData;
import pojo.PojoPlaceDetalis.Result;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import util.IApiMethods;
import util.Utils;

public class PlacesDetalisWithTab extends AppCompatActivity {

    /**
     * Retrofit endpoint for the details request, made from the shared base address plus the
     * details path.
     */
    public static final String API_URL = util.AppConstant.GOOGLE_API_BASE + "/maps/api/place/details";
    /**
     * Static, so it outlives any one instance of this screen and is public to other classes;
     * onCreate and each successful answer clear it, so this class keeps at most one result in it.
     */
    public static List<Result> PlaceDetailsList = new ArrayList<Result>();

    /**
     * Shared transition name: navigate pairs the tapped image with this screen under it, and
     * onCreate sets it on the content view.
     */
    public static final String EXTRA_OBJC = "belletia.nearbyme.android.PlacesDetalisWithTab.THIS";
    public ViewPager viewPager;
    Toolbar toolbar;
    TabLayout tabLayout;
    private View parent_view;
    RelativeLayout relativeLoader;
    TextView txtLoadetMessage;
    /**
     * Zero means the destination is unknown: the success callback then fills it from the fetched
     * geometry, and the map action will not run while either value is still zero.
     */
    Double DestinationLat = 0.0;
    Double DestinationLng = 0.0;
    /**
     * Created in onCreate before any fetch; CallPlacesDetailsData depends on it being set.
     */
    IApiMethods restInt = null;
    String key ="YOUR_API_KEY";
    String StrplaceID = "";
    String StrplaceName = "";
    String StrFinalMyLat;
    String StrFinalMyLng;
    /**
     * The extra keys written here are the ones onCreate reads back; the user's coordinates travel
     * as strings and go into the directions link unchanged.
     */
    public static void navigate(Activity activity, View transitionImage, String placeId, String strKeyName, Double lat, Double lng, String strMyLat, String strMyLng) {
        Intent intent = new Intent(activity, PlacesDetalisWithTab.class);
        intent.putExtra("placeid", placeId);
        intent.putExtra("toolbarname", strKeyName);
        intent.putExtra("destlat", lat);
        intent.putExtra("destlng", lng);
        intent.putExtra("mylat", strMyLat);
        intent.putExtra("mylng", strMyLng);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Kept as fields so that a second setupPager reuses the same fragment instances instead of
     * making new ones.
     */
    PlacesAbout mPlacesAbout;
    PlacesOnMap mPlacesOnMap;
    PlacesOpeningDays mPlacesOpeningDays;
    PlacesReviews mPlacesReviews ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.parent_view = findViewById(android.R.id.content);
        ViewCompat.setTransitionName(this.parent_view, EXTRA_OBJC);
        setContentView(R.layout.activity_placedetail_tabview);
        FetchXMLId();

        // The static list may still hold an earlier place's result, so it is emptied before this
        // screen fetches its own.
        PlaceDetailsList.clear();
        RestAdapter radapter = new RestAdapter.Builder().setEndpoint(API_URL).build();
        restInt = radapter.create(IApiMethods.class);
        Intent in = getIntent();
        Bundle bundle = in.getExtras();
        // Without extras, or without a place id, the screen shows a message and goes back.
        if (bundle != null){
            StrplaceID = bundle.getString("placeid");
            StrplaceName = bundle.getString("toolbarname");
            // getDouble returns 0.0 for a missing key, which the rest of the class treats as
            // unknown coordinates.
            DestinationLat = bundle.getDouble("destlat");
            DestinationLng = bundle.getDouble("destlng");
            StrFinalMyLat = bundle.getString("mylat");
            StrFinalMyLng = bundle.getString("mylng");
            toolbar.setTitle(StrplaceName);
            setSupportActionBar(toolbar);
            if (StrplaceID ==null){
                Utils.showToastShort("Something went wrong, Please tray again !", this);
                onBackPressed();
            }
        }else{
            Utils.showToastShort("Something went wrong, Please tray again !", this);
            onBackPressed();
        }
        // Up is enabled here and handled in onOptionsItemSelected as a back press.
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        beutopianmemebers application = (beutopianmemebers) getApplicationContext();
        getImageOptions();
        application.getImageLoader();
        tabLayout = (TabLayout) findViewById(R.id.tabsHome);
        // The fetch starts only with a connection; otherwise the dialog lets the user retry.
        if (Utils.isNetworkAvailable(getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            CallPlacesDetailsData();
        } else {
            DialogForNoInternetConnected();
        }
    }

    /**
     * The dialog cannot be closed by touching outside it. Retry checks the network again: with a
     * connection it shows the loader and fetches, and without one it opens a fresh copy of this
     * dialog. In both cases the current dialog is then dismissed.
     */
    private void DialogForNoInternetConnected() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nointernet_connected);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(PlacesDetalisWithTab.this)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        CallPlacesDetailsData();
                    }else{
                        DialogForNoInternetConnected();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void FetchXMLId() {
        viewPager = (ViewPager) findViewById(R.id.pagerHome);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);
        txtLoadetMessage = (TextView) findViewById(R.id.txtLoadetMessage);
    }

    /**
     * Fragments are created only when their field is null. An offscreen limit of 4 with four pages
     * keeps every page alive while the others are shown.
     */
    private void setupPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (mPlacesAbout == null) {
            mPlacesAbout = new PlacesAbout();
        }
        if (mPlacesOnMap== null) {
            mPlacesOnMap = new PlacesOnMap();
        }
        if (mPlacesOpeningDays== null) {
            mPlacesOpeningDays = new PlacesOpeningDays();
        }
        if (mPlacesReviews== null) {
            mPlacesReviews = new PlacesReviews();
        }
        // This order fixes tab positions 0 to 3, which the success callback labels About, Map,
        // Opening Days and Reviews; the titles are empty because the labels are set afterwards.
        adapter.addFragment(mPlacesAbout, "");
        adapter.addFragment(mPlacesOnMap, "");
        adapter.addFragment(mPlacesOpeningDays, "");
        adapter.addFragment(mPlacesReviews, "");
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Shows the loader with a message, then sends the place id and key asynchronously. On Android,
     * Retrofit runs these callbacks on the main thread, so they can change views directly.
     */
    private void CallPlacesDetailsData() {
        if (relativeLoader.getVisibility() !=View.VISIBLE){
            relativeLoader.setVisibility(View.VISIBLE);
        }
        txtLoadetMessage.setText("Fetching Data ...");
        restInt.GetPlacesDetails(StrplaceID ,key, new Callback<PlaceDetailsData>() {
            @Override
            public void success(PlaceDetailsData mPlaceDetailsData, Response response) {
                // Clearing before the add keeps at most one entry in the list; an answer without a
                // result (a status other than OK) leaves it empty.
                PlaceDetailsList.clear();
                if (mPlaceDetailsData.getResult() != null) {
                    PlaceDetailsList.add(mPlaceDetailsData.getResult());
                }
                 relativeLoader.setVisibility(View.GONE);
                // The pager is built only when a result arrived; an empty list closes the screen
                // with a message instead.
                if (PlaceDetailsList.size() > 0){
                    // Coordinates from the intent take priority; only a zero value is replaced.
                    // For example, a destlat read as 0.0 from a missing extra becomes the result's
                    // latitude, while a non-zero destlng stays as passed.
                    if (DestinationLat ==0 || DestinationLng ==0){
                        DestinationLat = PlaceDetailsList.get(0).getGeometry().getLocation().getLat();
                        DestinationLng = PlaceDetailsList.get(0).getGeometry().getLocation().getLng();
                    }
                    setupPager(viewPager);
                    // setupWithViewPager makes the tabs from the adapter's page titles, which are
                    // empty, so each tab is labelled afterwards and checked for null first.
                    if (tabLayout !=null){
                        tabLayout.setupWithViewPager(viewPager);
                        if (tabLayout.getTabAt(0) !=null){
                            tabLayout.getTabAt(0).setText("About");
                        }
                        if (tabLayout.getTabAt(1) !=null){
                            tabLayout.getTabAt(1).setText("Map");
                        }
                        if (tabLayout.getTabAt(2) !=null){
                            tabLayout.getTabAt(2).setText("Opening Days");
                        }
                        if (tabLayout.getTabAt(3) !=null){
                            tabLayout.getTabAt(3).setText("Reviews");
                        }
                    }
                }else{
                    Utils.showToastLong("Something went wrong !",PlacesDetalisWithTab.this );
                    onBackPressed();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // On failure no pager is built: the loader is hidden and the screen closes with a
                // message.
                relativeLoader.setVisibility(View.GONE);
                Utils.showToastLong("Something went wrong !", PlacesDetalisWithTab.this);
                onBackPressed();
            }
        });
    }

    /**
     * Universal Image Loader options: images are cached in memory and on disk, EXIF orientation is
     * applied, and one gray placeholder is shown while loading, for an empty URI and on failure.
     * Bitmaps are decoded as RGB_565, which uses two bytes per pixel instead of four.
     */
    public DisplayImageOptions getImageOptions(){
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return imageOptions;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_go_map, menu);
        // Returning true makes the menu from menu_go_map visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the home and map items; every other item is left to the superclass.
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else if (item.getItemId() == R.id.action_menu_map) {
            // Directions open only when both destination values are non-zero; until then a message
            // asks the user to wait.
            if (DestinationLat !=0 && DestinationLng !=0){
                SetClickMapAction();
            }else{
                Utils.showToastLong("Please wait, till loading !", PlacesDetalisWithTab.this);
            }
        }else{
            handled= super.onOptionsItemSelected(item);
        }

        return handled;
    }
    /**
     * Builds a maps link with saddr set to the user's coordinates and daddr set to the
     * destination, for example saddr=12.5,77.1&daddr=12.9,77.6, and opens it with ACTION_VIEW. Any
     * exception, such as having no app to handle the link, is ignored.
     */
    private void SetClickMapAction() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr=" + StrFinalMyLat +"," +StrFinalMyLng + "&daddr=" + DestinationLat +","  + DestinationLng));
            startActivity(intent);
        } catch (Exception ignored) {}
    }
    /**
     * Keeps fragments and titles in two parallel lists filled only by addFragment, so index i in
     * one matches index i in the other. FragmentPagerAdapter keeps fragments it has created in the
     * manager and calls getItem only for positions not yet created.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
