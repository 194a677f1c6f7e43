/*
 * Runs MainActivity with the stub server's survey, then calls SurveyService directly: the survey's
 * dialog appears at start, and the choice made in it is stored and decides whether the survey
 * shows again.
 */
package garnevex.de.sweltweit;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import garnevex.de.sweltweit.model.SurveyModel;
import garnevex.de.sweltweit.service_layer.survey.SurveyService;
import garnevex.de.sweltweit.sifka_logic.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Surveys (job 20): the running survey shows its dialog when the main screen starts, and the
 * answer is remembered in the "survey" preferences.
 */
public class SurveyTest extends AppTestBase {

    @Test
    public void surveyDialogShowsAndLaterIsRemembered() {
        startMain();
        // getLatestAlertDialog is taken right after startMain, so the survey dialog must be the
        // last alert shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ihre Meinung zählt", shadowOf(dialog).getTitle().toString());
        assertEquals("Jetzt teilnehmen", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Nicht mehr fragen", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // now is read before the click, so it is a lower bound for the stored showAgain.
        long now = System.currentTimeMillis();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<SurveyModel> stored = SurveyService.getSurveys();
        assertEquals(501, stored.get(0).id);
        // The neutral button defers the survey: showAgain lies at least 72 × 3600 × 1000 =
        // 259,200,000 ms past the click.
        assertTrue(stored.get(0).showAgain >= now + 72 * 3600 * 1000L);

        // reset clears the recorded alerts, so a null latest dialog means the new start showed
        // none.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(2500);
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(next == null || !"Ihre Meinung zählt".equals(String.valueOf(shadowOf(next).getTitle())));
    }

    @Test
    public void surveyChoiceRules() {
        SurveyModel survey = App.gson().fromJson("{\"id\": 7, \"url\": \"https://survey.example/7\"}", SurveyModel.class);
        // A survey with only an id and a url, never answered, is shown.
        assertTrue(SurveyService.shouldShowSurvey(survey));

        // "later" whose time has come shows again, and a new choice replaces the stored one
        survey.shouldShow = true;
        survey.showAgain = System.currentTimeMillis() - 1000;
        SurveyService.changeSurvey(survey, true);
        assertTrue(SurveyService.shouldShowSurvey(survey));
        survey.shouldShow = false;
        SurveyService.changeSurvey(survey, true);
        // The second changeSurvey with the same id replaces the stored entry instead of adding
        // one.
        assertEquals(1, SurveyService.getSurveys().size());
        assertFalse(SurveyService.shouldShowSurvey(survey));

        // another survey is not affected by the answer
        SurveyModel other = App.gson().fromJson("{\"id\": 8, \"url\": \"https://survey.example/8\"}", SurveyModel.class);
        assertTrue(SurveyService.shouldShowSurvey(other));
    }
}
