package com.mh.composition;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: start the app, wait for the local backend's answers, click list rows, and talk to
 * the backend with the master key (from loopback) to check or change what is stored there.
 */
public final class TestSupport {
    static final String SERVER = System.getProperty("parse.server", "http://127.0.0.1:1337/parse");
    static final String MASTER_KEY = System.getProperty("parse.masterKey", "composition-master-key");

    private TestSupport() {
    }

    /** Runs the main looper, with short sleeps for the backend, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    static MainActivity last;
    static ActivityController<MainActivity> controller;

    /** Starts MainActivity; the previous test's one, never destroyed, stops taking events. */
    public static MainActivity startMain() {
        if (last != null && EventBus.getDefault().isRegistered(last)) {
            EventBus.getDefault().unregister(last);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        last = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    /** Re-creates the last started MainActivity, its fragments restored, as after a rotation. */
    public static MainActivity recreate() {
        last = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    /** The screen on top (a started screen, else the shown tab), once it is of the given class. */
    public static <T extends SupportFragment> T top(final MainActivity activity, final Class<T> type) {
        waitFor(() -> type.isInstance(activity.getTopFragment()));
        return type.cast(activity.getTopFragment());
    }

    /** The first view with this id under root, once it exists and is shown. */
    public static <T extends View> T find(final View root, final int id) {
        waitFor(() -> root.findViewById(id) != null && root.findViewById(id).isShown());
        return root.findViewById(id);
    }

    /** Whether a shown view under root has exactly this text. */
    public static boolean shows(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds at least count rows (header included), then lays it out. */
    public static RecyclerView rows(View root, int id, final int count) {
        final RecyclerView list = find(root, id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Lays the view out again at its size now, without running the looper. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public static void click(RecyclerView list, int adapterPosition) {
        list.scrollToPosition(adapterPosition);
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        list.findViewHolderForAdapterPosition(adapterPosition).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Action {
        void run() throws Exception;
    }

    /**
     * Runs body with the public permission for one operation on a class opened or closed on the
     * server, then puts the class's stored permissions back.
     */
    public static void withPermission(String className, String operation, boolean open, Action body)
            throws Exception {
        String path = "/schemas/" + className;
        JSONObject clp = new JSONObject(rest("GET", path, null)).getJSONObject("classLevelPermissions");
        String saved = "{\"classLevelPermissions\":" + clp + "}";
        clp.put(operation, open ? new JSONObject().put("*", true) : new JSONObject());
        rest("PUT", path, "{\"classLevelPermissions\":" + clp + "}");
        try {
            body.run();
        } finally {
            rest("PUT", path, saved);
        }
    }

    /** A REST call to the backend with the master key; returns the response body. */
    public static String rest(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "composition");
        connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        connection.setRequestProperty("Content-Type", "application/json");
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }
}
