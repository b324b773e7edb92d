/*
 * Sends a map of fields as a form-encoded POST to a given URL and reports whether the server
 * answered 200. The default address comes from the parking.server system property, falling back to
 * this machine.
 */
package fenronor.data.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to the app's server. Its address is a setting, the system property
 * parking.server; runs and tests point it at this machine.
 */
public final class ReportClient {
    /**
     * Public and mutable, so code can change the address at run time.
     */
    public static String endpoint = System.getProperty("parking.server", "http://127.0.0.1:8080/");

    public static boolean send(String url, HashMap<String, String> fields) {
        // Uses a 30-second timeout for both connecting and reading.
        return send(url, fields, 30000);
    }

    /**
     * Returns whether the server took the fields.
     */
    public static boolean send(String url, Map<String, String> fields, int timeoutMs) {
        try {
            StringBuilder body = new StringBuilder();
            // Fields are joined in the map's iteration order, with '&' between pairs. Keys and
            // values are URL-encoded, so {a="1 2"} becomes "a=1+2", and a null value is sent as
            // "null".
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Reading the response code is what waits for the server's reply after the body is
            // sent.
            int code = connection.getResponseCode();
            connection.disconnect();
            // Only 200 counts as accepted; any other status, including other 2xx codes, returns
            // false.
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            // Network failures, timeouts and malformed URLs all end here and give false instead of
            // throwing.
            return false;
        }
    }
}
