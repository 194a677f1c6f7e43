/*
 * Keeps per-survey display records as a JSON array in the "survey" preferences file under the key
 * "surveys", converted with Gson in both directions. changeSurvey rewrites the whole list,
 * shouldShowSurvey reads it to decide whether a survey may appear, and getSurveys returns it as
 * stored. A missing key reads as an empty list in every method.
 */
package garnevex.de.sweltweit.service_layer.survey;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.model.SurveyModel;

public class SurveyService {

    public static void changeSurvey(SurveyModel survey, Boolean shouldShowSurvey) {
        SharedPreferences prefs = SifkaResources.getContext().getSharedPreferences("survey", Context.MODE_PRIVATE);

        String existingResponses = prefs.getString("surveys", null);

        SurveyModel existing = null;
        final Gson gson = new Gson();
        final Type type = new TypeToken<ArrayList<SurveyModel>>(){}.getType();

        final ArrayList<SurveyModel> responses = existingResponses == null ? new ArrayList<>(): gson.fromJson(existingResponses, type);

        // Matching is by id; if several records share an id, the last one is kept and only that
        // one is removed below.
        for (SurveyModel response : responses) {
            if (response.id == survey.id) {
                existing = response;
            }
        }

        if (existing != null) {
            responses.remove(existing);
        }

        // With false the record is only dropped, so a later shouldShowSurvey call for this id
        // falls through to true.
        if (shouldShowSurvey) {
            responses.add(survey);
        }

        final String json = gson.toJson(responses);

        prefs.edit().putString("surveys", json).apply();
    }

    public static boolean shouldShowSurvey(SurveyModel survey) {
        SharedPreferences prefs = SifkaResources.getContext().getSharedPreferences("survey", Context.MODE_PRIVATE);

        final String surveys = prefs.getString("surveys", null);

        final Gson gson = new Gson();
        final Type type = new TypeToken<ArrayList<SurveyModel>>(){}.getType();

        final ArrayList<SurveyModel> models = surveys == null ? new ArrayList<>() : gson.fromJson(surveys, type);

        // Unknown surveys default to shown; a stored one shows only when shouldShow is set and
        // showAgain, compared as epoch milliseconds, is already past, e.g. showAgain 0 passes
        // whenever shouldShow is true.
        for (SurveyModel model : models) {
            if (model.id == survey.id) {
                if (model.shouldShow && model.showAgain < new Date().getTime()) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    public static ArrayList<SurveyModel> getSurveys() {
        SharedPreferences prefs = SifkaResources.getContext().getSharedPreferences("survey", Context.MODE_PRIVATE);

        final String surveys = prefs.getString("surveys", null);

        final Gson gson = new Gson();
        final Type type = new TypeToken<ArrayList<SurveyModel>>(){}.getType();

        return surveys == null ? new ArrayList<>() : gson.fromJson(surveys, type);
    }
}
