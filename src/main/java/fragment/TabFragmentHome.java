/*
 * Home dashboard that shows a fixed set of place categories as tiles in a two-column grid and
 * opens a nearby-places screen for the tapped tile. GetDashBoardGridedata.onPostExecute fills
 * TabFragmentHomeList with 36 hard-coded entries, and mTabFragmentHomeAdapter displays that same
 * list. A load starts at the end of onViewCreated with the loader shown, and again from
 * swipe-to-refresh while the network is available; pagecode 0 makes each load replace the list
 * instead of appending. A tap reads the entry at the tapped position and passes its display name
 * and key, with the host activity as a MainActivity, to NearPlacesList.navigate.
 */
package fragment;

import adapter.TabFragmentHomeAdapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belletia.nearbyme.android.MainActivity;
import belletia.nearbyme.android.NearPlacesList;
import belletia.nearbyme.android.R;

import java.util.ArrayList;
import java.util.List;

import model.TabFragmentHomeData;

import util.Utils;

public class TabFragmentHome extends Fragment {

    /**
     * Backing list shared with mTabFragmentHomeAdapter; its order is the order of the tiles in the
     * grid.
     */
    private List<TabFragmentHomeData> TabFragmentHomeList = new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout relativeLoader;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView nodata;
    public TabFragmentHomeAdapter mTabFragmentHomeAdapter;
    /**
     * When 0, onPostExecute clears the list before adding the 36 entries; refresh sets it back to
     * 0 so tiles are not duplicated.
     */
    public int pagecode = 0;
    /**
     * Scratch reference reused for every entry built in onPostExecute; each add keeps the object
     * just created, so reassigning it does not change earlier entries.
     */
    TabFragmentHomeData mTabFragmentHomeData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage_dahboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FetchXMLId(view);

        // Span count 2 puts two tiles per row, so 36 entries give 18 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mTabFragmentHomeAdapter = new TabFragmentHomeAdapter(getActivity(), TabFragmentHomeList);
        recyclerView.setAdapter(mTabFragmentHomeAdapter);

        mTabFragmentHomeAdapter.setOnItemClickListener(new TabFragmentHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Skips taps that arrive with an empty list or position -1, the value RecyclerView
                // uses for no adapter position.
                if (TabFragmentHomeList.size() > 0 && position != -1) {
                    // Navigation happens only while the network is available; otherwise a short
                    // toast is shown and nothing else changes.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // This local shadows the field of the same name, so a tap does not disturb
                        // the field used while filling the list.
                        TabFragmentHomeData mTabFragmentHomeData = TabFragmentHomeList.get(position);
                        // The cast needs the host activity to be a MainActivity, or it throws
                        // ClassCastException; the lyt_parent view is looked up inside the tapped
                        // item's view.
                        NearPlacesList.navigate((MainActivity) getActivity(), view.findViewById(R.id.lyt_parent),
                                mTabFragmentHomeData.getStrDisplayName(),
                                mTabFragmentHomeData.getStrKeyName()
                                );
                    } else {
                        Utils.showToastShort("No Internet Connection !", getActivity());
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                Utils.hideKeyboard(getActivity());
                // The spinner is shown and, when offline, cleared again right away, so it does not
                // stay on with no load to stop it.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Posting to a Handler made on the main thread runs the network check and load
                // after this callback returns.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // Resetting pagecode makes the refresh clear the list before refilling
                            // it, keeping it at 36 entries.
                            pagecode = 0;
                            GetDashBoardGridedata mGetDashBoardGridedata = new GetDashBoardGridedata();
                            mGetDashBoardGridedata.execute();
                        } else {
                            Utils.showToastShort("No Internet Connection !", getActivity());
                        }
                    }
                });
            }
        });
        // Unlike a visibility-guarded load, this runs each time the view is created; the loader
        // stays up and the list hidden until onPostExecute swaps them back.
        relativeLoader.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        GetDashBoardGridedata mGetDashBoardGridedata = new GetDashBoardGridedata();
        mGetDashBoardGridedata.execute();
    }

    /**
     * Looks up the four views the rest of the fragment uses; it must run before the adapter,
     * listeners or loads touch them.
     */
    private void FetchXMLId(View vi) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) vi.findViewById(R.id.recyclerView);
        nodata = (TextView) vi.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) vi.findViewById(R.id.relativeLoader);
        // The loader starts hidden; the initial load in onViewCreated shows it right after.
        relativeLoader.setVisibility(View.GONE);

    }

    /**
     * All the work is in onPostExecute, which runs on the UI thread, so it may change the views
     * and the adapter's list directly.
     */
    private class GetDashBoardGridedata extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // With pagecode 0 the list is emptied first, so after the adds below it holds exactly
            // 36 entries; with any other value 36 more would follow the existing ones.
            if (pagecode == 0)
                TabFragmentHomeList.clear();

            // Each entry takes a drawable, a display label, a lowercase key and a hex string;
            // Hospitals lands at index 0 and Doctor at index 1, filling the first grid row.
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_hospital, "Hospitals",
                    "hospital", "#607d8b");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_doctor, "Doctor",
                    "doctor", "#455a64");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_farmacy, "Pharmacies",
                    "pharmacy", "#00bcd4");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            // ATM is index 3, the right-hand tile of the second row, and Bank at index 4 starts
            // the third row.
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_atm, "ATM",
                    "atm", "#e51c23");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_bank, "Bank",
                    "bank", "#7cb342");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_carservice, "Car Repair",
                    "car_repair", "#795548");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_shopping, "Shopping Mall",
                    "shopping_mall", "#607d8b");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_school, "School",
                    "school", "#9c27b0");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_library, "Library",
                    "library", "#ff5722");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_book, "Book Store",
                    "book_store", "#259b24");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_restaurant, "Restaurant",
                    "restaurant", "#9e9e9e");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            // The label and key differ here, "Gas Stations" against "gas_station"; a tap hands
            // both to navigate, so changing the key changes what that screen receives.
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_gas, "Gas Stations",
                    "gas_station", "#cddc39");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_gym, "Gym",
                    "gym", "#009688");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_movies, "Movie Theater",
                    "movie_theater", "#5677fc");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            // The key is "police", not a plural or snake form of the label, so keys cannot be
            // derived from labels.
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_police, "Police Stations",
                    "police", "#e91e63");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_haircair, "Hair Care",
                    "hair_care", "#03a9f4");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_stadium, "Stadium",
                    "stadium", "#9c27b0");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_spa, "Spa",
                    "spa", "#0097a7");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_zoo, "Zoo",
                    "zoo", "#304ffe");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            // Index 19, the right-hand tile of row 10, closing the first half of the grid.
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_temple, "Hindu Temple",
                    "hindu_temple", "#4caf50");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_postoffice, "Post Office",
                    "post_office", "#ff8f00");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_club, "Night Club",
                    "night_club", "#6d4c41");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_museum, "Museum",
                    "museum", "#546e7a");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_jwelers, "Jewelry Store",
                    "jewelry_store", "#598bae");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_bar, "Bar",
                    "bar", "#0277bd");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_busstatio, "Bus Station",
                    "bus_station", "#00838f");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_casino, "Casino",
                    "casino", "#00bfa5");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            // Label "Electrician" with the key "electrician", at index 27.
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_electriciation, "Electrician",
                    "electrician", "#afb42b");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_hardware, "Hardware Store",
                    "hardware_store", "#ffab00");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_travelage, "Travel Agency",
                    "travel_agency", "#384e77");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_univercity, "University",
                    "university", "#89CC02");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_textstation, "Taxi Stand",
                    "taxi_stand", "#e51c23");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_cityhall, "City Hall",
                    "city_hall", "#00838f");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_carwash, "Car Wash",
                    "car_wash", "#455a64");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_artgallery, "Art Gallery",
                    "art_gallery", "#607d8b");
            TabFragmentHomeList.add(mTabFragmentHomeData);
            // Last entry, index 35, so the grid ends with a full row of two tiles.
            mTabFragmentHomeData = new TabFragmentHomeData(R.drawable.img_fire_station, "Fire Station",
                    "fire_station", "#e91e63");
            TabFragmentHomeList.add(mTabFragmentHomeData);

            // After a pagecode 0 load the list holds the 36 entries added above, so the adapter is
            // notified and the no-data message is hidden.
            if (TabFragmentHomeList.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                nodata.setText("Something went wrong !");
            } else {
                nodata.setVisibility(View.GONE);
                mTabFragmentHomeAdapter.notifyDataSetChanged();
            }
            // Runs on every outcome, so the spinner stops, the loader hides and the grid shows.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        }

    }

}
