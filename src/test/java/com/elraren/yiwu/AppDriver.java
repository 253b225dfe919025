/*
 * Helpers that let tests drive the app under Robolectric against a backend running in the same
 * JVM. backend() obtains that backend and points the app's host setting at it. Every network
 * helper calls it first, so it must run before any app code reads that host. post, register and
 * login talk to the backend over HTTP the way the app does; login then stores the answer through
 * LogInStatus so screens treat a member as signed in. idleUntil, answerWaiting and idleFor pump
 * the main looper while answers arrive on other threads, and nextStarted, open and screenshot
 * follow, launch and capture activities.
 */
package com.elraren.yiwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.elraren.yiwu.Chat.Constants;
import com.elraren.yiwu.Utils.LogInStatus;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import yiwu.backend.Backend;

/** Runs the app as Android would under Robolectric, against the stand-in backend of this JVM. */
public final class AppDriver {

    /**
     * Relative to the working directory; screenshot creates it on demand.
     */
    public static final File SCREENS = new File("target/screens");

    private AppDriver() {
    }

    /** Starts the stand-in backend once and points the app's settings at this machine. */
    public static Backend backend() {
        // The host is assigned only after the backend is obtained, so a failed start leaves it
        // unchanged. IOException is rethrown unchecked so callers need no throws clause.
        try {
            Backend backend = Backend.shared();
            Constants.host = "127.0.0.1";
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a form to a backend route, as the app does, and returns the answer. */
    public static JSONObject post(String route, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            // Arguments are read in key/value pairs, and a trailing key without a value is
            // dropped: ("a","1","b") yields a=1. Only values are URL-encoded; keys are sent as
            // given.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            // The route follows a slash, so post("Log", ...) targets the backend URL plus /Log.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend().url() + "/" + route).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Enabling output and writing the form before reading the reply makes this a POST
            // whose body is the form.
            connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole body as one token. An empty body
                // throws NoSuchElementException, which is not caught here.
                return new JSONObject(in.useDelimiter("\\A").next());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a member through the backend's routes (reading the codes it issued) and returns its login answer. */
    public static JSONObject register(String phone, String password) {
        Backend backend = backend();
        try {
            // Fetching this route only makes the backend issue an image code for the phone. Its
            // body is discarded, and the code is read straight from the store below.
            new URL(backend.url() + "/IdentifyingCode/phone/" + phone).openStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // These steps must run in this order, each reading what the previous one stored: image
        // code, then an SMS code requested with it, then Register with that SMS id and code, then
        // Log.
        String imageCode = (String) backend.store.first("imageCode", "phone", phone).get("code");
        String smsId = post("GetCode", "phone", phone, "codes", imageCode, "operating", "注册").optString("yzm_id");
        String smsCode = (String) backend.store.byId("smsCode", smsId).get("code");
        post("Register", "phone", phone, "password", password, "yzm_id", smsId, "code", smsCode);
        return post("Log", "phone", phone, "password", password);
    }

    /** Registers a member and keeps its login in the app, as LoginActivity does. Returns the member id. */
    public static String login(String phone) {
        JSONObject answer = register(phone, "secret1");
        // Stores the timestamp, userid and useradmin from the login answer. Later requests send
        // the stored timestamp as their timestamp parameter.
        new LogInStatus(RuntimeEnvironment.getApplication()).existStatus(answer.optString("timestamp"),
                answer.optString("userid"), answer.optString("useradmin"));
        return answer.optString("userid");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is checked only after idling and testing the condition, so even a zero
        // timeout gives the condition one try. The 20 ms sleep gives network threads time to post
        // their answers.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without checking the condition again and without
                // failing; the flag is restored for the caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits, without handling it, until the backend has served a request and its answer waits on the main thread. */
    public static void answerWaiting(BooleanSupplier served) {
        // Uses a fixed 5-second limit. Each check runs while holding the store's monitor and
        // passes only when the request was served and the main looper still has pending work. That
        // work is left unhandled for the caller to run.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            synchronized (backend().store) {
                if (served.getAsBoolean() && !shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer waits");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Pumps the main looper every 20 ms for the given wall-clock time. Unlike idleUntil it never
     * fails, so callers use it to let delayed work and network answers land before they look.
     */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The next activity the app started, from an activity or from the application context. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An activity started through the application context is recorded on the application's
        // shadow, not the activity's, so that shadow is checked second. Returns null if neither
        // started one.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class is resolved from the component name, so the intent must be explicit; an
            // intent without a component throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and visible. Idling
            // afterwards runs work posted by those callbacks before the caller inspects the
            // activity.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the activity's window into a PNG under target/screens/. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = 1080;
        int height = 1920;
        // Measuring and laying out with EXACTLY specs at a fixed 1080x1920 makes every screenshot
        // the same size, whatever display is emulated.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // The result of mkdirs is ignored, and an existing PNG with the same name is overwritten.
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
