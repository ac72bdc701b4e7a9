package com.garnoro.ncert.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import bookserver.BookServer;

/**
 * Shared set-up of the screen tests: the book server stand-in on a free loopback port with the
 * app's urls pointed at it, AsyncTasks run on the calling thread, and the app's static lists
 * emptied, since the sandbox keeps static fields from one test to the next.
 */
abstract class AppScreens {

    HttpServer server;

    @Before
    public void startApp() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = BookServer.start(0, new File("stubs/bookserver"));
        String server_base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ncert/";
        AppHelper.class_data_url = server_base + "class_data.php";
        AppHelper.server_pdf_base_url = server_base + "AllPDF/";
        AppHelper.array_classes = new ArrayList<>();
        AppHelper.array_classes_online = new ArrayList<>();
        AppHelper.is_come_from_favourite = false;
        AppHelper.is_remove_favourite = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that from asked for last, after checking that it is screen. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static ClassesActivity classesScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_rel_books).performClick();
        return opened(home, ClassesActivity.class);
    }

    /** The books of the class at position of the classes grid. */
    static BooksActivity booksOf(int position) {
        ClassesActivity classes = classesScreen();
        classes.classes_grid.performItemClick(null, position, 0);
        return opened(classes, BooksActivity.class);
    }

    /** The chapters of a book, reached with the storage permissions granted. */
    static ChaptersActivity chaptersOf(int class_position, int book_position) {
        grantStorage();
        BooksActivity books = booksOf(class_position);
        books.books_list.performItemClick(null, book_position, 0);
        return opened(books, ChaptersActivity.class);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
