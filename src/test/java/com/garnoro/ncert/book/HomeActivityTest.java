/*
 * Checks that the app runs under its AppHelper Application class. It also checks that Home, after
 * a full Robolectric setup, shows its toolbar title and the Books and Favourite tile labels.
 */
package com.garnoro.ncert.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsTitleAndTiles() {
        // Robolectric builds the Application that the manifest names, so this confirms the
        // manifest names AppHelper.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppHelper);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("NCERT Book", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Books", ((TextView) home.findViewById(R.id.home_lbl_books)).getText().toString());
        assertEquals("Favourite", ((TextView) home.findViewById(R.id.home_lbl_favourite)).getText().toString());
    }
}
