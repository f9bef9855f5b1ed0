/*
 * Finds the device's location and lists nearby places of one type, fetched from the Places
 * nearby-search endpoint through Retrofit. The flow runs from onCreate through the permission
 * check to CallMainLocationFunction, which checks location settings. After a delay getUserLocation
 * reads a fix through GPSService and stores it, then CallApiServerData sends the request and fills
 * PlacesList, the same list the adapter draws. Swipe refresh, the retry image, the radius dialog
 * and the error dialogs re-enter this chain at different points. They share StrMyLat/StrMyLng,
 * StrRadius/RadiusKm and StrType.
 */
package belletia.nearbyme.android;

import adapter.NearPlacesListAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import pojo.MainMAPData;
import pojo.Result;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import util.GPSService;
import util.IApiMethods;
import util.Utils;

/**
 * The GoogleApiClient callbacks below are empty, so the client serves only as the handle for the
 * location-settings check. The click listener serves the retry image.
 */
public class NearPlacesList extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    /**
     * Used as the shared-element transition name both in navigate and in onCreate; the two must
     * match for the scene transition to link the views.
     */
    public static final String EXTRA_OBJC = "belletia.nearbyme.android.NearPlacesList.THIS";
    Toolbar toolbar;
    TextView txtToolBarTitle,txtToolBarTitleSecond;
    private View parent_view;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    RelativeLayout relativeLoader, relativeNodataFound;
    TextView txtSorry, txtLoadetMessage;
    TextView txtmsg;
    /**
     * The adapter is given this exact instance, so results must be changed in place with
     * clear/addAll; assigning a new list would leave the adapter drawing the old one.
     */
    private List<Result> PlacesList = new ArrayList<>();
    public NearPlacesListAdapter mNearPlacesListAdapter;
    /**
     * When 0, a successful response replaces the list instead of appending to it. Swipe refresh
     * resets it to 0.
     */
    public int pagecode = 0;
    /**
     * Blocks a second tap from starting another details screen. It is cleared on an item click and
     * set again in onResume.
     */
    boolean IsStartNewActivity = true;
    boolean IsLastLoading = true;
    /**
     * One-shot flag read by CallApiServerData. When true, that call skips the full-screen loader
     * (the swipe spinner is already showing) and clears the flag.
     */
    boolean FromSwipRefresh = false;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 151;
    GoogleApiClient mGoogleApiClient;
    ImageView imgNoData, imgRetry;
    /**
     * Empty until getUserLocation stores a fix; the search menu treats an empty value as "location
     * not known yet".
     */
    String StrMyLat = "";
    String StrMyLng = "";
    /**
     * Radius in metres, kept as a string because it is sent as a query value. The radius dialog
     * divides it by 1000 for the seek bar, so "20000" shows as 20.
     */
    String StrRadius = "5000";
    String StrType = "hospital";
    String key = "YOUR_PLACES_API_KEY";
    /**
     * Base endpoint for the Retrofit adapter; the path and query of IApiMethods.GetNearPlaces are
     * added to it.
     */
    public static final String API_URL = util.AppConstant.GOOGLE_API_BASE + "/maps/api/place/nearbysearch";
    IApiMethods restInt = null;
    String StrLocation = "";
    String StrLocationArea = "";

    /**
     * Request code for the location-permission prompt, matched in onRequestPermissionsResult and
     * also used by the retry image.
     */
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;

    /**
     * Starts this screen. The "keyname" extra becomes StrType, the place type sent to the API, and
     * "toolbarname" becomes the toolbar title. transitionImage is animated into this screen under
     * EXTRA_OBJC.
     */
    public static void navigate(Activity activity, View transitionImage, String strToolbarName, String StrKeyName) {
        Intent intent = new Intent(activity, NearPlacesList.class);
        intent.putExtra("keyname", StrKeyName);
        intent.putExtra("toolbarname", strToolbarName);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, transitionImage, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Radius in km, kept in step with StrRadius: 20 here matches "20000".
     */
    int RadiusKm = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.R.id.content exists before setContentView, so the transition name can be set on
        // it first.
        parent_view = findViewById(android.R.id.content);
        ViewCompat.setTransitionName(parent_view, EXTRA_OBJC);
        setContentView(R.layout.activity_bearplaces_list);

        // The client is connected here and again in onStart, and disconnected in onStop;
        // CallMainLocationFunction passes it to the settings check.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();


        // Must run before the extras are read, because the toolbar title views it looks up are
        // written just below.
        FetchXMLId();
        Intent in = getIntent();
        Bundle bundle = in.getExtras();
        // A missing bundle or a missing "keyname" shows a toast and calls onBackPressed, but the
        // rest of onCreate still runs.
        if (bundle != null) {
            StrType = bundle.getString("keyname");
            txtToolBarTitle.setText(bundle.getString("toolbarname"));
            txtToolBarTitleSecond.setText("in 20 KM.");
            if (StrType == null) {
                Utils.showToastShort("Something went wrong, Please tray again !", NearPlacesList.this);
                onBackPressed();
            }
        } else {
            Utils.showToastShort("Something went wrong, Please tray again !", NearPlacesList.this);
            onBackPressed();
        }

        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This overrides the 5000 default so the first request uses 20000 m, matching the "in 20
        // KM." label and RadiusKm = 20.
        StrRadius = "20000";
        txtLoadetMessage.setText("Getting Location ...");


        // restInt is built before the permission branch so that it exists by the time the delayed
        // location read calls CallApiServerData.
        RestAdapter radapter = new RestAdapter.Builder()
                .setEndpoint(API_URL)
                .build();

        restInt = radapter.create(IApiMethods.class);

        // Without the permission, the prompt's answer goes to onRequestPermissionsResult, which
        // starts the settings check with the 10-second delay. With it already granted, the check
        // uses the 3-second delay.
        if (ActivityCompat.checkSelfPermission(NearPlacesList.this, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            CallMainLocationFunction("PemissionAccees");
        }


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // StrType is passed as well, so the adapter receives the place type chosen by the
        // launching screen.
        mNearPlacesListAdapter = new NearPlacesListAdapter(this, PlacesList, StrType);
        recyclerView.setAdapter(mNearPlacesListAdapter);
        mNearPlacesListAdapter
                .setOnItemClickListener(new NearPlacesListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v, int OnclickLayout) {
                        if (IsStartNewActivity) {
                            if (PlacesList.size() > 0) {
                                if (position != -1) {
                                    if (OnclickLayout == 0) {
                                        IsStartNewActivity = false;
                                        Result mResult = PlacesList.get(position);
                                        PlacesDetalisWithTab.navigate(NearPlacesList.this, v.findViewById(R.id.LinearMainThis), mResult.getPlaceId(), mResult.getName(), mResult.getGeometry().getLocation().getLat(), mResult.getGeometry().getLocation().getLng(), StrMyLat, StrMyLng);
                                    }
                                }
                            }
                        }
                    }
                });
        // With no network the spinner is stopped at once, and the posted runnable checks again and
        // shows a toast. Otherwise it resets pagecode so the list is replaced, and sets
        // FromSwipRefresh so the full-screen loader stays hidden.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(NearPlacesList.this);
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getBaseContext())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getBaseContext())) {
                            pagecode = 0;
                            IsLastLoading = false;
                            FromSwipRefresh = true;
                            CallApiServerData();
                        } else {
                            Utils.showToastShort("No Internet Connection !", NearPlacesList.this);
                        }
                    }
                });
            }
        });
        imgRetry.setOnClickListener(this);
    }

    /**
     * Asks Play services whether the device settings meet a high-accuracy request; no location
     * updates are registered here. strPemission only picks the delay before reading the location:
     * "PemissionAccees" waits 3000 ms and any other tag waits 10000 ms.
     */
    private void CallMainLocationFunction(final String strPemission) {

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // Settings already satisfied: the location is read after a delay so the
                    // provider has time to produce a fix.
                    case LocationSettingsStatusCodes.SUCCESS:
                        if (strPemission.equalsIgnoreCase("PemissionAccees")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUserLocation();
                                }
                            }, 3000);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUserLocation();
                                }
                            }, 10000);
                        }

                        break;
                    // The system dialog's answer arrives in onActivityResult with
                    // REQUEST_CHECK_SETTINGS. If sending it fails, the trace is printed and the
                    // loader stays on screen.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(NearPlacesList.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Settings can't be changed: read what location there is; without a fix
                        // the message and the retry image are shown.
                        getUserLocation();
                        break;
                }
            }
        });
    }

    /**
     * Opened for every API failure, whatever its cause. The dialog can't be cancelled by back or
     * an outside touch. The text button closes this screen and opens MainActivity, while close
     * only dismisses it and leaves the screen as it was. Any exception while building the dialog
     * is swallowed.
     */
    private void DialogForOutOfquotaPlacesAPI() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NearPlacesList.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_out_of_quota_places, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView txtDialogNextPaper = (TextView) dialogView.findViewById(R.id.txtDialogNextPaper);
            LinearLayout linearClose = (LinearLayout) dialogView.findViewById(R.id.linearClose);

            txtDialogNextPaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    finish();
                    startActivity(new Intent(NearPlacesList.this, MainActivity.class));
                }
            });

            linearClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception ignored) {
        }
    }


    /**
     * Looks up every view the class uses and starts the screen in its loading state by showing the
     * loader.
     */
    private void FetchXMLId() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);
        relativeNodataFound = (RelativeLayout) findViewById(R.id.relativeNodataFound);
        txtSorry = (TextView) findViewById(R.id.txtSorry);
        txtmsg = (TextView) findViewById(R.id.txtmsg);
        txtLoadetMessage = (TextView) findViewById(R.id.txtLoadetMessage);
        imgNoData = (ImageView) findViewById(R.id.imgNoData);
        imgRetry = (ImageView) findViewById(R.id.imgRetry);
        relativeLoader.setVisibility(View.VISIBLE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtToolBarTitle = (TextView) findViewById(R.id.txtToolBarTitle);
        txtToolBarTitleSecond = (TextView) findViewById(R.id.txtToolBarTitleSecond);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_near_by, menu);
        return true;
    }


    /**
     * Universal Image Loader options: memory and disk caching, and the same gray placeholder while
     * loading, for an empty URI and on failure. RGB_565 stores 2 bytes per pixel instead of 4,
     * with no alpha.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * Handles the answer to the location-settings resolution dialog started in
     * CallMainLocationFunction; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    // The user declined to turn location on. This screen closes and MainActivity
                    // is opened.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(NearPlacesList.this, "Location not enabled..", Toast.LENGTH_LONG).show();
                        relativeLoader.setVisibility(View.GONE);
                        finish();
                        startActivity(new Intent(NearPlacesList.this, MainActivity.class));
                        break;
                    // The user turned location on. The location is read 10 seconds later, and
                    // only if the client is still connected.
                    case Activity.RESULT_OK:
                        if (mGoogleApiClient.isConnected()) {
                            Toast.makeText(NearPlacesList.this, "Location enabled!", Toast.LENGTH_LONG).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUserLocation();
                                }
                            }, 10000);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Reads one fix through GPSService. "Not available" and a fix of exactly 0,0 both count as
     * failure and swap the loader for the no-data panel. On success the coordinates are stored as
     * strings (12.5 becomes "12.5") together with the address. The fetch then runs if the network
     * is up; otherwise the no-internet dialog opens.
     */
    private void getUserLocation() {
        GPSService mGPSService = new GPSService(NearPlacesList.this);
        mGPSService.getLocation();
        if (!mGPSService.isLocationAvailable) {
            relativeLoader.setVisibility(View.GONE);
            relativeNodataFound.setVisibility(View.VISIBLE);
            txtmsg.setText("We didn't fetch your current Location, Please tray again after few Seconds !");
        } else {
            double lat = mGPSService.getLatitude();
            double lon = mGPSService.getLongitude();
            // A fix of exactly 0,0 is taken as "no fix yet" rather than a real position.
            if (lat == 0 && lon == 0) {
                relativeLoader.setVisibility(View.GONE);
                relativeNodataFound.setVisibility(View.VISIBLE);
                txtmsg.setText("We didn't fetch your current Location, Please tray again after few Seconds !");
            } else {
                StrMyLat = "" + lat;
                StrMyLng = "" + lon;

                StrLocationArea = mGPSService.getLocationAddress();

                if (Utils.isNetworkAvailable(NearPlacesList.this)) {
                    CallApiServerData();
                } else {
                    DialogForNoInternetConnected();
                }
            }
        }
    }


    /**
     * Home goes back. Search opens AutoCompletePlaces only once both coordinates are known,
     * passing them as strings. Help opens the radius dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_menu_search:
                if (!StrMyLat.equalsIgnoreCase("") && !StrMyLng.equalsIgnoreCase("")) {
                    Intent in = new Intent(NearPlacesList.this, AutoCompletePlaces.class);
                    in.putExtra("Lat", StrMyLat);
                    in.putExtra("Lng", StrMyLng);
                    startActivity(in);
                } else {
                    Utils.showToastLong("Please wait, till loading !", NearPlacesList.this);
                }
                break;
            case R.id.action_menu_help:
                DialogForNearByPlacesChange();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Radius chooser. The seek bar starts at the current radius in km, and the transformer writes
     * each slid value straight into StrRadius and RadiusKm. Close undoes that, and Apply refetches
     * with the new radius and relabels the toolbar. Exceptions while building the dialog are
     * swallowed.
     */
    private void DialogForNearByPlacesChange() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NearPlacesList.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_nearplaces_changes, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            LinearLayout linearClose = (LinearLayout) dialogView.findViewById(R.id.linearClose);
            TextView txtAreaName = (TextView) dialogView.findViewById(R.id.txtAreaName);
            TextView txtApply = (TextView) dialogView.findViewById(R.id.txtApply);
            DiscreteSeekBar seekBar = (DiscreteSeekBar) dialogView.findViewById(R.id.seekBar);
            // StrRadius is only ever set from literals or from an int times 1000, so parsing
            // succeeds; 20000 / 1000 gives 20.
            int RadiusSet = Integer.parseInt(StrRadius) / 1000;
            seekBar.setProgress(RadiusSet);
            txtAreaName.setText(StrMyLat + " , " + StrMyLng + "\n\n" + StrLocationArea);
            // Close keeps the radius that was in use before the dialog opened.
            final String StrRadiusBefore = StrRadius;
            final int RadiusKmBefore = RadiusKm;

            // The transformer doubles as a change listener: it stores the chosen radius in km and metres
            seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
                @Override
                public int transform(int value) {
                    StrRadius = "" + (value * 1000);
                    RadiusKm = value;
                    return value;
                }
            });

            linearClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StrRadius = StrRadiusBefore;
                    RadiusKm = RadiusKmBefore;
                    alertDialog.dismiss();
                }
            });
            txtApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (Utils.isNetworkAvailable(getBaseContext())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        CallApiServerData();
                        // The label follows the chosen radius, e.g. 15 gives "in 15 KM.".
                        txtToolBarTitleSecond.setText("in "+RadiusKm+" KM.");
                    } else {
                        DialogForNoInternetConnected();
                    }
                }
            });

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception ignored) {
        }
    }


    /**
     * Handles the location-permission prompt. If granted, the settings check starts with the
     * 10-second delay; if denied, this screen closes, MainActivity opens and a toast explains why.
     * Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // The map is seeded with "granted" and then overwritten from the arrays, so an
                // empty result array (an interrupted prompt) is read as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    CallMainLocationFunction("PemissionDenied");
                } else {
                    finish();
                    startActivity(new Intent(NearPlacesList.this, MainActivity.class));
                    Utils.showToastShort("Location Permission is Denied", NearPlacesList.this);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sends the nearby search for "lat,lng" (for example "12.9,77.6") with the current radius,
     * type and key. Retrofit calls back on the main thread, so the callbacks touch views directly.
     * The success path hides the loader, stops the swipe spinner and shows the list container.
     */
    private void CallApiServerData() {
        StrLocation = StrMyLat + "," + StrMyLng;

        if (!FromSwipRefresh) {
            if (relativeLoader.getVisibility() != View.VISIBLE) {
                relativeLoader.setVisibility(View.VISIBLE);
            }
            txtLoadetMessage.setText("Fetching Data ...");
        } else {
            FromSwipRefresh = false;
        }

        restInt.GetNearPlaces(StrLocation, StrRadius, StrType, key, new retrofit.Callback<MainMAPData>() {
            @Override
            public void success(MainMAPData mainMAPData, Response response) {
                // pagecode 0 makes this response replace the old results; any other value appends.
                if (pagecode == 0) {
                    PlacesList.clear();
                }
                PlacesList.addAll(mainMAPData.getResults());
                relativeLoader.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                if (PlacesList.size() > 0) {
                    relativeNodataFound.setVisibility(View.GONE);
                    mNearPlacesListAdapter.notifyDataSetChanged();
                } else {
                    if (relativeNodataFound.getVisibility() != View.VISIBLE) {
                        relativeNodataFound.setVisibility(View.VISIBLE);
                    }
                    txtmsg.setText("No Near Hospitals found !");
                    mNearPlacesListAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any failure (network, HTTP error or parse error) ends in the quota dialog.
                relativeLoader.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                DialogForOutOfquotaPlacesAPI();

            }
        });
    }

    /**
     * No-internet dialog. Retry checks again: if the network is back it refetches, otherwise it
     * opens a fresh dialog before dismissing this one, so one dialog stays on screen. Outside
     * touches don't close it, and exceptions while building it are swallowed.
     */
    private void DialogForNoInternetConnected() {
        try {
            final Dialog dialog = new Dialog(NearPlacesList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nointernet_connected);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(NearPlacesList.this)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        // The list container is hidden during the retry; a successful load shows
                        // it again.
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        CallApiServerData();
                    } else {
                        DialogForNoInternetConnected();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }


    /**
     * Same retry behaviour as the no-internet dialog, with an added cancel button, and an outside
     * touch also closes it. Exceptions while building it are swallowed.
     */
    private void DialogForServerNotResponse(String StrOne) {
        try {
            final Dialog dialog = new Dialog(NearPlacesList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_server_not_response);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(NearPlacesList.this)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        CallApiServerData();
                    } else {
                        DialogForNoInternetConnected();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Nothing waits on this callback; the settings check is issued on the client directly from
     * CallMainLocationFunction.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Pairs with the disconnect in onStop so the client reconnects each time the screen becomes
     * visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();

    }
    /**
     * Returning from the details screen re-enables row clicks, which the item click turned off.
     */
    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }


    /**
     * The retry image restarts the chain from the permission check, as onCreate does, with the
     * loader shown and its message reset to the location step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgRetry:
                relativeLoader.setVisibility(View.VISIBLE);
                txtLoadetMessage.setText("Getting Location ...");
                if (ActivityCompat.checkSelfPermission(NearPlacesList.this, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                } else {
                    CallMainLocationFunction("PemissionAccees");
                }

                break;
        }
    }
}
