/*
 * Reads the server address and policy links once from a bundled JSON asset into a plain object
 * whose public fields Gson fills by matching JSON keys to field names.
 */
package com.galbeto.sdk;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** The app's settings, read from assets/settings.json. */
public class AppSettings {

    public String serverHost;
    public int serverPort;
    public String termsUrl;
    public String privacyPolicyUrl;
    public String safeDatingUrl;

    /**
     * Parses the whole asset on each call, so callers keep the result. A read failure becomes an
     * unchecked IllegalStateException. A key absent from the JSON leaves its field at null or 0.
     */
    public static AppSettings load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("settings.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, AppSettings.class);
        } catch (IOException e) {
            throw new IllegalStateException("assets/settings.json is missing", e);
        }
    }
}
