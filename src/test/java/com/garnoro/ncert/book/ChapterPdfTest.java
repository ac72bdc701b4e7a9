package com.garnoro.ncert.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Chapters of Class 10's Mathematics: the server has contents.pdf, realnumbers.pdf and
 * polynomials.pdf, not pairoflinearequations.pdf.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPdfTest extends AppScreens {

    static final String MATHS = "class10/mathematics/";

    static File saved(String chapter) {
        // The place where the app keeps a downloaded chapter, under its folder on external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), AppHelper.folder_name + "/" + MATHS + chapter + ".pdf");
    }

    static byte[] served(String chapter) throws Exception {
        return Files.readAllBytes(new File("stubs/bookserver/ncert/AllPDF/" + MATHS + chapter + ".pdf").toPath());
    }

    static Dialog tap(ChaptersActivity chapters, int position) {
        chapters.chapters_list.performItemClick(null, position, 0);
        // Returns the latest dialog, which is an older one if the tap showed none.
        return ShadowDialog.getLatestDialog();
    }

    static int icon(ChaptersActivity chapters, int position) {
        ImageView icon = row(chapters.chapters_list, position).findViewById(R.id.chapterlist_row_img_download);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadSavesTheServedFileWithProgressThenShowsItSaved() throws Exception {
        ChaptersActivity chapters = chaptersOf(2, 0);

        // Declining the prompt for polynomials downloads nothing.
        tap(chapters, 2).findViewById(R.id.dialog_conform_btn_no).performClick();
        idle();
        assertFalse(saved("polynomials").exists());

        Dialog ask = tap(chapters, 1);
        assertEquals("Do you want to download this file?\n\nFile Size : 1.2 MB",
                text(ask.getWindow().getDecorView(), R.id.dialog_conform_txt_message));
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTasks are queued rather than run, so the screen can be checked between
        // stages.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ask.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // The meter shows as soon as Yes is tapped, before any byte is fetched.
        assertEquals(View.VISIBLE, chapters.arcProgress.getVisibility());
        assertEquals(View.VISIBLE, chapters.rel_progress_layout.getVisibility());
        // The first held task is the download; idle then runs the work it posted to the main
        // thread, and a second task is queued.
        held.get(0).run();
        idle();
        // The list reload reads the chapters while the list still shows them.
        held.get(1).run();
        assertEquals(4, chapters.chapters_list.getAdapter().getCount());
        idle();

        assertArrayEquals(served("realnumbers"), Files.readAllBytes(saved("realnumbers").toPath()));
        assertEquals(View.GONE, chapters.arcProgress.getVisibility());
        // Only the downloaded row switches to the saved icon, while polynomials still offers a
        // download.
        assertEquals(R.drawable.list_icon_books, icon(chapters, 1));
        assertEquals(R.drawable.list_icon_download, icon(chapters, 2));
    }

    @Test
    public void aTapDuringADownloadSaysAnotherIsInProgress() {
        ChaptersActivity chapters = chaptersOf(2, 0);
        // With the direct executor, the download's background part runs at once, but its
        // completion waits on the main looper until idle, so the download still counts as running
        // at the next tap.
        tap(chapters, 1).findViewById(R.id.dialog_conform_btn_yes).performClick();

        Dialog busy = tap(chapters, 2);
        assertEquals("Another download is in progrss so download this file after other one complete.",
                text(busy.getWindow().getDecorView(), R.id.dialog_conform_txt_message));
        // Idling finishes the first download; the busy tap started none for polynomials.
        idle();
        assertFalse(saved("polynomials").exists());
    }

    @Test
    public void aTapDuringADownloadDoesNotMoveWhereItSaves() throws Exception {
        ChaptersActivity chapters = chaptersOf(2, 0);
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tap(chapters, 2).findViewById(R.id.dialog_conform_btn_yes).performClick();
        tap(chapters, 3);

        // Later tasks run at once again, so the held download's follow-up work does not queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        held.get(0).run();
        idle();
        assertArrayEquals(served("polynomials"), Files.readAllBytes(saved("polynomials").toPath()));
        // The held download still writes to polynomials, not to the chapter tapped after it.
        assertFalse(saved("pairoflinearequations").exists());
    }

    @Test
    public void offlineACutDownloadOrAFileTheServerLacksSavesNothing() throws Exception {
        ChaptersActivity chapters = chaptersOf(2, 0);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(chapters, 1).findViewById(R.id.dialog_conform_btn_yes).performClick();
        idle();
        // Offline, Yes only shows the toast and writes nothing.
        assertEquals("Please Check your internet connection...", ShadowToast.getTextOfLatestToast());
        assertFalse(saved("realnumbers").exists());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Chapter 3 has no file on the server, so its request fails.
        tap(chapters, 3).findViewById(R.id.dialog_conform_btn_yes).performClick();
        idle();
        assertFalse(saved("pairoflinearequations").exists());
        // After the failure, both the progress layout and the meter are hidden again.
        assertEquals(View.GONE, chapters.rel_progress_layout.getVisibility());
        assertEquals(View.GONE, chapters.arcProgress.getVisibility());

        // The failed download no longer runs, so the next chapter asks to download.
        Dialog ask = tap(chapters, 2);
        assertEquals("Download", text(ask.getWindow().getDecorView(), R.id.dialog_conform_txt_header));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.dialog_conform_btn_no).getVisibility());

        // The server sends part of the file, then the connection breaks.
        byte[] part = Arrays.copyOf(served("polynomials"), 300);
        server.createContext("/ncert/AllPDF/" + MATHS + "polynomials.pdf", exchange -> {
            // Length 0 makes HttpServer send a chunked body, so the client cannot tell from a
            // length that the body is short.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(part);
            exchange.getResponseBody().flush();
            // Throwing after the partial write aborts the exchange and breaks the client's read
            // partway through the file.
            throw new IOException("cut");
        });
        ask.findViewById(R.id.dialog_conform_btn_yes).performClick();
        idle();
        // No partial file is left at the saved path.
        assertFalse(saved("polynomials").exists());
    }

    @Test
    public void aSavedChapterOpensInAPdfViewerOrOffersOne() throws Exception {
        grantStorage();
        // A saved copy placed before the screen opens makes the row start as saved.
        saved("contents").getParentFile().mkdirs();
        Files.write(saved("contents").toPath(), served("contents"));
        ChaptersActivity chapters = chaptersOf(2, 0);
        assertEquals(R.drawable.list_icon_books, icon(chapters, 0));

        Dialog before = ShadowDialog.getLatestDialog();
        chapters.chapters_list.performItemClick(null, 0, 0);
        Intent view = shadowOf(chapters).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(saved("contents")), view.getData());
        // A saved chapter opens straight in the viewer, with no dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());

        // A device with no PDF viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog offer = tap(chapters, 0);
        assertEquals("No PDF Reader found!\n\nWould you like to download PDF Viewer? ",
                text(offer.getWindow().getDecorView(), R.id.dialog_conform_txt_message));
        assertNull(shadowOf(chapters).getNextStartedActivity());
        // Turned off again so the store intent is recorded rather than rejected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        offer.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent store = shadowOf(chapters).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(AppHelper.google_pdfviewer_url), store.getData());
    }
}
