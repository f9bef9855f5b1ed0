/*
 * Shows the reviews of one place in a single-column list. The reviews are copied from the first
 * entry of PlacesDetalisWithTab.PlaceDetailsList into PlacesReviewsList, which
 * mPlacesReviewsAdapter displays. Loading starts once, when the fragment is visible and becomes
 * the user's visible page, and again on each swipe-to-refresh while the network is available. Both
 * paths run GetPlacesReviewsData, whose onPostExecute runs on the UI thread, rebuilds the list and
 * toggles the loader, the list and the no-data message. FetchXMLId must run before either path,
 * because both use the views it looks up.
 */
package fragment;

import adapter.PlacesReviewsAdapter;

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

import belletia.nearbyme.android.PlacesDetalisWithTab;
import belletia.nearbyme.android.R;

import java.util.ArrayList;
import java.util.List;

import model.PlacesReviewsData;

import util.Utils;

public class PlacesReviews extends Fragment {

    /**
     * Backing list shared with mPlacesReviewsAdapter; it is cleared and refilled in onPostExecute,
     * and the adapter is notified only after a non-empty refill.
     */
    private List<PlacesReviewsData> PlacesReviewsList = new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout relativeLoader;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView nodata;
    public PlacesReviewsAdapter mPlacesReviewsAdapter;
    /**
     * When 0, onPostExecute clears the list before appending, so a load replaces the reviews
     * instead of adding a second copy; refresh sets it back to 0.
     */
    public int pagecode = 0;
    /**
     * Set after the first visible-page load so later visibility changes do not reload;
     * swipe-to-refresh does not check it.
     */
    private boolean _hasLoadedOnce= false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_review, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FetchXMLId(view);

        // Span count 1 gives one review per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mPlacesReviewsAdapter = new PlacesReviewsAdapter(getActivity(), PlacesReviewsList);
        recyclerView.setAdapter(mPlacesReviewsAdapter);

        mPlacesReviewsAdapter.setOnItemClickListener(new PlacesReviewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (PlacesReviewsList.size()>0 && position!=-1) {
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
                            pagecode = 0;
                            GetPlacesReviewsData mGetPlacesReviewsData = new GetPlacesReviewsData();
                            mGetPlacesReviewsData.execute();
                        } else {
                            Utils.showToastShort("No Internet Connection !", getActivity());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        // isVisible is false until the view is attached and shown, so an earlier hint is ignored
        // and _hasLoadedOnce stays false, letting a later true hint start the load.
        if (this.isVisible()) {
            if (isFragmentVisible_ && !_hasLoadedOnce) { // we check that the fragment is becoming visible
                // The loader is shown and the list hidden until onPostExecute reverses both.
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                GetPlacesReviewsData mGetPlacesReviewsData = new GetPlacesReviewsData();
                mGetPlacesReviewsData.execute();
                _hasLoadedOnce = true;
            }
        }
    }

    private void FetchXMLId(View vi) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) vi.findViewById(R.id.recyclerView);
        nodata = (TextView) vi.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) vi.findViewById(R.id.relativeLoader);
        // The loader starts hidden; only the visible-page load shows it.
        relativeLoader.setVisibility(View.GONE);

    }

    private class GetPlacesReviewsData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // With 3 reviews, a load with pagecode 0 leaves exactly 3 items, one per review, in
            // the same order.
            if (pagecode == 0)
                PlacesReviewsList.clear();

            // Each review's eight fields are copied into a new PlacesReviewsData; a null reviews
            // list shows the no-data message instead.
            if (PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews() != null) {
                for (int i = 0; i < PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().size(); i++) {
                    PlacesReviewsData mPlacesReviewsData = new PlacesReviewsData(
                            PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().get(i).getAuthorName(),
                            PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().get(i).getAuthorUrl(),
                            PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().get(i).getLanguage(),
                            PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().get(i).getProfilePhotoUrl(),
                            PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().get(i).getRating(),
                            PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().get(i).getRelativeTimeDescription(),
                            PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().get(i).getText(),
                            PlacesDetalisWithTab.PlaceDetailsList.get(0).getReviews().get(i).getTime()
                            );
                    PlacesReviewsList.add(mPlacesReviewsData);
                }
            } else {
                nodata.setVisibility(View.VISIBLE);
                nodata.setText("No reviews available for this place.");
            }

            // This also covers a non-null but empty reviews list, which the branch above lets
            // through with no items added.
            if (PlacesReviewsList.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                nodata.setText("No reviews available for this place.");
            } else {
                nodata.setVisibility(View.GONE);
                mPlacesReviewsAdapter.notifyDataSetChanged();
            }
            // Runs on every outcome, so the spinner stops, the loader hides and the list shows
            // whether or not reviews were found.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        }

    }

}
