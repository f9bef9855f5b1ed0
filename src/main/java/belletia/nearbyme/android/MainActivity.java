/*
 * Start screen: it sets the layout, installs the toolbar as the action bar and inflates menu_main
 * into it; choosing action_menu_search starts SelectPlaceSearchList, and any other item falls
 * through to the default handling.
 */
package belletia.nearbyme.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start screen. Its layout holds the home grid, fragment.TabFragmentHome; the search action
 * opens the category search.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_search) {
            startActivity(new Intent(MainActivity.this, SelectPlaceSearchList.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
