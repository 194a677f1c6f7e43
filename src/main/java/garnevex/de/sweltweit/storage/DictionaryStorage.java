/*
 * Keeps one text value per key as a file inside a named folder under the app's internal files
 * directory, with the key used as the file name. The constructor creates the folder, set
 * overwrites the key's file with the string's bytes, and get reads it back line by line. A missing
 * key gives null from get, and set with a null string leaves any existing file as it was.
 */
package garnevex.de.sweltweit.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Stores strings as separate files inside a directory, so only the currently needed data
 * has to be loaded.
 */
public class DictionaryStorage {
    private final Context context;
    private final File dictonary;

    public DictionaryStorage(Context context, String dictonaryName) {
        this.context = context;
        this.dictonary = new File(context.getFilesDir(), dictonaryName);
        // Created here so that set can open files in the folder; the boolean result is ignored,
        // and a folder that already exists is fine.
        this.dictonary.mkdirs();
    }

    public void set(String key, String string) {
        if(string==null)
            return;
        // FileOutputStream truncates, so a shorter value fully replaces a longer one.
        try (OutputStream output = new FileOutputStream(path(key))) {
            output.write(string.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        try (FileInputStream fis = new FileInputStream(path(key))) {
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                // Every line, the last included, gets a newline, so "a" stored without one reads
                // back as "a\n".
                sb.append(line + "\n");
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private File path(String key) {
        return new File(dictonary, key);
    }
}
