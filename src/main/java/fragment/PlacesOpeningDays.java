/*
 * Shows the weekly opening lines of the first PlacesDetalisWithTab.PlaceDetailsList entry, or a
 * fixed message when there are none; like the other tabs, it needs that list filled before its
 * view is created.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belletia.nearbyme.android.PlacesDetalisWithTab;
import belletia.nearbyme.android.R;

import pojo.OpeningHours;

/**
 * Tab page with the place's weekly opening lines, one a day.
 */
public class PlacesOpeningDays extends Fragment {

    TextView txtOpeningDays;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_opening_days, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtOpeningDays = (TextView) view.findViewById(R.id.txtOpeningDays);
        OpeningHours mOpeningHours = PlacesDetalisWithTab.PlaceDetailsList.get(0).getOpeningHours();
        // Three cases lead to the message: no opening hours object, no weekday list, or an empty
        // one.
        if (mOpeningHours != null && mOpeningHours.getWeekdayText() != null && mOpeningHours.getWeekdayText().size() > 0) {
            // Seven lines such as "Monday: 9:00 AM – 5:00 PM" become one text with a newline
            // between each pair.
            txtOpeningDays.setText(TextUtils.join("\n", mOpeningHours.getWeekdayText()));
        } else {
            txtOpeningDays.setText("Information not available");
        }
    }
}
