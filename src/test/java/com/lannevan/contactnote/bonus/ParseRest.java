/*
 * All requests go through call. It reads the server URL from the app's resources, sends JSON with
 * the Parse headers, and turns any status of 400 or above into a test failure that shows the
 * response body. create, find, get and deleteAll build classes/ paths on top of it. await lets the
 * app's asynchronous Parse callbacks run before a test checks their effect.
 */
package com.lannevan.contactnote.bonus;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.lannevan.contactnote.TestApp;
import com.lannevan.contactnote.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The local Parse server (tools/parse-server/start.sh) over its REST API with the master key, for
 * seeding and checking what the app wrote; plus the device's Android id and a bounded wait.
 */
final class ParseRest {

    /** Gives the device a fresh Android id, as a new device would have, and returns it. */
    static String newAndroidId() {
        // A UUID without its four dashes is 32 hex digits, and the first 16 make an id shaped like
        // Android's.
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // Written to the Robolectric secure settings, where the app reads its Android id; call
        // this before launching so the app sees the new id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
        return id;
    }

    /** Idles the main looper (Parse answers there) until the condition holds, at most 15 s. */
    static void await(BooleanSupplier condition) {
        TestApp.waitUntil(15_000, "timed out waiting for the Parse server", condition);
    }

    static String create(String className, JSONObject fields) throws Exception {
        return call("POST", "classes/" + className, fields.toString()).getString("objectId");
    }

    static JSONArray find(String className, JSONObject where) throws Exception {
        // where holds the JSON query, URL-encoded. limit=1000 caps the rows, so deleteAll with an
        // empty query removes at most 1000 rows per call.
        String query = "?limit=1000&where=" + URLEncoder.encode(where.toString(), "UTF-8");
        return call("GET", "classes/" + className + query, null).getJSONArray("results");
    }

    static JSONObject get(String className, String objectId) throws Exception {
        return call("GET", "classes/" + className + "/" + objectId, null);
    }

    static void deleteAll(String className) throws Exception {
        JSONArray rows = find(className, new JSONObject());
        for (int i = 0; i < rows.length(); i++) {
            call("DELETE", "classes/" + className + "/" + rows.getJSONObject(i).getString("objectId"), null);
        }
    }

    private static JSONObject call(String method, String path, String body) throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.parse_server_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
        connection.setRequestProperty("X-Parse-Master-Key", "contactnote-master-key");
        connection.setRequestProperty("Content-Type", "application/json");
        // A body is sent only for requests that have one, so GET and DELETE carry none.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        int status = connection.getResponseCode();
        // Error responses are read from the error stream so their body can go into the failure
        // message. The \A delimiter makes the scanner return the whole stream as one token.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty reply becomes {} so it still parses as a JSON object.
            String text = scanner.hasNext() ? scanner.next() : "{}";
            assertTrue(method + " " + path + ": " + status + " " + text, status < 400);
            return new JSONObject(text);
        }
    }
}
