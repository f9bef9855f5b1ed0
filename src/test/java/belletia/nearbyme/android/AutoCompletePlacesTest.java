/*
 * Robolectric tests that drive AutoCompletePlaces through its search field: typed text must list
 * the matches near the fix in order, a tap must open the details screen with the right extras, an
 * unmatched term must raise a toast and an emptied field must clear the list.
 */
package belletia.nearbyme.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoCompletePlacesTest {

    private AutoCompletePlaces activity;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        // Both extras are needed; without them onCreate finishes the activity at once.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AutoCompletePlaces.class)
                .putExtra("Lat", String.valueOf(StandIn.LAT)).putExtra("Lng", String.valueOf(StandIn.LNG));
        activity = Robolectric.buildActivity(AutoCompletePlaces.class, in).setup().get();
    }

    @Test
    public void typedTextListsThePlacesNearTheFixAndATapOpensItsDetails() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ((EditText) activity.findViewById(R.id.edtSearchText)).setText("hospital");
        // Green Valley Hospital lies beyond the 20 km radius.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // Waiting for two laid-out children as well as two items makes sure the first row is bound
        // before its text is read.
        assertEquals("City Care Hospital, 12 Lake Road",
                ((TextView) list.getChildAt(0).findViewById(R.id.txtPlaceName)).getText().toString());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlacesDetalisWithTab.class.getName(), next.getComponent().getClassName());
        assertEquals("hosp-citycare", next.getStringExtra("placeid"));
        // The default of -1 differs from 0.0, so the assert proves the extra was written as 0,
        // which is what the search screen passes for the destination.
        assertEquals(0.0, next.getDoubleExtra("destlat", -1), 0);
    }

    @Test
    public void noMatchSaysSoAndAnEmptyFieldClearsTheList() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        EditText search = activity.findViewById(R.id.edtSearchText);
        search.setText("spice");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setText("");
        // No wait is needed here, because an empty field clears the list inside onTextChanged
        // without a request.
        assertEquals(0, list.getAdapter().getItemCount());

        search.setText("nowhere");
        // The toast text must match the success callback's message exactly.
        StandIn.waitFor(() -> "No places found !".equals(ShadowToast.getTextOfLatestToast()));
    }
}
