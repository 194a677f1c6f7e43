/*
 * Persists a list of PrefsChecklist objects as one Gson JSON array under the key "checklists" in
 * the private "Checklist" preferences. Every method reads and parses the whole stored string
 * again, and changeChecklist rewrites it in full, so that string is the only state the three
 * methods share. A missing key counts as an empty list.
 */
package garnevex.de.sweltweit.service_layer.checklist;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.model.PrefsChecklist;

public class ChecklistService {

    /**
     * Acts as an upsert or a delete keyed on id: a stored entry with the same id is removed, then
     * the given object is appended when add is true, so an updated checklist moves to the end of
     * the list.
     */
    public static void changeChecklist(PrefsChecklist checklist, Boolean add) {
        SharedPreferences sharedPref = SifkaResources.getContext().getSharedPreferences("Checklist", Context.MODE_PRIVATE);
        String getJson = sharedPref.getString("checklists", null);
        PrefsChecklist existingChecklist = null;
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<PrefsChecklist>>() {}.getType();
        ArrayList<PrefsChecklist> checklists = getJson == null ? new ArrayList<>() : gson.fromJson(getJson, listType);

        // If several stored entries share the id, only the last one matched is removed.
        for (PrefsChecklist prefsChecklist : checklists) {
            if (prefsChecklist.id.equals(checklist.id)) {
                existingChecklist = prefsChecklist;
            }
        }
        if (existingChecklist != null) {
            checklists.remove(existingChecklist);
        }
        if (add) {
            checklists.add(checklist);
        }
        String putJson = gson.toJson(checklists);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following read in this class already sees the change.
        sharedPref.edit().putString("checklists", putJson).apply();
    }

    public static boolean isFavoriteChecklist(PrefsChecklist checklist) {
        SharedPreferences sharedPref = SifkaResources.getContext().getSharedPreferences("Checklist", Context.MODE_PRIVATE);
        String getJson = sharedPref.getString("checklists", null);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<PrefsChecklist>>() {}.getType();
        ArrayList<PrefsChecklist> checklists = getJson == null ? new ArrayList<>() : gson.fromJson(getJson, listType);

        for (PrefsChecklist prefsChecklist : checklists) {
            // True only for a stored entry with the same id whose isChecklist flag is false; a
            // matching entry with isChecklist true does not count.
            if (prefsChecklist.id.equals(checklist.id) && !prefsChecklist.isChecklist) {
                return true;
            }
        }

        return false;
    }

    public static ArrayList<PrefsChecklist> getChecklists() {
        SharedPreferences sharedPref = SifkaResources.getContext().getSharedPreferences("Checklist", Context.MODE_PRIVATE);
        String getJson = sharedPref.getString("checklists", null);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<PrefsChecklist>>(){}.getType();
        // Returns a freshly parsed list, so changing it does not change what is stored.
        return getJson == null ? new ArrayList<>() : gson.fromJson(getJson, listType);
    }
}
