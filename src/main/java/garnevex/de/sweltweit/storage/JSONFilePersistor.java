/*
 * Persists one object as JSON in a named file in the app's private internal storage. save
 * overwrites the file with Gson output and does nothing for a null item. load joins the lines and
 * parses them into the given Type. A missing file means nothing is stored yet and returns null
 * without a stack trace; read and parse errors print one and also return null.
 */
package garnevex.de.sweltweit.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class JSONFilePersistor<T> implements FilePersistor<T> {
    private static final String TAG = "JSONFilePersistor";
    private final String filename;
    private final Context context;
    private final Gson gson;

    public JSONFilePersistor(String filename, Context context, Gson gson) {
        this.filename = filename;
        this.context = context;
        this.gson = gson;
    }

    @Override
    public void save(T item) {
        try {
            // Skipping null leaves the previous file in place, so a later load still returns the
            // old value.
            if(item == null) return;
            // MODE_PRIVATE replaces the existing content instead of appending to it.
            try (OutputStream output = context.openFileOutput(this.filename, Context.MODE_PRIVATE)) {
                String jsonString = gson.toJson(item);
                output.write(jsonString.getBytes());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T load(Type type) {
        try (FileInputStream fis = context.openFileInput(this.filename)) {
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null)
                sb.append(line);
            return gson.fromJson(sb.toString(), type);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void delete() {
        context.deleteFile(filename);
    }
}
