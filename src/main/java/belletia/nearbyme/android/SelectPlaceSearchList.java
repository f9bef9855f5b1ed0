/*
 * An activity that shows a searchable one-column list of place categories and, when a row is
 * tapped, opens the nearby-places screen for that category and closes itself. onCreate binds the
 * views, attaches the adapter and the click and text listeners, then starts an AsyncTask whose
 * onPostExecute builds the category list on the UI thread. Two lists are shared: CategoryList is
 * what the adapter shows, and AllCategoryList keeps the full set so the text watcher can rebuild
 * the visible rows from it on each keystroke.
 */
package belletia.nearbyme.android;

import adapter.SelectPlaceSearchListAdapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import model.TabFragmentHomeData;

import util.Utils;

public class SelectPlaceSearchList extends AppCompatActivity implements View.OnClickListener {

    ImageView imgBackImage;
    EditText edtSearchText;
    RecyclerView recyclerView;
    public SelectPlaceSearchListAdapter mCategorySelectionAdapter;

    /**
     * List handed to the adapter. It holds only the rows currently visible and is rebuilt from
     * AllCategoryList whenever the search text changes.
     */
    private List<TabFragmentHomeData> CategoryList = new ArrayList<TabFragmentHomeData>();
    /**
     * Full, unfiltered set of categories, filled once per run of onPostExecute. onTextChanged only
     * reads it, so the visible list can always be rebuilt from it.
     */
    private List<TabFragmentHomeData> AllCategoryList = new ArrayList<TabFragmentHomeData>();
    /**
     * Scratch holder reused for each entry built in onPostExecute. The click listener declares a
     * local of the same name that shadows this field.
     */
    TabFragmentHomeData mTabFragmentHomeData;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the enter animation pair; onPause sets the matching pair used when this screen goes
        // away.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_place_list_search);

        // Must run after setContentView, because findViewById looks in the inflated layout, and
        // before recyclerView is used on the next lines, or they would act on a null view.
        FetchXMLId();
        // A span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives CategoryList itself. Every later change in this class clears and
        // refills that same list and then calls notifyDataSetChanged, rather than assigning a new
        // list.
        mCategorySelectionAdapter = new SelectPlaceSearchListAdapter(SelectPlaceSearchList.this, CategoryList);
        recyclerView.setAdapter(mCategorySelectionAdapter);

        mCategorySelectionAdapter.setOnItemClickListener(new SelectPlaceSearchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // pos indexes the filtered CategoryList, not AllCategoryList. For example, after
                // typing "zoo", position 0 is Zoo. The row is read before the next line clears the
                // text, because setText("") runs onTextChanged at once and refills CategoryList
                // with every entry, after which position 0 would be Hospitals.
                TabFragmentHomeData mTabFragmentHomeData = CategoryList.get(pos);
                edtSearchText.setText("");
                Utils.hideKeyboard(SelectPlaceSearchList.this);

                // Without a connection only a toast is shown. The finish() below still runs in
                // both branches, so the screen closes either way.
                if (Utils.isNetworkAvailable(SelectPlaceSearchList.this)) {

                    // Passes the tapped row's lyt_parent view, the display name and the key name.
                    // For example, tapping Car Repair sends "Car Repair" and "car_repair".
                    NearPlacesList.navigate(SelectPlaceSearchList.this, view.findViewById(R.id.lyt_parent),
                            mTabFragmentHomeData.getStrDisplayName(), mTabFragmentHomeData.getStrKeyName());

                } else {
                    Utils.showToastShort("No Internet Connection !", SelectPlaceSearchList.this);
                }
                // Closes this screen after the hand-off, or after the toast when offline, so going
                // back does not return to the search list.
                finish();
            }

        });

        edtSearchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Case-insensitive substring match on the display name. For example, "zo" or "ZO"
            // keeps only "Zoo", while "bar" keeps only "Bar". Until onPostExecute has filled
            // AllCategoryList, any text shows an empty list.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The search text is lowercased again for each entry in the loop below. Both sides
                // are lowercased, so letter case never affects the match.
                String Str_Filter = s.toString();

                // Empty text (for example, after the field is cleared) copies back every entry in
                // AllCategoryList, in its original order.
                if (s.length() > 0) {
                    CategoryList.clear();
                    for (TabFragmentHomeData s1 : AllCategoryList) {
                        // Every entry added in onPostExecute has a literal, non-null display name,
                        // so toLowerCase always has a value to work on here.
                        String ss = s1.getStrDisplayName().toLowerCase();
                        if (ss.contains(Str_Filter.toLowerCase())) {
                            CategoryList.add(s1);
                        }
                    }
                    // Notifies the adapter only after the whole list is rebuilt, so the
                    // RecyclerView redraws once per keystroke rather than once per matching row.
                    mCategorySelectionAdapter.notifyDataSetChanged();
                } else {
                    CategoryList.clear();
                    for (TabFragmentHomeData s2 : AllCategoryList) {
                        CategoryList.add(s2);
                    }
                    mCategorySelectionAdapter.notifyDataSetChanged();
                }
            }
        });

        // Execute the background task
        GetDashBoardGridedata task = new GetDashBoardGridedata();
        // doInBackground does no work, so the list is built in onPostExecute on the main thread
        // once the task returns.
        task.execute();

        imgBackImage.setOnClickListener(this);
    }

    /**
     * Only the back image is handled. Clicks from any other view id fall through the switch and do
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBackImage:
                onBackPressed();
                break;
        }
    }


    /**
     * Refreshes the adapter and jumps to the first row only when there are at least two items.
     * With zero or one row there is nothing to scroll.
     */
    private void scrollToTop() {
        if (mCategorySelectionAdapter.getItemCount() > 1) {
            mCategorySelectionAdapter.notifyDataSetChanged();
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Binds the three views that onCreate uses. This must run after setContentView.
     */
    private void FetchXMLId() {

        this.imgBackImage = (ImageView) findViewById(R.id.imgBackImage);
        this.edtSearchText = (EditText) findViewById(R.id.edtSearchText);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reverses the transition set in onCreate, using the scale-in and translate-out pair for
        // leaving.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default behaviour. It is also called from onClick and from
        // onPostExecute, and each call finishes the activity in the usual way.
        super.onBackPressed();
    }


    /**
     * onPreExecute is empty and doInBackground returns null, so all of this task's work happens in
     * onPostExecute on the UI thread.
     */
    private class GetDashBoardGridedata extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Both lists are cleared first, so running the task again rebuilds the same 36 entries
            // instead of appending duplicates after the existing ones.
            CategoryList.clear();
            AllCategoryList.clear();

            // The arguments are a drawable, the display name used by the filter and shown to the
            // user, the key name passed to NearPlacesList on click, and a hex colour string. The
            // order of these adds is the order shown when the search text is empty.
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_hospital, "Hospitals", "hospital", "#607d8b");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_doctor, "Doctor", "doctor", "#455a64");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_farmacy, "Pharmacies", "pharmacy","#00bcd4");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_atm, "ATM", "atm","#e51c23");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_bank, "Bank", "bank","#ffeb3b");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_carservice, "Car Repair", "car_repair", "#795548");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_shopping, "Shopping Mall", "shopping_mall", "#607d8b");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_school, "School", "school", "#9c27b0");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_library, "Library", "library", "#ff5722");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_book, "Book Store", "book_store","#259b24");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_restaurant, "Restaurant", "restaurant","#9e9e9e");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_gas, "Gas Stations", "gas_station","#cddc39");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_gym, "Gym", "gym","#009688");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_movies, "Movie Theater", "movie_theater", "#5677fc");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_police, "Police Stations", "police", "#e91e63");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_haircair, "Hair Care", "hair_care", "#03a9f4");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_stadium, "Stadium", "stadium", "#9c27b0");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_spa, "Spa", "spa", "#0097a7");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_zoo, "Zoo", "zoo", "#304ffe");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_temple, "Hindu Temple", "hindu_temple", "#4caf50");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_postoffice, "Post Office", "post_office","#ff8f00");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_club, "Night Club", "night_club", "#6d4c41");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_museum, "Museum", "museum","#546e7a");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_jwelers, "Jewelry Store", "jewelry_store", "#598bae");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_bar, "Bar", "bar", "#0277bd");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_busstatio, "Bus Station", "bus_station", "#00838f");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_casino, "Casino", "casino", "#00bfa5");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_electriciation, "Electrician", "electrician", "#afb42b");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_hardware, "Hardware Store", "hardware_store", "#ffab00");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_travelage, "Travel Agency", "travel_agency", "#384e77");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_univercity, "University", "university", "#89CC02");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_textstation, "Taxi Stand", "taxi_stand", "#e51c23");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_cityhall, "City Hall", "city_hall", "#00838f");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_carwash, "Car Wash", "car_wash", "#455a64");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_artgallery, "Art Gallery", "art_gallery", "#607d8b");
            CategoryList.add(mTabFragmentHomeData);

            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_fire_station, "Fire Station", "fire_station", "#e91e63");
            CategoryList.add(mTabFragmentHomeData);


            // Must come after every add so the full set is captured before any filtering removes
            // rows from CategoryList.
            AllCategoryList.addAll(CategoryList);
            // An empty list closes the screen first and then shows the error toast. Otherwise the
            // adapter is told about the freshly built rows.
            if (CategoryList.size() == 0) {
                onBackPressed();
                Utils.showToastLong("Something went wrong !", SelectPlaceSearchList.this);
            } else {
                // Needed because CategoryList was changed in place after the adapter was attached.
                // Without this call the RecyclerView would keep showing the empty list it started
                // with.
                mCategorySelectionAdapter.notifyDataSetChanged();
            }
        }
    }
}
