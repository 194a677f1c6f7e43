/*
 * Robolectric tests of media reached from news and country screens: PDF download and hand-off,
 * video choosers and the player, and the examples chooser. A PDF row starts PDFActivity, which
 * downloads the file from the fixture server. The activity then starts an ACTION_VIEW intent for
 * an installed viewer and finishes. Choosers are SecondaryActivity lists whose rows start a report
 * screen or VideoActivity. Two tests use a PDF the server lacks to check the error state and
 * recreation.
 */
package garnevex.de.sweltweit;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.pdf.PDFDownloadViewModel;
import garnevex.de.sweltweit.sifka_ui.CountryActivity;
import garnevex.de.sweltweit.sifka_ui.PDFActivity;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;
import garnevex.de.sweltweit.sifka_ui.video_player.VideoActivity;

import static garnevex.de.sweltweit.ListRows.list;
import static garnevex.de.sweltweit.ListRows.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PDF download and hand-off, the video choosers and player, and the examples chooser (job 21),
 * reached as the app reaches them.
 */
public class MediaTest extends AppTestBase {

    @Test
    public void pdfOfNewsIsDownloadedAndHandedToViewer() throws Exception {
        MainActivity main = startMain();
        main.performAction(Open.newsDetail(base() + "api/news/101", "101"));
        SecondaryActivity news = startNext(main);
        // The PDF row only starts PDFActivity; the download itself happens once that activity is
        // built.
        select(list(news), "Merkblatt Zoll (PDF)");
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), open.getComponent().getClassName());

        // a PDF viewer is installed
        ComponentName viewer = new ComponentName("viewer.example", "viewer.example.PdfViewer");
        // The shadow package manager gets an activity filtering ACTION_VIEW for application/pdf,
        // so the hand-off intent has a viewer to resolve to.
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);

        // PDFActivity is built from the intent the news screen started, so it receives the same
        // extras.
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, open).setup().get();
        settle();
        Intent view = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer gets a content URI with a read grant, not a file path, and the PDF screen
        // finishes after handing off.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(pdf.isFinishing());
        // the provider's "pdf" path is the download folder
        assertEquals("pdf", view.getData().getPathSegments().get(0));
        // The file is looked up in the external files folder under pdf/ by the URI's last segment.
        // It is then compared byte for byte with the file the fixture server serves.
        File file = new File(application.getExternalFilesDir(null), "pdf/" + view.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/docs/merkblatt_usa.pdf")), Files.readAllBytes(file.toPath()));
    }

    /** A PDF the server doesn't have ends in the error state. */
    @Test
    public void missingPdfShowsTheError() {
        Bundle pdf = new Bundle();
        // Only the url is put in the bundle; loadPDF returns the view model, whose state is read
        // after settle.
        pdf.putString("url", base() + "files/docs/fehlt.pdf");
        PDFDownloadViewModel vm = App.getInstance().loadPDF(pdf);
        settle();
        assertEquals(ViewState.ERROR, vm.viewStateChanges.getState());
    }

    @Test
    public void recreatedPdfScreenShowsOneDownload() {
        // a PDF the server doesn't have: the screen stays open
        Open open = Open.pdf("Merkblatt", base() + "files/docs/fehlt.pdf");
        // The activity is built from the intent Open.pdf describes, so the controller can recreate
        // it while the failed download keeps it open.
        ActivityController<PDFActivity> controller = Robolectric.buildActivity(PDFActivity.class,
                new Intent(application, open.activity).putExtras(open.bundle)).setup();
        controller.recreate();
        // One child in the fragment container means recreation kept a single download screen.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fragment)).getChildCount());
    }

    @Test
    public void countryChoosersOpenExamplesAndPlayVideo() throws Exception {
        MainActivity main = startMain();
        main.performAction(Open.country("USA", "USA", false));
        CountryActivity country = startNext(main);
        ListView info = list(country);

        // Both choosers are opened from the same country info list, which stays in use after the
        // first chooser has opened.
        select(info, "Praxisbeispiele");
        SecondaryActivity examples = startNext(country);
        select(list(examples), "Praxisbeispiel: Zulieferer in Texas");
        // An example opens the report screen, with the report text passed in the intent under
        // countryReport.
        Intent report = shadowOf(examples).getNextStartedActivity();
        assertEquals("countryReport", report.getStringExtra("type"));
        assertTrue(report.getStringExtra("countryReport").contains("Zulieferer in Texas"));

        select(info, "Expertenvideos");
        SecondaryActivity videos = startNext(country);
        select(list(videos), "Expertenvideo: Zölle");
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        // The player's VideoView is the first child of the content view's first child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        ShadowVideoView video = shadowOf((VideoView) frame.getChildAt(0));
        // The player is given exactly the URL the chooser passed, and it is started at once.
        assertEquals(play.getStringExtra("videoURL"), video.getVideoURIString());
        assertTrue(video.getVideoURIString().endsWith("files/pages/video_usa.html"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
