/*
 * Builds a static map image URL around the location of the first
 * PlacesDetalisWithTab.PlaceDetailsList entry and loads it into imgMap through the Universal Image
 * Loader singleton, with the host activity's display options. The host must be a
 * PlacesDetalisWithTab, and the list must hold a Result with a geometry and location.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import belletia.nearbyme.android.PlacesDetalisWithTab;
import belletia.nearbyme.android.R;

import pojo.Location;

/**
 * Tab page with a static map centred on the place, with a marker there.
 */
public class PlacesOnMap extends Fragment {

    public static final String API_URL = util.AppConstant.GOOGLE_API_BASE + "/maps/api/staticmap";
    String key = "YOUR_API_KEY";
    ImageView imgMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgMap = (ImageView) view.findViewById(R.id.imgMap);
        Location mLocation = PlacesDetalisWithTab.PlaceDetailsList.get(0).getGeometry().getLocation();
        String StrLatLng = mLocation.getLat() + "," + mLocation.getLng();
        // For a place at 12.5,77.6 this gives API_URL +
        // "?center=12.5,77.6&zoom=15&size=600x400&markers=12.5,77.6&key=" + key, a 600 by 400
        // image at zoom 15 with one marker on the place.
        String StrMapURL = API_URL + "?center=" + StrLatLng + "&zoom=15&size=600x400&markers=" + StrLatLng + "&key=" + key;
        ImageLoader.getInstance().displayImage(StrMapURL, imgMap, ((PlacesDetalisWithTab) getActivity()).getImageOptions());
    }
}
