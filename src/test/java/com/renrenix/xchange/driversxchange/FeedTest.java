/*
 * Drives the driver's home screen under Robolectric against a Backend from Ui.backend(), opened
 * before each test and closed after it. Most tests log in as seeded user "1" through home(), which
 * waits until the feed has an adapter and laid-out rows. The tests then click views and use
 * Ui.idleUntil to wait for the asynchronous replies before checking rows, toasts, started intents
 * and the rows in backend.store. The row, text and started helpers find a feed row by its visible
 * text, read a TextView and check the next started activity, and comments() opens CommentsActivity
 * from a feed row.
 */
package com.renrenix.xchange.driversxchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.renrenix.xchange.driversxchange.DriverSection.main.common.Report_post;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverAddPost;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverJobCategorySelectionFragment;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverWelcomeFragment;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.Drivers_Home_for_Networks;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.comments.CommentsActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.profile.DriverSeeDriverProfileFrag;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.search.SearchFilterActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register.Register_Driver_Employee;
import com.renrenix.xchange.driversxchange.backend.Backend;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's home, its bar, the feed, new posts, reports, translation and comments, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Each test gets its own instance, because start() replaces it. Tests read and insert rows
     * through backend.store, and closing it cuts the app off from its replies, which the failed
     * comment send relies on.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each test sees the same seeded store and no rows left over
        // from another test.
        backend = Ui.backend();
    }

    @After
    public void stop() {
        // Closes the backend after every test, so no connection outlives its test.
        backend.close();
    }

    /** The home as a seeded driver's login leaves it, once the feed has its rows. */
    private DriverHomeActivity home(String userId) throws Exception {
        // The login is stored before the activity is built, so it is already in place when setup()
        // creates the home.
        Ui.loggedInAs(backend, userId);
        DriverHomeActivity home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
        // Both conditions are needed: the adapter is only set once the feed reply arrives, and
        // row() can only search children that have been laid out.
        Ui.idleUntil(() -> feed(home).getAdapter() != null && feed(home).getChildCount() > 0);
        return home;
    }

    private static RecyclerView feed(Activity home) {
        // The profile tab's list and the comments screen's list use this same id, so after a tab
        // switch this returns whichever list is now attached.
        return home.findViewById(R.id.recyclerView_common);
    }

    /** The shown feed row of the post with this text. */
    private static View row(Activity home, String text) {
        RecyclerView list = feed(home);
        // Only laid-out children are searched, not every adapter item, so a post that is scrolled
        // out of view is not found; the error then lists the texts that are visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + Ui.visibleTexts(list));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity, Class<?> expected) {
        // Robolectric's getNextStartedActivity consumes the intent, so a second call returns the
        // following start or null, which the guest test relies on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * SURESH_POST is the friend's post (driver 2, feed ID 2 in the likes and reports rows), and
     * RAMESH_POST is driver 1's own post.
     */
    private static final String SURESH_POST = "Looking for a cab job in Kolkata, any leads?";
    private static final String RAMESH_POST = "Reached Jaipur safely, the new highway is smooth.";

    @Test
    public void barSwitchesTheContainerAndOpensSearch() throws Exception {
        DriverHomeActivity home = home("1");
        ViewGroup container = home.findViewById(R.id.container_main);
        // Map.of gives the expected fragment class for each tab id, but it has no order; the array
        // below fixes the click order.
        Map<Integer, Class<? extends Fragment>> tabs = Map.of(R.id.nav_jobs, DriverJobCategorySelectionFragment.class,
                R.id.nav_networks, Drivers_Home_for_Networks.class, R.id.nav_welcome, DriverWelcomeFragment.class,
                R.id.nav_profile, DriverSeeDriverProfileFrag.class, R.id.nav_home, Driver_Explore_Add_Posts.class);
        // The last click is nav_home, so the loop ends back on the feed, and each tab is checked
        // right after its own click.
        for (int tab : new int[] {R.id.nav_jobs, R.id.nav_networks, R.id.nav_welcome, R.id.nav_profile, R.id.nav_home}) {
            home.findViewById(tab).performClick();
            Ui.settle();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_main);
            assertEquals(tabs.get(tab), shown.getClass());
            // only the new screen's views are attached, so the lookups through the activity find its own
            assertEquals(1, container.getChildCount());
            // The one attached child is the shown fragment's own root view, not a view left behind
            // by the previous tab.
            assertEquals(shown.getView(), container.getChildAt(0));
        }
        // The search item starts an activity instead of swapping the container.
        home.findViewById(R.id.nav_search).performClick();
        started(home, SearchFilterActivity.class);
    }

    @Test
    public void feedListsTheNetworksPostsNewestFirst() throws Exception {
        DriverHomeActivity home = home("1");
        RecyclerView list = feed(home);
        // driver 1's own post and his friend's (driver 2), not those of drivers 3 and 4
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: the friend's post is at position 0 and driver 1's own post is at position
        // 1.
        assertEquals(SURESH_POST, text(list.getChildAt(0), R.id.tv_post_txt));
        assertEquals("Suresh Yadav", text(list.getChildAt(0), R.id.tv_owner_name));
        View own = list.getChildAt(1);
        assertEquals(RAMESH_POST, text(own, R.id.tv_post_txt));
        // The seeded data gives the own post one like and one comment, and the rows show these
        // totals as text.
        assertEquals("1", text(own, R.id.tv_count_likes));
        assertEquals("1", text(own, R.id.tv_count_comments));
    }

    @Test
    public void feedOpensAtItsTop() throws Exception {
        // the VideoView of each row takes focus when made; the feed's scroll view must not scroll to it
        DriverHomeActivity home = home("1");
        // The scroll position is read on the root view of the fragment in the container, which
        // holds the feed's scroll view.
        assertEquals(0, home.getSupportFragmentManager().findFragmentById(R.id.container_main).getView().getScrollY());
    }

    @Test
    public void likeThenDislikeChangeTheTotals() throws Exception {
        DriverHomeActivity home = home("1");
        View post = row(home, SURESH_POST);
        // A like on the friend's post raises its like total from 0 to 1, and the dislike total
        // stays at 0.
        post.findViewById(R.id.like).performClick();
        Ui.idleUntil(() -> text(post, R.id.tv_count_likes).equals("1"));
        assertEquals("0", text(post, R.id.tv_count_dislikes));
        // The dislike replaces the like: the like total falls back to 0 while the dislike total
        // becomes 1.
        post.findViewById(R.id.dislike).performClick();
        Ui.idleUntil(() -> text(post, R.id.tv_count_dislikes).equals("1"));
        assertEquals("0", text(post, R.id.tv_count_likes));
        // After both clicks the store holds exactly one row for feed 2, of type dislike for user
        // 1, so switching leaves no like row behind.
        assertEquals(List.of(Map.of("ID", "2", "FEED_ID", "2", "USER_ID", "1", "TYPE", "dislike")),
                backend.store.where("likes", l -> "2".equals(l.get("FEED_ID"))));
    }

    @Test
    public void reportOfAPostIsStored() throws Exception {
        DriverHomeActivity home = home("1");
        // A row's report button opens a dialog, which ShadowDialog returns as the latest one.
        row(home, SURESH_POST).findViewById(R.id.report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.et_reason_reporting)).setText("Not a real job post");
        // Spinner position 2 is stored as REASON "Fake", and the typed text goes to COMMENT.
        dialog.findViewById(R.id.btn_submit).performClick();
        Ui.idleUntil(() -> !dialog.isShowing());
        assertEquals("Thanks for reporting, we will look into it", ShadowToast.getTextOfLatestToast());
        // The only row in the table is kind "post", and its TARGET_ID is the reported post's ID
        // "2".
        assertEquals(List.of(Map.of("ID", "1", "KIND", "post", "TARGET_ID", "2", "USER_ID", "1", "REASON", "Fake",
                "COMMENT", "Not a real job post")), backend.store.table("reports"));
    }

    @Test
    public void reportFormOfTheFeedSendsReasonAndComment() throws Exception {
        DriverHomeActivity home = home("1");
        // The home's own report control replaces the container with the Report_post fragment
        // instead of opening a dialog.
        home.findViewById(R.id.report).performClick();
        Ui.settle();
        Fragment form = home.getSupportFragmentManager().findFragmentById(R.id.container_main);
        assertEquals(Report_post.class, form.getClass());
        View view = form.getView();
        // A submit with no comment only sets an error on the comment field; no report is sent yet.
        view.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter a Reason", ((EditText) view.findViewById(R.id.et_comment)).getError().toString());
        ((Spinner) view.findViewById(R.id.spinner_reason)).setSelection(1);
        ((EditText) view.findViewById(R.id.et_comment)).setText("Rude words");
        // After a valid submit the container goes back to the feed fragment, which is the signal
        // that the report was sent.
        view.findViewById(R.id.btn_submit).performClick();
        Ui.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof Driver_Explore_Add_Posts);
        Map<String, String> report = backend.store.table("reports").get(0);
        // Spinner position 1 is stored as REASON "Abuse".
        assertEquals(List.of("Abuse", "Rude words", "1"), List.of(report.get("REASON"), report.get("COMMENT"), report.get("USER_ID")));
    }

    @Test
    public void translationComesBackIntoThePost() throws Exception {
        DriverHomeActivity home = home("1");
        View post = row(home, SURESH_POST);
        // The translate icon opens a dialog with a source-language spinner and a translate button.
        post.findViewById(R.id.img_translate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "Hindi" stands 14th in the source list, past the two posts on show: the list of posts is not read by it
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(14);
        // Lets the spinner's selection be handled before the translate button reads it.
        Ui.settle();
        dialog.findViewById(R.id.btn_translate).performClick();
        // The dialog shows the language codes it sends, source "hi" and target "en".
        assertEquals(List.of("hi", "en"), List.of(text(dialog.getWindow().getDecorView(), R.id.tv_from_lang),
                text(dialog.getWindow().getDecorView(), R.id.tv_to_lang)));
        Ui.idleUntil(() -> !dialog.isShowing());
        // The backend's reply puts "[en] " before the text, and the reply replaces the text of
        // that same row.
        assertEquals("[en] " + SURESH_POST, text(post, R.id.tv_post_txt));
        // Reset is checked without waiting, so the original text comes back without a backend
        // call.
        post.findViewById(R.id.img_reset).performClick();
        assertEquals(SURESH_POST, text(post, R.id.tv_post_txt));
    }

    @Test
    public void newPostAppearsInTheFeedAndAnEmptyOneIsRefused() throws Exception {
        DriverHomeActivity home = home("1");
        home.findViewById(R.id.tv_post).performClick();
        DriverAddPost add = Robolectric.buildActivity(DriverAddPost.class, started(home, DriverAddPost.class)).setup().get();
        EditText content = add.findViewById(R.id.et_post_content);
        // Content of spaces and a newline only counts as empty: a toast is shown and the screen
        // stays open.
        content.setText("  \n ");
        add.findViewById(R.id.btn_publish).performClick();
        assertEquals("Please write something to post", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        content.setText("Night shift on the Agra highway");
        add.findViewById(R.id.btn_publish).performClick();
        Ui.idleUntil(add::isFinishing);
        // The table now has one more post than the four seeded ones.
        assertEquals(5, backend.store.table("posts").size());
        home.findViewById(R.id.nav_home).performClick();
        // Going back to the home tab reloads the feed, which grows from 2 rows to 3 with the new
        // post on top.
        Ui.idleUntil(() -> feed(home).getChildCount() == 3);
        assertEquals("Night shift on the Agra highway", text(feed(home).getChildAt(0), R.id.tv_post_txt));
        assertEquals("Ramesh Kumar", text(feed(home).getChildAt(0), R.id.tv_owner_name));
        // and on the driver's own profile (getmyfeeds)
        home.findViewById(R.id.nav_profile).performClick();
        // The profile tab lists only driver 1's posts: the seeded one and the new one, so 2 items.
        Ui.idleUntil(() -> feed(home).getAdapter() != null && feed(home).getAdapter().getItemCount() == 2 && feed(home).getChildCount() > 0);
        assertEquals("Night shift on the Agra highway", text(feed(home).getChildAt(0), R.id.tv_post_txt));
    }

    @Test
    public void feedLoadsItsNextPageAtItsEnd() throws Exception {
        // Adds nine posts for driver 1, one hour apart; "0" + i gives a two-digit hour only while
        // i is at most 9, for example i = 9 gives hour 09.
        for (int i = 1; i <= 9; i++) {
            backend.store.insert("posts", Map.of("USER_ID", "1", "CONTENT", "Trip " + i, "IMAGE_PATH", "", "DATE_UPDATED", "2026-12-16 0" + i + ":00:00"));
        }
        RecyclerView list = feed(home("1"));
        // The feed then holds eleven posts, two seeded and nine added, and only ten arrive in the
        // first page.
        Ui.idleUntil(() -> list.getChildCount() == 10); // the first page of the eleven posts
        // The fling reaches the list's end, which triggers the request for the next page.
        list.fling(0, 8000); // at the list's end
        Ui.idleUntil(() -> list.getChildCount() == 11);
        // The post at hour 09 is newest and comes first, and the older seeded own post ends up
        // last, at index 10.
        assertEquals("Trip 9", text(list.getChildAt(0), R.id.tv_post_txt));
        assertEquals(RAMESH_POST, text(list.getChildAt(10), R.id.tv_post_txt));
    }

    @Test
    public void feedLeftBeforeItsRepliesStopsItsSlider() throws Exception {
        Ui.loggedInAs(backend, "1");
        // Takes a snapshot of the threads that already exist, so only threads started by this home
        // are checked afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        DriverHomeActivity home;
        synchronized (backend.store) { // the backend answers once the feed is left
            home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
            // The networks tab is clicked while the store's lock is still held, so the feed is
            // left before any of its replies can be sent.
            home.findViewById(R.id.nav_networks).performClick();
        }
        Ui.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof Drivers_Home_for_Networks);
        // java.util.Timer names its threads "Timer-" plus a number, so each new timer thread must
        // end within two seconds once the feed is gone.
        for (Thread slider : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(slider) && slider.getName().startsWith("Timer-")) {
                slider.join(2000);
                assertFalse(slider.isAlive());
            }
        }
    }

    @Test
    public void feedOpensWithNoLanguageStored() throws Exception {
        // Ui.loggedInAs hands back the preferences, and translate_key is removed from them so the
        // feed has to open with no language stored.
        Ui.loggedInAs(backend, "1").edit().remove("translate_key").commit();
        DriverHomeActivity home = Ui.feedLoaded(Robolectric.buildActivity(DriverHomeActivity.class).setup().get());
        Ui.idleUntil(() -> feed(home).getChildCount() == 2);
        // The post prompt shows its default English text.
        assertEquals("What's new?", text(home.findViewById(R.id.container_main), R.id.tv_post));
        RecyclerView suggestions = home.findViewById(R.id.recyclerView_common_ntwrk);
        Ui.idleUntil(() -> suggestions.getChildCount() > 0);
        // The suggestion button's label includes its surrounding spaces.
        assertEquals(" Send Request ", text(suggestions.getChildAt(0), R.id.btn_addnetwork));
    }

    /** Opens the comments of the post with this text from the feed. */
    private CommentsActivity comments(DriverHomeActivity home, String post) throws Exception {
        // Clicks the comment button on the row of that post; the intent it starts is used to build
        // the comments screen, which then loads its list.
        row(home, post).findViewById(R.id.comment).performClick();
        Intent intent = started(home, CommentsActivity.class);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView_common);
        Ui.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    @Test
    public void commentIsListedAfterItIsAddedAndAnEmptyOneIsRefused() throws Exception {
        // RAMESH_POST is driver 1's own post, which already has one seeded comment.
        CommentsActivity activity = comments(home("1"), RAMESH_POST);
        RecyclerView list = activity.findViewById(R.id.recyclerView_common);
        assertTrue(Ui.visibleTexts(list).containsAll(List.of("Suresh Yadav", "Safe travels!")));
        EditText input = activity.findViewById(R.id.et_add_comment);
        // A send with an empty field sets an error and sends nothing.
        activity.findViewById(R.id.img_send_comment).performClick();
        assertEquals("Enter Your Comments", input.getError().toString());

        input.setText("Thanks, brother");
        activity.findViewById(R.id.img_send_comment).performClick();
        // The new comment is added last, after the seeded one, and the store then holds two
        // comments.
        Ui.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Comment added", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.visibleTexts(list.getChildAt(1)).containsAll(List.of("Ramesh Kumar", "Thanks, brother")));
        assertEquals(2, backend.store.table("comments").size());

        backend.close(); // no connection: the send fails, and the send button comes back
        input.setText("Are you there?");
        activity.findViewById(R.id.img_send_comment).performClick();
        // After the failed send the button comes back and the progress bar is gone, so the screen
        // can be used again.
        Ui.idleUntil(() -> activity.findViewById(R.id.img_send_comment).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.prog_bar).getVisibility());
    }

    @Test
    public void reportOfACommentIsSent() throws Exception {
        CommentsActivity activity = comments(home("1"), RAMESH_POST);
        RecyclerView list = activity.findViewById(R.id.recyclerView_common);
        // The report control of the first comment row opens a dialog.
        list.getChildAt(0).findViewById(R.id.report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.getWindow().getAttributes().token); // on the screen's window: a device refuses a dialog without one
        ((EditText) dialog.findViewById(R.id.et_reason_reporting)).setText("Spam link");
        dialog.findViewById(R.id.btn_submit).performClick();
        Ui.idleUntil(() -> !dialog.isShowing());
        Map<String, String> report = backend.store.table("reports").get(0);
        // The spinner is left at its default position, which is stored as "Spam", and TARGET_ID is
        // the comment's ID "1".
        assertEquals(List.of("1", "Spam", "Spam link"), List.of(report.get("TARGET_ID"), report.get("REASON"), report.get("COMMENT")));
    }

    @Test
    public void headerPictureOpensTheUsersOwnProfile() throws Exception {
        DriverHomeActivity home = home("1");
        // The header picture starts the profile screen with the logged-in user's ID as
        // user_toview_id.
        home.findViewById(R.id.img2).performClick();
        assertEquals("1", started(home, DriverViewProfile.class).getStringExtra("user_toview_id"));
    }

    @Test
    public void requestToASuggestedDriverIsSent() throws Exception {
        DriverHomeActivity home = home("1");
        RecyclerView strip = home.findViewById(R.id.recyclerView_common_ntwrk);
        // The suggestion strip must be shown and hold exactly one driver, who is driver 3.
        Ui.idleUntil(() -> strip.isShown() && strip.getChildCount() == 1);
        View imran = strip.getChildAt(0);
        assertEquals("Imran Khan", text(imran, R.id.tv_name));
        imran.findViewById(R.id.btn_addnetwork).performClick();
        // After the request the button reads " REQUESTED " and is disabled, and one request row
        // from 1 to 3 is stored.
        Ui.idleUntil(() -> text(imran, R.id.btn_addnetwork).equals(" REQUESTED "));
        assertFalse(imran.findViewById(R.id.btn_addnetwork).isEnabled());
        assertEquals(1, backend.store.where("requests", q -> "1".equals(q.get("FROM_ID")) && "3".equals(q.get("TO_ID"))).size());
    }

    @Test
    public void guestSeesTheNoPostsPanelAndIsSentToRegister() throws Exception {
        // what the guest path of NwLoginActivity stores
        Ui.prefs().edit().putString("USER_ID", "X").putString("ACCOUNT_TYPE", "DRIVER")
                .putString("translate_key", "english").putBoolean("loggedIn", true).commit();
        // The home is built straight from these preferences, without any login call to the
        // backend.
        DriverHomeActivity home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
        View panel = home.findViewById(R.id.ll_noresult);
        Ui.idleUntil(() -> panel.isShown());
        assertEquals(List.of("No Post Available from your Network :(", "You can Add yours to share with your network",
                "Add Your Post"), Ui.visibleTexts(panel));

        // For a guest the post prompt opens registration with Type "Driver" and a toast instead of
        // the add-post screen.
        home.findViewById(R.id.tv_post).performClick();
        assertEquals("Driver", started(home, Register_Driver_Employee.class).getStringExtra("Type"));
        assertEquals("Register Yourself to proceed", ShadowToast.getTextOfLatestToast());
        // No second activity was started, so the add-post screen was not opened as well.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
