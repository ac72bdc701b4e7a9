package com.garnoro.ncert.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnoro.ncert.book.sqlite.SQLiteFunctionsAdapter;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppScreens {

    @Test
    public void classesGridListsTheDatabaseAndEveryClassOpensWithTheServerDown() throws Exception {
        // Binding and then closing a socket yields a free port with nothing listening on it, so
        // the class list request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppHelper.class_data_url = "http://127.0.0.1:" + closed.getLocalPort() + "/ncert/class_data.php";
        }
        ClassesActivity classes = classesScreen();

        GridView grid = classes.classes_grid;
        // The grid is filled from the local classes table even though the server cannot be
        // reached.
        assertEquals(4, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("12", text(first, R.id.class_row_txt_classno));
        assertEquals("Class 12", text(first, R.id.class_row_txt_title));
        assertEquals("3 Books", text(first, R.id.class_row_txt_desc));
        assertEquals(View.GONE, classes.txt_no_data.getVisibility());

        // Class 11, which the server marks unavailable, opens too.
        grid.performItemClick(null, 1, 0);
        BooksActivity books = opened(classes, BooksActivity.class);
        assertEquals("Class 11", text(books, R.id.toolbar_title));
    }

    @Test
    public void anEmptyClassTableShowsTheNoDataText() {
        // Opens the app's database file directly and deletes every classes row before the home
        // screen starts.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(SQLiteFunctionsAdapter.MYDATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.delete(SQLiteFunctionsAdapter.CLASSES_TABLE, null, null);
        db.close();

        ClassesActivity classes = classesScreen();
        assertEquals(View.VISIBLE, classes.txt_no_data.getVisibility());
        // With no rows, no adapter is set at all and only the no-data text shows.
        assertNull(classes.classes_grid.getAdapter());
    }

    @Test
    public void anAvailableClassListsItsBooksByLanguage() {
        BooksActivity books = booksOf(0);

        assertEquals("Class 12", text(books, R.id.toolbar_title));
        ListView list = books.books_list;
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("P", text(first, R.id.booklist_row_txt_head));
        assertEquals("Physics Part 1", text(first, R.id.booklist_row_txt_title));
        // The description names the book's medium: English here, and Hindi for the third row.
        assertEquals("English Medium", text(first, R.id.booklist_row_txt_desc));
        assertEquals("Hindi Medium", text(row(list, 2), R.id.booklist_row_txt_desc));
    }

    @Test
    public void aClassWithoutBooksShowsTheNoDataText() {
        // Position 3 of the grid is Class 9, which has no books.
        BooksActivity books = booksOf(3);

        assertEquals("Class 9", text(books, R.id.toolbar_title));
        assertEquals(View.VISIBLE, books.txt_no_data.getVisibility());
    }

    @Test
    public void anUnavailableClassShowsTheSoonDialogAndStays() {
        ClassesActivity classes = classesScreen();
        // Here the server is up and marks Class 11 unavailable, so the tap shows a dialog instead
        // of opening the books screen.
        classes.classes_grid.performItemClick(null, 1, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You will receive Class 11 Book soon.",
                text(dialog.getWindow().getDecorView(), R.id.dialog_conform_txt_message));
        assertNull(shadowOf(classes).getNextStartedActivity());
        // Yes only closes the dialog, and the classes screen stays.
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aClassTheServerDoesNotListOpens() throws Exception {
        // The server's list holds only Class 12 and Class 11.
        List<String> listed = Files.readAllLines(new File("stubs/bookserver/ncert/class_data.php").toPath());
        // Keeps the first three lines of the stub list, drops the comma after the last kept entry,
        // and closes the array and object, which leaves valid JSON with two classes.
        byte[] short_list = (listed.get(0) + listed.get(1) + listed.get(2).replace("},", "}") + "]}").getBytes();
        server.createContext("/ncert/class_data.php", exchange -> {
            exchange.sendResponseHeaders(200, short_list.length);
            exchange.getResponseBody().write(short_list);
            exchange.close();
        });
        ClassesActivity classes = classesScreen();
        // Class 9 at position 3 is missing from the server's list, and the tap opens its books
        // rather than the soon dialog.
        classes.classes_grid.performItemClick(null, 3, 0);
        BooksActivity books = opened(classes, BooksActivity.class);
        assertEquals("Class 9", text(books, R.id.toolbar_title));
    }

    /** The user's answer to the permission prompt that screen showed last. */
    static void answer(BooksActivity screen, String[] permissions, int... results) {
        // Checks which permissions were asked, feeds the answer straight to
        // onRequestPermissionsResult, then idles the main looper so any work the answer posted
        // runs.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(permissions, asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    @Test
    public void aBookOpensItsChaptersOnlyWithTheStoragePermissions() {
        // Position 2 is Class 10; booksOf grants no storage permission, so tapping a book must ask
        // for it.
        BooksActivity books = booksOf(2);
        books.books_list.performItemClick(null, 0, 0);
        idle();
        // The system's permission request starts; the chapters wait for the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(books).getNextStartedActivity().getAction());
        assertNull(shadowOf(books).getNextStartedActivity());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int denied = PackageManager.PERMISSION_DENIED;
        // With both permissions denied, nothing starts and the books screen stays open.
        answer(books, storage, denied, denied);
        assertNull(shadowOf(books).getNextStartedActivity());
        assertFalse(books.isFinishing());

        // Allowing, on a new books screen: the direct answer above leaves Activity's own request open.
        books = booksOf(2);
        books.books_list.performItemClick(null, 0, 0);
        // Granting in the shadow as well keeps any later permission check consistent with the
        // answer given.
        grantStorage();
        answer(books, storage, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        ChaptersActivity chapters = opened(books, ChaptersActivity.class);

        assertEquals("Mathematics", text(chapters, R.id.toolbar_title));
        ListView list = chapters.chapters_list;
        // A Contents row plus three chapters gives four rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Contents", text(row(list, 0), R.id.chapterlist_row_txt_title));
        View chapter = row(list, 1);
        assertEquals("Real Numbers", text(chapter, R.id.chapterlist_row_txt_title));
        assertEquals("1.2 MB", text(chapter, R.id.chapterlist_row_txt_desc));
        ImageView icon = chapter.findViewById(R.id.chapterlist_row_img_download);
        // The chapter is not on storage, so its row shows the download icon.
        assertEquals(R.drawable.list_icon_download, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(chapters.txt_no_data.getVisibility() != View.VISIBLE);
    }
}
