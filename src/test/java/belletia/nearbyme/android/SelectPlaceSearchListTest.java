/*
 * Robolectric tests of the category picker SelectPlaceSearchList; start() builds it and waits
 * until its list holds all 36 categories. Typing filters the list regardless of case, since both
 * "ZO" and "zoo" leave only Zoo. Tapping a row starts NearPlacesList with that category's key and
 * title and finishes the picker.
 */
package belletia.nearbyme.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectPlaceSearchListTest {

    private SelectPlaceSearchList start() throws Exception {
        StandIn.server(); // the nearby list that a tap opens reads its address once
        SelectPlaceSearchList activity = Robolectric.buildActivity(SelectPlaceSearchList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 36);
        return activity;
    }

    @Test
    public void typingFiltersAndATapOpensTheTappedCategory() throws Exception {
        SelectPlaceSearchList activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        EditText search = activity.findViewById(R.id.edtSearchText);
        search.setText("ZO");
        StandIn.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Zoo", ((TextView) list.getChildAt(0).findViewById(R.id.txtSocityName)).getText().toString());
        // An empty filter must give back all 36 categories at once; the count is read without
        // waiting.
        search.setText("");
        assertEquals(36, list.getAdapter().getItemCount());

        search.setText("zoo");
        StandIn.waitFor(() -> list.getChildCount() == 1);
        // After filtering, Zoo is the only row left, so the started intent must carry "zoo" and
        // "Zoo".
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearPlacesList.class.getName(), next.getComponent().getClassName());
        assertEquals("zoo", next.getStringExtra("keyname"));
        assertEquals("Zoo", next.getStringExtra("toolbarname"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backImageCloses() throws Exception {
        SelectPlaceSearchList activity = start();
        activity.findViewById(R.id.imgBackImage).performClick();
        assertTrue(activity.isFinishing());
    }
}
