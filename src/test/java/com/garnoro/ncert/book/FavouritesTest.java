/*
 * Robolectric tests of favourites: starring a book from its chapters screen, listing favourites on
 * their own screen, keeping them when the application restarts, and rebuilding the list after one
 * is removed. They also check that Back and Up finish each screen. Helpers write rows straight
 * into the database through SQLiteFunctionsAdapter, open screens from Home, and read the star's
 * icon through its Robolectric shadow. Each test writes its rows before opening the screen that
 * should show them.
 */
package com.garnoro.ncert.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.garnoro.ncert.book.sqlite.SQLiteFunctionsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppScreens {

    /**
     * Each call opens a new writable adapter on the application context, so each assertion that
     * calls it reads the rows as they are at that moment.
     */
    static SQLiteFunctionsAdapter database() {
        return new SQLiteFunctionsAdapter(RuntimeEnvironment.getApplication()).openToWrite();
    }

    /** Rasayan Vigyan (Hindi) and Physics Part 1 (English) of Class 12, in that order. */
    static void twoFavourites() {
        SQLiteFunctionsAdapter database = database();
        // Inserted first, yet the list test expects it at row 1, after Physics Part 1, so the list
        // does not follow insertion order.
        database.InsertFavourite("Class 12", "Rasayan Vigyan", 261, 12, "Hindi", 3, 3, "rasayanvigyan.jpg", "R", 1, "3.9 MB", 0);
        // Book 259 of class 12 is the key that the star test checks after starring chaptersOf(0,
        // 0).
        database.InsertFavourite("Class 12", "Physics Part 1", 259, 12, "English", 2, 2, "physicspart1.jpg", "P", 1, "4.1 MB", 0);
        database.close();
    }

    static FavouriteActivity favouritesScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_rel_favourite).performClick();
        return opened(home, FavouriteActivity.class);
    }

    static int star(ChaptersActivity chapters) {
        // Gives the drawable resource the favourite menu icon was made from, which the tests
        // compare with ic_action_favourite and ic_action_unfavourite.
        return shadowOf(chapters.fav_menu_item.getIcon()).getCreatedFromResId();
    }

    /**
     * Only a tap that asks to remove the book shows a dialog. After an adding tap the returned
     * dialog is just the latest one, so callers then ignore it.
     */
    static Dialog tapStar(ChaptersActivity chapters) {
        shadowOf(chapters).clickMenuItem(R.id.chapter_menu_favourite);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theStarAddsTheBookAndAsksBeforeRemovingIt() {
        ChaptersActivity chapters = chaptersOf(0, 0);
        assertEquals(R.drawable.ic_action_unfavourite, star(chapters));

        tapStar(chapters);
        assertEquals("Book successfully add to your favourite list...", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_favourite, star(chapters));
        assertTrue(database().CheckAlreadyFavourite(259, 12));

        // The book is already a favourite, so this tap asks for confirmation instead of removing
        // it at once.
        Dialog ask = tapStar(chapters);
        assertEquals("Remove from Favourite", text(ask.getWindow().getDecorView(), R.id.dialog_conform_txt_header));
        // Answering No must leave both the stored row and the filled star as they were.
        ask.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertTrue(database().CheckAlreadyFavourite(259, 12));
        assertEquals(R.drawable.ic_action_favourite, star(chapters));

        tapStar(chapters).findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals("Book successfully remove from your favourite list!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_unfavourite, star(chapters));
        assertFalse(database().CheckAlreadyFavourite(259, 12));
    }

    @Test
    public void theFavouriteTileListsFavouritesByLanguageOrSaysThereAreNone() {
        // With no rows stored, the screen shows its no-data text.
        assertEquals(View.VISIBLE, favouritesScreen().txt_no_data.getVisibility());

        twoFavourites();
        FavouriteActivity favourites = favouritesScreen();
        ListView list = favourites.books_list;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Physics Part 1", text(row(list, 0), R.id.booklist_row_txt_title));
        assertEquals("English Medium", text(row(list, 0), R.id.booklist_row_txt_desc));
        assertEquals("Rasayan Vigyan", text(row(list, 1), R.id.booklist_row_txt_title));
        assertEquals("Hindi Medium", text(row(list, 1), R.id.booklist_row_txt_desc));
        assertEquals(View.GONE, favourites.txt_no_data.getVisibility());
    }

    @Test
    public void aRestartKeepsTheDatabaseWithItsFavourites() {
        twoFavourites();
        // Running the Application's onCreate again stands for a restart; both rows must still be
        // listed afterwards.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(2, favouritesScreen().books_list.getAdapter().getCount());
    }

    @Test
    public void leavingAFavouriteAfterRemovingItRebuildsTheList() {
        twoFavourites();
        grantStorage();
        FavouriteActivity favourites = favouritesScreen();
        // Position 1 is Rasayan Vigyan, following the order the list test expects.
        favourites.books_list.performItemClick(null, 1, 0);
        ChaptersActivity chapters = opened(favourites, ChaptersActivity.class);
        assertEquals("Rasayan Vigyan", text(chapters, R.id.toolbar_title));
        assertEquals(R.drawable.ic_action_favourite, star(chapters));
        assertEquals(4, chapters.chapters_list.getAdapter().getCount());

        tapStar(chapters).findViewById(R.id.dialog_conform_btn_yes).performClick();
        // After removing the book, Back finishes the chapters screen and the favourites screen
        // under it. A new favourites screen then starts, listing only the remaining book.
        chapters.onBackPressed();
        assertTrue(chapters.isFinishing());
        assertTrue(favourites.isFinishing());
        FavouriteActivity rebuilt = opened(chapters, FavouriteActivity.class);
        assertEquals(1, rebuilt.books_list.getAdapter().getCount());
        assertEquals("Physics Part 1", text(row(rebuilt.books_list, 0), R.id.booklist_row_txt_title));
    }

    /** Leaves screen by Up or by Back: it finishes, sliding out to the right. */
    static void leave(Activity screen, boolean up) {
        // Up arrives as a click on the android.R.id.home menu item.
        if (up)
            shadowOf(screen).clickMenuItem(android.R.id.home);
        else
            screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void backAndUpFinishEveryScreen() {
        twoFavourites();
        // Home is left only by Back.
        leave(Robolectric.buildActivity(HomeActivity.class).setup().get(), false);
        leave(classesScreen(), false);
        leave(classesScreen(), true);
        leave(booksOf(0), false);
        leave(booksOf(0), true);
        leave(chaptersOf(0, 0), false);
        leave(chaptersOf(0, 0), true);
        leave(favouritesScreen(), false);
        leave(favouritesScreen(), true);
    }
}
