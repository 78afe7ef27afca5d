/*
 * Exercises the driver side after login against a backend started for each test: the networks hub
 * and the three screens it links to, driver profiles, search and the jobs tab. Each scenario
 * starts from home(userId), which stores a seeded user's login and waits for the home feed. open
 * and hubLink click a view, check the intent it started and build that activity from it, because
 * Robolectric records started activities rather than launching them. Since lists fill from replies
 * that arrive later, the row and count helpers poll through waitFor, and results are checked both
 * on screen and in tables of backend.store.
 */
package com.renrenix.xchange.driversxchange;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriversMyNetwork;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.addnetwork.AddNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.mynetwork.MyNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.networkrqsts.NetworkRequestsActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.search.SearchFilterActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerProfileActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register.Register_Driver_Employee;
import com.renrenix.xchange.driversxchange.backend.Backend;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Networks, search and jobs, from the driver's home, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // tall enough to show every seeded job at once
public class NetworkTest {
    /**
     * Kept in a field so that stop can close the backend that start obtained for the same test.
     */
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
        // Each poll moves the main looper forward by 20 ms of virtual time, so delayed posts and
        // frame callbacks run before the condition is read again.
        Ui.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The driver's home, as a login as this seeded user leaves it. */
    private DriverHomeActivity home(String userId) throws Exception {
        // The prefs are written before the activity is built, so the home reads this user's login
        // from its first onCreate.
        Ui.loggedInAs(backend, userId);
        return started();
    }

    /**
     * The home started with the prefs as they are, once the feed it shows first has loaded its posts and
     * suggestions (as a user sees it before switching tabs).
     */
    private static DriverHomeActivity started() throws Exception {
        return Ui.feedLoaded(Robolectric.buildActivity(DriverHomeActivity.class).setup().get());
    }

    /** Clicks the view and starts the activity that the click asked for, which must be of this class. */
    private static <T extends Activity> T open(Activity from, View click, Class<T> type) throws Exception {
        // Performs the click and waits until an activity has been started.
        Intent intent = started(click, from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target is built from the very intent that was started, so extras such as
        // user_toview_id reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The networks hub's link to this screen, clicked, and the screen it opens. */
    private <T extends Activity> T hubLink(String userId, int link, Class<T> type) throws Exception {
        // Each call builds a new home for this user, so a test can move between users, for example
        // sending a request as 1 and then accepting it as 3.
        DriverHomeActivity home = home(userId);
        home.findViewById(R.id.nav_networks).performClick();
        return open(home, home.findViewById(link), type);
    }

    /** The shown row of the list whose text view (id) reads this text. */
    private static View row(RecyclerView list, int id, String text) throws Exception {
        // The match is held in a one-slot array because the lambda can only write through an
        // effectively final reference. Children are read only while the list is shown, so a hidden
        // list never matches. If several rows match, the last one wins.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (text.equals(text(child, id))) found[0] = child;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(Activity activity, String name) throws Exception {
        return row(activity.findViewById(R.id.recyclerView_common), R.id.tv_name, name);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts shown by the list once it shows this many rows. */
    private static List<String> shown(RecyclerView list, int rows) throws Exception {
        // Waits until the adapter count and the number of laid-out children both equal rows
        // exactly, so a list that is still empty, still loading or partly laid out is not read. A
        // list holding more rows than expected never passes.
        waitFor(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getChildCount() == rows);
        return Ui.visibleTexts(list);
    }

    private static void noResult(Activity activity, String title) throws Exception {
        // Waits until the given empty-state title is shown anywhere in the window.
        waitFor(() -> Ui.visibleTexts(activity.getWindow().getDecorView()).contains(title));
    }

    @Test
    public void hubSuggestsOnlyNewDriversAndARequestSentIsAcceptedIntoBothNetworks() throws Exception {
        DriverHomeActivity home = home("1");
        home.findViewById(R.id.nav_networks).performClick();
        // For user 1, the hub's strip lists Imran Khan alone, while Add Network (in the next test)
        // also lists Anil Singh.
        assertEquals(List.of("Imran Khan"), names(home.findViewById(R.id.recyclerView_common_ntwrk), 1));

        AddNetworkActivity add = open(home, home.findViewById(R.id.add_network), AddNetworkActivity.class);
        View imran = row(add, "Imran Khan");
        imran.findViewById(R.id.btn_addnetwork).performClick();
        // The label, spaces included, changes only after the request has been answered.
        waitFor(() -> text(imran, R.id.btn_addnetwork).equals(" REQUEST SENT "));

        // As user 3 (Imran Khan), the request from Ramesh Kumar (user 1) is listed; accepting it
        // relabels its row.
        NetworkRequestsActivity requests = hubLink("3", R.id.network_request, NetworkRequestsActivity.class);
        View ramesh = row(requests, "Ramesh Kumar");
        ramesh.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> text(ramesh, R.id.btn_dummy).equals("Added to Network"));

        assertEquals(List.of("Ramesh Kumar"), names(hubLink("3", R.id.my_network, MyNetworkActivity.class), 1));
        // Both sides now hold the friendship: user 3 sees only Ramesh, and user 1 sees the friend
        // Suresh Yadav followed by Imran.
        assertEquals(List.of("Suresh Yadav", "Imran Khan"), names(hubLink("1", R.id.my_network, MyNetworkActivity.class), 2));
    }

    private static List<String> names(Activity activity, int rows) throws Exception {
        return names(activity.findViewById(R.id.recyclerView_common), rows);
    }

    private static List<String> names(RecyclerView list, int rows) throws Exception {
        // Waits for exactly rows rows, then reads tv_name from the first rows children in layout
        // order.
        shown(list, rows);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows; i++) names.add(text(list.getChildAt(i), R.id.tv_name));
        return names;
    }

    @Test
    public void declinedRequestAndRemovedSuggestionLeaveTheirLists() throws Exception {
        NetworkRequestsActivity requests = hubLink("1", R.id.network_request, NetworkRequestsActivity.class);
        View anil = row(requests, "Anil Singh");
        anil.findViewById(R.id.btn_reject).performClick();
        waitFor(() -> text(anil, R.id.btn_dummy).equals("Request Cancelled"));
        // Declining Anil's request deletes the only requests row, so a reopened requests screen
        // shows its empty-state title.
        assertTrue(backend.store.table("requests").isEmpty());
        noResult(hubLink("1", R.id.network_request, NetworkRequestsActivity.class), "No Network Request here");

        AddNetworkActivity add = hubLink("1", R.id.add_network, AddNetworkActivity.class);
        assertEquals(List.of("Imran Khan", "Anil Singh"), names(add, 2));
        View imran = row(add, "Imran Khan");
        imran.findViewById(R.id.btn_removenetwork).performClick();
        waitFor(() -> text(imran, R.id.btn_dummy).equals(" Suggestion Removed "));
        // The removal is kept by the server: a newly opened Add Network lists Anil alone.
        assertEquals(List.of("Anil Singh"), names(hubLink("1", R.id.add_network, AddNetworkActivity.class), 1));
    }

    @Test
    public void rowsReboundWhileScrollingKeepTheirOwnRequestState() throws Exception {
        // Forty more drivers make the list longer than the screen, even at h1500dp, so rows are
        // reused while scrolling.
        for (int i = 0; i < 40; i++) backend.store.insert("users", Map.of("ACCOUNT_TYPE", "DRIVER", "NAME", "Driver " + i));
        AddNetworkActivity add = hubLink("1", R.id.add_network, AddNetworkActivity.class);
        Button imran = row(add, "Imran Khan").findViewById(R.id.btn_addnetwork);
        imran.performClick();
        // Waits until the request to user 3 is stored, so each row's state is settled before the
        // scroll begins.
        waitFor(() -> !backend.store.where("requests", r -> r.get("TO_ID").equals("3")).isEmpty());
        Ui.scrollThrough(add.findViewById(R.id.recyclerView_common), row -> {
            boolean sent = text(row, R.id.tv_name).equals("Imran Khan");
            // Every row checked must show the state of its own driver: only Imran's reads "
            // REQUEST SENT ", is disabled and has a plain colour background, and all others can
            // still send.
            assertEquals(sent ? " REQUEST SENT " : " Send Request ", text(row, R.id.btn_addnetwork));
            assertEquals(!sent, row.findViewById(R.id.btn_addnetwork).isEnabled());
            assertEquals(sent, row.findViewById(R.id.btn_addnetwork).getBackground() instanceof android.graphics.drawable.ColorDrawable);
        });
        assertEquals(" REQUEST SENT ", text(row(add, "Imran Khan"), R.id.btn_addnetwork));
    }

    @Test
    public void suggestionsReboundWhileScrollingTheStripKeepTheirOwnRequestState() throws Exception {
        // Twenty more drivers make the horizontal strip scroll, so its cards are reused as well.
        for (int i = 0; i < 20; i++) backend.store.insert("users", Map.of("ACCOUNT_TYPE", "DRIVER", "NAME", "Driver " + i));
        DriverHomeActivity home = home("1");
        home.findViewById(R.id.nav_networks).performClick();
        RecyclerView strip = home.findViewById(R.id.recyclerView_common_ntwrk);
        row(strip, R.id.tv_name, "Imran Khan").findViewById(R.id.btn_addnetwork).performClick();
        waitFor(() -> !backend.store.where("requests", r -> r.get("TO_ID").equals("3")).isEmpty());
        Ui.scrollThrough(strip, row -> {
            boolean sent = text(row, R.id.tv_name).equals("Imran Khan");
            assertEquals(!sent, text(row, R.id.btn_addnetwork).equals(" Send Request "));
            assertEquals(!sent, row.findViewById(R.id.btn_addnetwork).isEnabled());
        });
        // On the strip, a sent request reads "Requested", not the " REQUEST SENT " label used by
        // Add Network.
        assertEquals("Requested", text(row(strip, R.id.tv_name, "Imran Khan"), R.id.btn_addnetwork));
    }

    @Test
    public void suggestionTappedOnTheHubAfterAddNetworkReloadedGoesToTheDriverShown() throws Exception {
        // Three extra drivers are added so that Add Network shows three rows after the request
        // below.
        for (int i = 0; i < 3; i++) backend.store.insert("users", Map.of("ACCOUNT_TYPE", "DRIVER", "NAME", "Driver " + i));
        Ui.loggedInAs(backend, "1");
        ActivityController<DriverHomeActivity> controller = Robolectric.buildActivity(DriverHomeActivity.class).setup();
        DriverHomeActivity home = Ui.feedLoaded(controller.get());
        home.findViewById(R.id.nav_networks).performClick();
        RecyclerView strip = home.findViewById(R.id.recyclerView_common_ntwrk);
        row(strip, R.id.tv_name, "Imran Khan");
        controller.pause(); // Add Network is opened, a request sent from it, and it is opened again
        row(open(home, home.findViewById(R.id.add_network), AddNetworkActivity.class), "Imran Khan").findViewById(R.id.btn_addnetwork).performClick();
        // The seeded request plus the one just sent make two rows.
        waitFor(() -> backend.store.table("requests").size() == 2);
        // Waiting for the reopened Add Network to show its three rows ensures that reload has
        // finished before the home resumes.
        names(open(home, home.findViewById(R.id.add_network), AddNetworkActivity.class), 3);
        controller.resume();
        Ui.settle();
        View shown = strip.getChildAt(0);
        // Taps the first card shown after resume, which makes a third request.
        shown.findViewById(R.id.btn_addnetwork).performClick();
        waitFor(() -> backend.store.table("requests").size() == 3);
        // The newest request must go to the driver whose name is on the tapped card, so the
        // strip's data and what it shows stay in step after Add Network reloaded.
        assertEquals(text(shown, R.id.tv_name), backend.store.user(backend.store.table("requests").get(2).get("TO_ID")).get("NAME"));
    }

    /** Taps the row's report icon, then submits the dialog with this reason; returns the dialog. */
    private static android.app.Dialog report(View row, String reason) throws Exception {
        row.findViewById(R.id.img_report_profile).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().getAttributes().token != null); // on the screen's window: a device refuses a dialog without one
        ((EditText) dialog.findViewById(R.id.et_reason_reporting)).setText(reason);
        dialog.findViewById(R.id.btn_submit).performClick();
        return dialog;
    }

    @Test
    public void reportsFromTheFourNetworkCardsAreStored() throws Exception {
        DriverHomeActivity home = home("1");
        home.findViewById(R.id.nav_networks).performClick();
        // An empty reason sets the "Enter a Reason" error and leaves the dialog open; typing a
        // reason and submitting again closes it.
        android.app.Dialog dialog = report(row(home.findViewById(R.id.recyclerView_common_ntwrk), R.id.tv_name, "Imran Khan"), "");
        assertEquals("Enter a Reason", ((EditText) dialog.findViewById(R.id.et_reason_reporting)).getError().toString());
        ((EditText) dialog.findViewById(R.id.et_reason_reporting)).setText("Fake profile");
        dialog.findViewById(R.id.btn_submit).performClick();
        waitForDismissal(dialog);

        waitForDismissal(report(row(hubLink("1", R.id.add_network, AddNetworkActivity.class), "Imran Khan"), "Rude"));
        waitForDismissal(report(row(hubLink("1", R.id.my_network, MyNetworkActivity.class), "Suresh Yadav"), "Spam"));
        waitForDismissal(report(row(hubLink("1", R.id.network_request, NetworkRequestsActivity.class), "Anil Singh"), "Fake"));
        List<String> stored = new ArrayList<>();
        // Each stored report becomes "TARGET_ID USER_ID COMMENT"; the expected order follows the
        // order of submission: Imran (3) twice, then Suresh (2) and Anil (4), all from user 1.
        for (Map<String, String> r : backend.store.table("reports")) stored.add(r.get("TARGET_ID") + " " + r.get("USER_ID") + " " + r.get("COMMENT"));
        assertEquals(List.of("3 1 Fake profile", "3 1 Rude", "2 1 Spam", "4 1 Fake"), stored);
    }

    private static void waitForDismissal(android.app.Dialog dialog) throws Exception {
        waitFor(() -> !dialog.isShowing());
    }

    /** The shown view below root whose text is this one. */
    private static View shownWithText(View root, String text) {
        // Skips a view that is not shown along with all of its children, and returns the first
        // match found depth first.
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = shownWithText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the shown button with this text on the profile, then Yes in the dialog it asks with. */
    private static void confirm(DriverViewProfile profile, String button) throws Exception {
        View root = profile.getWindow().getDecorView();
        // The profile fills in its buttons after a reply, so the test waits for the label first;
        // the latest dialog is taken to be the AlertDialog that the click opened.
        waitFor(() -> shownWithText(root, button) != null);
        shownWithText(root, button).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void secondReportIconOpensItsMenuFirstAndLeavingTheHubBeforeItsReplyKeepsTheAppRunning() throws Exception {
        DriverHomeActivity home = home("1");
        // Puts DriversMyNetwork into the home's container directly, so its report icon can be
        // tapped; the tap must first show a popup menu.
        DriverHomeActivity.switchTo(home.getSupportFragmentManager(), R.id.container_main, new DriversMyNetwork());
        home.findViewById(R.id.report111).performClick();
        assertTrue(shadowOf(ShadowPopupMenu.getLatestPopupMenu()).isShowing());

        // With the backend closed, the hub's request fails. Leaving for the welcome tab before
        // that failure arrives and then settling must throw nothing.
        backend.close(); // no connection: the hub's request fails
        home.findViewById(R.id.nav_networks).performClick();
        home.findViewById(R.id.nav_welcome).performClick();
        Ui.settle();
    }

    @Test
    public void requestSentFromAddNetworkIsCancelledFromTheProfileItsRowOpens() throws Exception {
        AddNetworkActivity add = hubLink("1", R.id.add_network, AddNetworkActivity.class);
        View imran = row(add, "Imran Khan");
        imran.findViewById(R.id.btn_addnetwork).performClick();
        waitFor(() -> text(imran, R.id.btn_addnetwork).equals(" REQUEST SENT "));
        DriverViewProfile profile = open(add, imran.findViewById(R.id.ll_item), DriverViewProfile.class);
        // Confirming "Cancel Request" deletes the request to user 3, and the profile's button
        // turns back to "Send Request".
        confirm(profile, "Cancel Request");
        waitFor(() -> shownWithText(profile.getWindow().getDecorView(), "Send Request") != null);
        assertTrue(backend.store.where("requests", r -> r.get("TO_ID").equals("3")).isEmpty());
    }

    @Test
    public void unfriendFromTheProfileOpenedFromMyNetworkTakesBothOut() throws Exception {
        MyNetworkActivity mine = hubLink("1", R.id.my_network, MyNetworkActivity.class);
        confirm(open(mine, row(mine, "Suresh Yadav").findViewById(R.id.ll_item), DriverViewProfile.class), "Unfriend");
        // Unfriending deletes the only friends row, so both user 1 and user 2 see the empty My
        // Network.
        waitFor(() -> backend.store.table("friends").isEmpty());
        noResult(hubLink("1", R.id.my_network, MyNetworkActivity.class), "No Network here");
        noResult(hubLink("2", R.id.my_network, MyNetworkActivity.class), "No Network here");
    }

    @Test
    public void removalsOnTheProfileEndTheFriendshipAndARequestReceived() throws Exception {
        MyNetworkActivity mine = hubLink("1", R.id.my_network, MyNetworkActivity.class);
        // On a friend's profile, confirming "In Your Network" also ends the friendship.
        confirm(open(mine, row(mine, "Suresh Yadav").findViewById(R.id.ll_item), DriverViewProfile.class), "In Your Network");
        waitFor(() -> backend.store.table("friends").isEmpty());

        NetworkRequestsActivity requests = hubLink("1", R.id.network_request, NetworkRequestsActivity.class);
        DriverViewProfile anil = open(requests, row(requests, "Anil Singh").findViewById(R.id.ll_item), DriverViewProfile.class);
        // On the profile of a driver who sent a request, "Remove" deletes that request; "Send
        // Request" then stores a new one from user 1.
        confirm(anil, "Remove");
        waitFor(() -> backend.store.table("requests").isEmpty() && shownWithText(anil.getWindow().getDecorView(), "Send Request") != null);
        shownWithText(anil.getWindow().getDecorView(), "Send Request").performClick();
        waitFor(() -> backend.store.find("requests", "FROM_ID", "1") != null);
    }

    @Test
    public void searchOpensTheProfileOfADriverAndOfAnEmployerAndShowsWhenNothingMatches() throws Exception {
        DriverHomeActivity home = home("1");
        SearchFilterActivity search = open(home, home.findViewById(R.id.nav_search), SearchFilterActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView_common);
        EditText keyword = search.findViewById(R.id.et_search);

        keyword.setText("imran");
        // Search runs as the keyword changes, with no search button; the single row's texts
        // include "Imran Khan", "12" and "HMV".
        assertTrue(shown(list, 1).containsAll(List.of("Imran Khan", "12", "HMV")));
        Intent profile = started(row(list, R.id.tv_name, "Imran Khan").findViewById(R.id.ll_item), search);
        assertEquals(DriverViewProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("user_toview_id"));

        keyword.setText("sh");
        // "sh" matches two drivers; checking the employer option runs the search again without
        // retyping and lists one employer.
        assertEquals(List.of("Ramesh Kumar", "Suresh Yadav"), names(search, 2));
        ((RadioButton) search.findViewById(R.id.rb_employer)).setChecked(true);
        assertEquals(List.of("Sharma Logistics"), names(search, 1));

        keyword.setText("Bengal");
        // shown returns every text in the list, and the first one is the employer's name.
        assertEquals(List.of("Bengal Cabs"), shown(list, 1).subList(0, 1));
        profile = started(row(list, R.id.tv_name, "Bengal Cabs").findViewById(R.id.ll_item), search);
        assertEquals(EmployerProfileActivity.class.getName(), profile.getComponent().getClassName());
        // An employer row opens EmployerProfileActivity rather than DriverViewProfile, and passes
        // id 6 in the same extra.
        assertEquals("6", profile.getStringExtra("user_toview_id"));

        keyword.setText("nobody here");
        noResult(search, "Oops!! No Result Found :(");
        // When nothing matches, the empty-state title is shown and the list is hidden.
        assertFalse(list.isShown());
    }

    /** Clicks the view and returns the intent of the activity it started. */
    private static Intent started(View click, Activity from) throws Exception {
        click.performClick();
        // peekNextStartedActivity is polled because it does not take the intent;
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The home with its jobs tab clicked. */
    private static DriverHomeActivity jobs(DriverHomeActivity home) throws Exception {
        home.findViewById(R.id.nav_jobs).performClick();
        return home;
    }

    private static List<String> jobTitles(DriverHomeActivity home, int rows) throws Exception {
        RecyclerView list = home.findViewById(R.id.recyclerView_common);
        // Waits for exactly rows rows before reading each row's job title in layout order.
        shown(list, rows);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows; i++) titles.add(text(list.getChildAt(i), R.id.tv_job_title));
        return titles;
    }

    private static void tapCategory(DriverHomeActivity home, String title) throws Exception {
        row(home.findViewById(R.id.recycler_grid), R.id.title, title).performClick();
    }

    @Test
    public void jobsFilterByThePickedCategories() throws Exception {
        DriverHomeActivity home = jobs(home("1"));
        // With no category picked, all four seeded jobs are listed.
        assertEquals(List.of("Staff bus driver", "Airport cab driver", "Personal driver in South Delhi",
                "Truck driver for Delhi-Jaipur route"), jobTitles(home, 4));
        tapCategory(home, "Cab Driver");
        assertEquals(List.of("Airport cab driver"), jobTitles(home, 1));
        // Picked categories add up: Cab and Truck together list both matching jobs.
        tapCategory(home, "Truck Driver");
        assertEquals(List.of("Airport cab driver", "Truck driver for Delhi-Jaipur route"), jobTitles(home, 2));
        tapCategory(home, "Cab Driver");
        // Tapping each picked category again removes it, and all four jobs return.
        tapCategory(home, "Truck Driver");
        assertEquals(4, jobTitles(home, 4).size());
    }

    @Test
    public void jobRequestIsStoredAndAGuestIsSentToRegister() throws Exception {
        DriverHomeActivity home = jobs(home("2"));
        Button apply = row(home.findViewById(R.id.recyclerView_common), R.id.tv_job_title, "Airport cab driver")
                .findViewById(R.id.button_apply_job);
        apply.performClick();
        // The label changes as soon as the button is tapped, before the reply; the toast then
        // waits for the server.
        assertEquals("Applied", apply.getText().toString());
        waitFor(() -> "Job request sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store.where("job_requests", r -> r.get("JOB_ID").equals("3") && r.get("USER_ID").equals("2")).size());
        SearchFilterActivity search = open(home, home.findViewById(R.id.nav_search), SearchFilterActivity.class);
        ((RadioButton) search.findViewById(R.id.rb_employer)).setChecked(true);
        ((EditText) search.findViewById(R.id.et_search)).setText("Bengal");
        EmployerProfileActivity employer = open(search, row(search, "Bengal Cabs").findViewById(R.id.ll_item), EmployerProfileActivity.class);
        // The employer's profile counts the stored request among its applied jobs.
        waitFor(() -> text(employer.getWindow().getDecorView(), R.id.tv_jobs_applied).equals("1"));

        // commit writes synchronously, so the home built next reads the guest id.
        Ui.prefs().edit().putString("USER_ID", "X").commit(); // a guest, as a login with a new number leaves it
        home = jobs(started());
        Intent register = started(row(home.findViewById(R.id.recyclerView_common), R.id.tv_job_title, "Staff bus driver")
                .findViewById(R.id.button_apply_job), home);
        assertEquals(Register_Driver_Employee.class.getName(), register.getComponent().getClassName());
        assertEquals("Driver", register.getStringExtra("Type"));
        assertEquals("Register yourself to proceed", ShadowToast.getTextOfLatestToast());
        // The guest is sent to register as a driver, and no second job request is stored.
        assertEquals(1, backend.store.table("job_requests").size());
    }

    @Test
    public void applyButtonOfARowReusedWhileScrollingKeepsItsOwnJobsState() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Thirty more jobs make the jobs list long enough to reuse rows while scrolling.
            backend.store.insert("jobs", Map.of("EMPLOYER_ID", "5", "TITLE", "Job " + i, "CONTENT", "More work", "CATEGORY_IDS", "1",
                    "DATE_ADDED", "2026-11-01 10:00:00"));
        }
        DriverHomeActivity home = jobs(home("1"));
        RecyclerView list = home.findViewById(R.id.recyclerView_common);
        Button apply = row(list, R.id.tv_job_title, "Staff bus driver").findViewById(R.id.button_apply_job);
        apply.performClick();
        waitFor(() -> backend.store.table("job_requests").size() == 1);
        // The button is disabled once the request is stored.
        assertFalse(apply.isEnabled());
        Ui.scrollThrough(list, row -> {
            boolean applied = text(row, R.id.tv_job_title).equals("Staff bus driver");
            assertEquals(applied ? "Applied" : "Send job request", text(row, R.id.button_apply_job));
            assertEquals(!applied, row.findViewById(R.id.button_apply_job).isEnabled());
        });
    }

    @Test
    public void jobsThatFailToLoadShowTheNoResultPanelAndAScreenLeftBeforeTheFailureIsNotTold() throws Exception {
        backend.route("getjobs", r -> { throw new IllegalStateException("down"); }); // a reply of status 500
        DriverHomeActivity home = jobs(home("1"));
        noResult(home, "No Jobs Available for the selection:(");
        // After the failure, the progress panel is hidden as well.
        assertFalse(home.findViewById(R.id.ll_progress).isShown());

        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1), reply = new java.util.concurrent.CountDownLatch(1);
        // The handler counts down asked and then blocks until reply is counted down, so getjobs
        // stays unanswered while the test leaves the jobs tab.
        backend.route("getjobs", r -> { asked.countDown(); reply.await(); throw new IllegalStateException("down"); });
        jobs(home);
        waitFor(() -> asked.getCount() == 0);
        home.findViewById(R.id.nav_home).performClick();
        // The failure is released only after the home tab is shown, so it arrives for a jobs view
        // that is no longer on screen; the test passes if nothing throws.
        reply.countDown();
        Ui.feedLoaded(home); // its requests are served after the failing one
        Ui.settle();
    }

    @Test
    public void jobReportIsStored() throws Exception {
        DriverHomeActivity home = jobs(home("1"));
        row(home.findViewById(R.id.recyclerView_common), R.id.tv_job_title, "Personal driver in South Delhi")
                .findViewById(R.id.reportjob).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Calls the menu's listener with its first item, as tapping that item would.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        TextView option = ShadowDialog.getLatestDialog().findViewById(R.id.tv_illigal_post);
        option.performClick();
        waitFor(() -> !backend.store.table("reports").isEmpty());
        Map<String, String> report = backend.store.table("reports").get(0);
        // The stored row records the kind "job", job 2, user 1, the reason "wrong information" and
        // the text of the option tapped as its comment.
        assertEquals(List.of("job", "2", "1", "wrong information", option.getText().toString()),
                List.of(report.get("KIND"), report.get("TARGET_ID"), report.get("USER_ID"), report.get("REASON"), report.get("COMMENT")));
    }
}
