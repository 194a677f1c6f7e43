/*
 * Downloads a URL's content into a file under the cache directory's "pdf" folder and reports the
 * result to a Loadable. The constructor creates that folder and empties it, so downloaded files
 * only last for one service instance. load() marks the Loadable as LOADING and enqueues the
 * Retrofit call. The response callback streams the body to a file named by the SHA-1 of the URL.
 * The Loadable then gets the file and NORMAL, or ERROR with the throwable on a network failure and
 * with null on an HTTP or write failure.
 */
package garnevex.de.sweltweit.service_layer.attachment;

import android.util.Log;

import com.google.common.hash.Hashing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.network.Client;

public class AttachmentService {

    private static final String TAG = "AttachmentService";

    private final Client client;

    private final File dirName;

    public AttachmentService(Client client, File cacheDir) {
        this.client = client;
        dirName = new File(cacheDir, "pdf");
        // mkdirs comes first so the folder exists; deleteDir then removes files left by earlier
        // runs, so a new instance starts with an empty folder.
        dirName.mkdirs();
        deleteDir(dirName);
    }

    public void load(String url, Loadable<File> loadable) {
        Call<ResponseBody> download = client.download(url);
        loadable.setLoadState(LoadState.LOADING, null);
        download.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The name depends only on the URL, so loading the same URL again overwrites the
                // same file.
                String filename = Hashing.sha1().hashString(url, Charset.defaultCharset()).toString();
                File file = new File(dirName + File.separator + filename);
                // An HTTP error status (Retrofit's body() is null then) and a failed copy end as
                // ERROR.
                if (!response.isSuccessful() || !writeResponseBodyToDisk(response.body(), file)) {
                    loadable.setLoadState(LoadState.ERROR, null);
                    return;
                }
                loadable.setContent(file);
                loadable.setLoadState(LoadState.NORMAL, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadable.setLoadState(LoadState.ERROR, t);
            }
        });
    }

    /**
     * Returns true only when the whole stream was copied and flushed; an IOException while
     * reading, writing or closing yields false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength() is -1 when the server sends no length, and then it only shows up
                // in the log line.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // If a close in the finally block throws, that exception replaces this return, and
                // the outer catch turns it into false.
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only direct children are deleted; File.delete() fails on a non-empty subdirectory, which is
     * then left in place.
     */
    private void deleteDir(File dir) {
        if (dir.isDirectory() && dir.list() != null) {
            for (String child : dir.list()) {
                new File(dir, child).delete();
            }
        }
    }

}
