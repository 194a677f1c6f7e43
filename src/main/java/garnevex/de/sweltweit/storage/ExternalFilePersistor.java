/*
 * Saves one object as JSON to a named file in the app's external documents directory, and reads it
 * back with Gson. save serializes the whole object and overwrites the file. load needs the runtime
 * Type because the generic parameter is erased. A missing file, a read error or a JSON parse error
 * is printed, and load then returns null, which callers treat as nothing stored.
 */
package garnevex.de.sweltweit.storage;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class ExternalFilePersistor<T> implements FilePersistor<T> {
    private final String filename;
    private final Context context;
    private final Gson gson;

    public ExternalFilePersistor(String filename, Context context, Gson gson) {
        this.filename = filename;
        this.context = context;
        this.gson = gson;
    }

    @Override
    public void save(T t) {
        // The file is replaced, not appended to.
        try (OutputStream output = new FileOutputStream(file(this.filename))) {
            String jsonString = gson.toJson(t);
            output.write(jsonString.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T load(Type type) {
        try (FileInputStream input = new FileInputStream(file(this.filename))) {
            InputStreamReader reader = new InputStreamReader(input);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder fullString = new StringBuilder();
            String line = null;
            // Lines are joined without separators; JSON treats line breaks between tokens as
            // whitespace, so parsing is unaffected.
            while ((line = bufferedReader.readLine()) != null)
                fullString.append(line);
            return gson.fromJson(fullString.toString(), type);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private File file(String filename) {
        // Resolved on every call, so each operation uses the directory as it is at that moment.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), filename);
    }
    @Override
    public void delete() {
        // The boolean result is dropped, so deleting a missing file does nothing and reports
        // nothing.
        file(this.filename).delete();
    }
}
