package com.renrenix.xchange.driversxchange;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.addnetwork.AddNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.mynetwork.MyNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.networkrqsts.NetworkRequestsActivity;
import com.renrenix.xchange.driversxchange.backend.Backend;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Networks, search and jobs, from the driver's home, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Ui.backend();
    }

    @After
    public void stop() {
        backend.close();
    }

    /** Waits, letting frames and posted work run, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Ui.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The home of this seeded user, with the given tab clicked. */
    private DriverHomeActivity home(String userId, int tab) throws Exception {
        Ui.loggedInAs(backend, userId);
        DriverHomeActivity home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
        home.findViewById(tab).performClick();
        return home;
    }

    /** Clicks the view and starts the activity that the click asked for, which must be of this class. */
    private static <T extends Activity> T open(Activity from, View click, Class<T> type) throws Exception {
        click.performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown row of the list whose tv_name reads this name. */
    private static View row(RecyclerView list, String name) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (list.isShown() && name.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) {
                    found[0] = child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> names(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView_common);
        waitFor(() -> list.isShown() && list.getChildCount() > 0);
        return Ui.visibleTexts(list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void requestSentFromAddNetworkIsAcceptedAndBothAreInEachOthersNetwork() throws Exception {
        DriverHomeActivity home = home("1", R.id.nav_networks);
        AddNetworkActivity add = open(home, home.findViewById(R.id.add_network), AddNetworkActivity.class);
        View imran = row(add.findViewById(R.id.recyclerView_common), "Imran Khan");
        imran.findViewById(R.id.btn_addnetwork).performClick();
        waitFor(() -> text(imran, R.id.btn_addnetwork).equals(" REQUEST SENT "));

        home = home("3", R.id.nav_networks);
        NetworkRequestsActivity requests = open(home, home.findViewById(R.id.network_request), NetworkRequestsActivity.class);
        View ramesh = row(requests.findViewById(R.id.recyclerView_common), "Ramesh Kumar");
        ramesh.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> text(ramesh, R.id.btn_dummy).equals("Added to Network"));

        MyNetworkActivity mine = open(home, home.findViewById(R.id.my_network), MyNetworkActivity.class);
        assertTrue(names(mine).contains("Ramesh Kumar"));
        home = home("1", R.id.nav_networks);
        mine = open(home, home.findViewById(R.id.my_network), MyNetworkActivity.class);
        assertTrue(names(mine).containsAll(List.of("Imran Khan", "Suresh Yadav")));
    }
}
