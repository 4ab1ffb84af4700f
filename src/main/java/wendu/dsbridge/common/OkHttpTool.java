/*
 * Streams a url to a file on a background thread through one OkHttpClient, reporting progress,
 * success and failure through OnDownloadListener. download enqueues the request and returns its
 * Call at once so the caller can cancel it. The response body is written to the target path plus
 * ".part" and renamed to the target only when complete. An HTTP error, write error, rename failure
 * or cancellation while reading removes the part file and calls onDownloadFailed, and listener
 * methods run on the OkHttp worker thread, not the main thread.
 */
package wendu.dsbridge.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpTool {
    private static OkHttpTool okHttpTool;
    private final OkHttpClient okHttpClient;

    /**
     * Creates the instance on the first call; later calls return the same one with its client.
     */
    public static OkHttpTool manager(){
        if(okHttpTool == null){
            okHttpTool = new OkHttpTool();
        }
        return okHttpTool;
    }

    private OkHttpTool(){
        // platform default certificate and hostname checks
        okHttpClient = new OkHttpClient();
    }

    public Call download(String url, final File file, final OnDownloadListener onDownloadListener) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = okHttpClient.newCall(request);

        // The callback runs on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when no response arrives, including when the call is cancelled before
                // one does.
                onDownloadListener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // A null file ends here without calling the listener, so the caller hears neither
                // success nor failure.
                if(file==null){
                    return;
                }
                // Written under a second name and renamed once whole, so a cut-off download never
                // leaves a partial file under the target name.
                File part = new File(file.getPath() + ".part");
                try {
                    // The stream is taken before the status check so the finally block closes it
                    // on that path too.
                    inputStream = response.body().byteStream();
                    // An error status carries an error page, not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp reports -1 when the length is unknown.
                    long total = response.body().contentLength();
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(part);
                    long sum = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The percentage is recomputed after every read of up to 2048 bytes: 1024
                        // of 4096 bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        onDownloadListener.onDownloading(progress);
                    }
                    fos.flush();
                    // A failed rename is raised so the catch deletes the part and reports failure.
                    if (!part.renameTo(file)) {
                        throw new IOException("rename failed");
                    }
                    // Success only after the whole body is read, flushed and renamed. Any exception
                    // while writing reports failure instead.
                    onDownloadListener.onDownloadSuccess();
                } catch (Exception e) {
                    // A cancelled call makes read throw, so cancellation mid-download also ends
                    // here.
                    part.delete();
                    onDownloadListener.onDownloadFailed();
                } finally {
                    // Both streams are closed on every path, and errors while closing are ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            //Nothing
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            //Nothing
                        }
                    }
                }
            }
        });
        return call;
    }



    /**
     * All three methods are called on the OkHttp worker thread, and onDownloading may repeat the
     * same value for several chunks.
     */
    public interface OnDownloadListener {

        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
