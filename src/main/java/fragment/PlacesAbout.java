/*
 * Fills its views in onViewCreated from the first Result of the static
 * PlacesDetalisWithTab.PlaceDetailsList, so that list must already hold an entry when the tab's
 * view is built; an empty list makes get(0) throw IndexOutOfBoundsException. Nothing is kept in
 * the fragment itself, and the views are filled again each time the view is recreated.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import belletia.nearbyme.android.PlacesDetalisWithTab;
import belletia.nearbyme.android.R;

import pojo.PojoPlaceDetalis.Result;

/**
 * Tab page with the name, address, phone number, website and rating of the place held in
 * PlacesDetalisWithTab.PlaceDetailsList.
 */
public class PlacesAbout extends Fragment {

    TextView txtPlaceName, txtAddress, txtPhone, txtWebsite;
    RatingBar ratingBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_place_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtPlaceName = (TextView) view.findViewById(R.id.txtPlaceName);
        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        txtPhone = (TextView) view.findViewById(R.id.txtPhone);
        txtWebsite = (TextView) view.findViewById(R.id.txtWebsite);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        Result mResult = PlacesDetalisWithTab.PlaceDetailsList.get(0);
        txtPlaceName.setText(mResult.getName());
        txtAddress.setText(mResult.getFormattedAddress());
        txtPhone.setText(mResult.getFormattedPhoneNumber());
        txtWebsite.setText(mResult.getWebsite());
        // The rating is a Double that may be absent; a null would fail on floatValue, so the bar
        // then keeps its default.
        if (mResult.getRating() != null) {
            ratingBar.setRating(mResult.getRating().floatValue());
        }
    }
}
