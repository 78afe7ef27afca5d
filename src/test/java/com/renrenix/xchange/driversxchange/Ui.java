package com.renrenix.xchange.driversxchange;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.backend.Backend;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the Robolectric tests and LaunchApp. */
public final class Ui {
    private Ui() {}

    /** Starts the backend replacement on a free port of this machine and points the app at it. */
    public static Backend backend() throws Exception {
        Backend backend = new Backend(0);
        Utils.base_url = backend.url();
        Utils.translate_url = backend.url();
        Utils.pincode_url = backend.url() + "api/pincode/";
        com.renrenix.xchange.driversxchange.DriverSection.utils.firebase.Utils.base_url = backend.url();
        return backend;
    }

    /** The preferences that a login as this seeded user leaves, as NwLoginActivity writes them. */
    public static SharedPreferences loggedInAs(Backend backend, String userId) {
        Map<String, String> user = backend.store.user(userId);
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : new String[] {"ID", "ACCOUNT_TYPE", "NAME", "PHONE", "EMAIL", "DOB", "ADDRESS", "IMAGE_PATH"}) {
            editor.putString(key, user.getOrDefault(key, ""));
        }
        editor.putString("USER_ID", userId).putString("translate_key", "english").putBoolean("loggedIn", true).commit();
        return prefs();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the condition holds. Work done on other threads (OkHttp, Picasso)
     * posts its results to the main looper, which in Robolectric's PAUSED looper mode runs only
     * when the test idles it.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the driver home's feed, which it shows first, has loaded its posts and suggestions, as a
     * user sees it before switching tabs (a reply that comes after the switch finds no view).
     */
    public static <T extends Activity> T feedLoaded(T home) throws InterruptedException {
        View feedLoading = home.findViewById(R.id.ll_progress);
        View suggestions = home.findViewById(R.id.ll_suggested_ntwrk);
        RecyclerView strip = home.findViewById(R.id.recyclerView_common_ntwrk);
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return feedLoading.getVisibility() != View.VISIBLE && (strip.getAdapter() != null || !suggestions.isShown());
        });
        return home;
    }

    /** Lets posted and delayed work run for a while (looper time and real time). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    /**
     * Scrolls the list a quarter of its height (or width, for the suggestions strip, which starts at its
     * right end) at a time to its end, then back to its start, checking the shown rows at each step.
     */
    public static void scrollThrough(RecyclerView list, Consumer<View> check) {
        boolean across = list.getLayoutManager().canScrollHorizontally();
        for (int direction : across ? new int[] {-1, 1} : new int[] {1, -1}) {
            while (across ? list.canScrollHorizontally(direction) : list.canScrollVertically(direction)) {
                list.scrollBy(across ? direction * list.getWidth() / 4 : 0, across ? 0 : direction * list.getHeight() / 4);
                shadowOf(getMainLooper()).idle();
                for (int i = 0; i < list.getChildCount(); i++) check.accept(list.getChildAt(i));
            }
        }
    }

    /** Texts of all shown TextViews (buttons included), depth first. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
