/*
 * Fetches a URL over HTTP and parses the whole response body, read as UTF-8, as one JSON object.
 * It gives null when connecting, reading or parsing fails.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonDownloader {

    public JSONObject download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and on reading, so a stalled server ends in an
            // IOException, and thus null, instead of blocking indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // An HTTP error status makes getInputStream throw an IOException, which also ends in
            // null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            try {
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } finally {
            // Runs on success and failure alike; connection is still null only if opening it
            // threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
