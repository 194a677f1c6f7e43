/*
 * Copies a file from the app's private internal storage into the app-specific Documents folder on
 * external storage, byte for byte. The constructor only stores the context and the two file names,
 * and migrate does the copy. Each call rewrites the target file from the start.
 */
package garnevex.de.sweltweit.storage.migration;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MigrateToExternal {

    private final Context context;
    private final String inName;
    private final String outName;

    public MigrateToExternal(Context context, String inName, String outName)
    {
        this.context = context;
        this.inName = inName;
        this.outName = outName;
    }

    public void migrate()
    {
        // Errors, including a missing source file, are printed and not rethrown, so migrate
        // returns normally either way.
        try (InputStream inStream = this.context.openFileInput(this.inName)) {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), this.outName);
            try (OutputStream outStream = new FileOutputStream(file)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = inStream.read(buf)) > 0) {
                    outStream.write(buf, 0, len);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
