/*
 * Retrofit's asynchronous callbacks refill PredictionList, the one list the adapter was built on,
 * and then notify the adapter; tapping a row hides the keyboard and opens PlacesDetalisWithTab for
 * that prediction with the user's fix. An emptied field clears the list locally, and no request is
 * sent while offline. The order in onCreate matters: the extras are checked first, then restInt
 * and the adapter are built, and only then is the text listener attached.
 */
package belletia.nearbyme.android;

import adapter.PlacesSerchAdapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import pojo.PlacesSearch.PlacesSerchModel;
import pojo.PlacesSearch.Prediction;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import util.IApiMethods;
import util.Utils;

/**
 * Text search for places near the user's fix. The extras "Lat" and "Lng" carry the fix; each
 * change of the search text asks the autocomplete service again.
 */
public class AutoCompletePlaces extends AppCompatActivity implements View.OnClickListener {

    public static final String API_URL = util.AppConstant.GOOGLE_API_BASE + "/maps/api/place/autocomplete";
    ImageView imgBackImage;
    EditText edtSearchText;
    RecyclerView recyclerView;
    public PlacesSerchAdapter mPlacesSerchAdapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never reassigned;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Prediction> PredictionList = new ArrayList<>();
    IApiMethods restInt = null;
    String key = "YOUR_PLACES_API_KEY";
    String StrMyLat = "";
    String StrMyLng = "";
    /**
     * The same radius in metres that NearPlacesList starts with.
     */
    String StrRadius = "20000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list_search);
        FetchXMLId();

        Bundle bundle = getIntent().getExtras();
        // Without both extras there is no fix to search around, so the screen closes; the return
        // stops onCreate before restInt, the adapter and the listeners are set up.
        if (bundle == null || bundle.getString("Lat") == null || bundle.getString("Lng") == null) {
            Utils.showToastShort("Something went wrong, Please tray again !", AutoCompletePlaces.this);
            finish();
            return;
        }
        StrMyLat = bundle.getString("Lat");
        StrMyLng = bundle.getString("Lng");

        // The text listener is attached only after this line, so every request made from
        // CallSearchPlaces finds restInt set.
        restInt = new RestAdapter.Builder().setEndpoint(API_URL).build().create(IApiMethods.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        mPlacesSerchAdapter = new PlacesSerchAdapter(AutoCompletePlaces.this, PredictionList);
        recyclerView.setAdapter(mPlacesSerchAdapter);
        mPlacesSerchAdapter.setOnItemClickListener(new PlacesSerchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The bounds check skips a position of -1 or one past the list's end, as when a
                // newer answer shrank the list after the row was bound.
                if (position != -1 && position < PredictionList.size()) {
                    Utils.hideKeyboard(AutoCompletePlaces.this);
                    Prediction mPrediction = PredictionList.get(position);
                    // The destination is left at 0, so the details screen takes the place's own
                    // geometry.
                    PlacesDetalisWithTab.navigate(AutoCompletePlaces.this, view, mPrediction.getPlaceId(),
                            mPrediction.getDescription(), 0.0, 0.0, StrMyLat, StrMyLng);
                }
            }
        });

        edtSearchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sends its own request: typing "cafe" sends four, for "c", "ca",
                // "caf" and "cafe", and each answer replaces the list when it arrives.
                if (s.length() > 0) {
                    CallSearchPlaces(s.toString());
                } else {
                    // Clearing happens at once, without waiting on the network.
                    PredictionList.clear();
                    mPlacesSerchAdapter.notifyDataSetChanged();
                }
            }
        });
        imgBackImage.setOnClickListener(this);
    }

    private void FetchXMLId() {
        imgBackImage = (ImageView) findViewById(R.id.imgBackImage);
        edtSearchText = (EditText) findViewById(R.id.edtSearchText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void CallSearchPlaces(String StrInput) {
        if (!Utils.isNetworkAvailable(AutoCompletePlaces.this)) {
            Utils.showToastShort("No Internet Connection !", AutoCompletePlaces.this);
            return;
        }
        // The location argument is the fix joined by a comma, for example "12.97,77.59", the
        // radius is StrRadius in metres and the type is fixed to establishment.
        restInt.GetSearchPlaces(StrInput, "establishment", StrMyLat + "," + StrMyLng, StrRadius, key,
                new Callback<PlacesSerchModel>() {
                    @Override
                    public void success(PlacesSerchModel mPlacesSerchModel, Response response) {
                        // The old predictions are replaced, not merged; Retrofit delivers this
                        // callback on the main thread, so the list and adapter can be touched
                        // here.
                        PredictionList.clear();
                        PredictionList.addAll(mPlacesSerchModel.getPredictions());
                        mPlacesSerchAdapter.notifyDataSetChanged();
                        // An empty answer still clears the list before the user is told.
                        if (PredictionList.size() == 0) {
                            Utils.showToastShort("No places found !", AutoCompletePlaces.this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request leaves the previous predictions on screen.
                        Utils.showToastShort("Something went wrong, Please tray again !", AutoCompletePlaces.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener.
        if (v.getId() == R.id.imgBackImage) {
            onBackPressed();
        }
    }
}
