/*
 * Handles the link service's JSON reply for the auto-download service by taking its "videourl" and
 * copying that URL's bytes into a new timestamp-named .mp4 file in the app folder on a separate
 * thread. A reply without that key is only logged. A failed copy removes the partial file, and a
 * complete one is passed to the media scanner.
 */
package app.core.net;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.android.volley.Response;

import app.ads.AdManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mx.weldatec.services.AutoDownloadService1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the link service's reply for the auto-download service: reads "videourl" and saves the
 * video into the app folder as Vid_<yyyyMMddHHmmss>.mp4 on a background thread, then adds it to
 * the media store.
 */
public class ResponseListener implements Response.Listener<String> {
    public final AutoDownloadService1 service;

    public ResponseListener(AutoDownloadService1 service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        try {
            final String videoUrl = new JSONObject(response).getString("videourl");
            // The copy does blocking network and file I/O, so it runs off the thread Volley
            // delivers responses on, and no result is reported back.
            new Thread(() -> saveVideo(videoUrl)).start();
        } catch (JSONException ex) {
            Log.e(service.logTag, "no videourl in " + response);
        }
    }

    public void saveVideo(String videoUrl) {
        String savedFilePath = AdManager.getFolderPath(service) + File.separator + "Vid_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()) + ".mp4";
        try (InputStream input = new BufferedInputStream(new URL(videoUrl).openStream());
             OutputStream output = new FileOutputStream(savedFilePath)) {
            byte[] data = new byte[1024];
            int count;
            // read returns -1 at end of stream and may fill fewer than 1024 bytes, so each pass
            // writes only count bytes.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (IOException ex) {
            Log.e(service.logTag, "" + ex.getMessage());
            // The partly written file is deleted, and the early return keeps a failed copy from
            // ever reaching the media scanner.
            new File(savedFilePath).delete();
            return;
        }
        MediaScannerConnection.scanFile(service, new String[]{savedFilePath}, null, null);
    }
}
