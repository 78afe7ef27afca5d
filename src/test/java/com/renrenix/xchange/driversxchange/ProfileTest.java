/*
 * Robolectric tests of the driver profile screens, run against an in-process `Backend` whose store
 * the tests seed and later read back. Every test logs in as a user id, then builds the screen with
 * `home` or `profile`. It clicks views and waits with `Ui.idleUntil` for the asynchronous replies.
 * It then asserts on views, dialogs, toasts, started intents or stored rows. `ownPosts` and
 * `editForm` build on `home` to bring the own profile tab and its edit form to a loaded state.
 * `panel`, `dialogWith`, `started` and `pickCurrency` locate what a screen is currently showing.
 * Shared state is the `backend` field, plus the static latest dialog and toast that Robolectric's
 * shadows keep.
 */
package com.renrenix.xchange.driversxchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.renrenix.xchange.driversxchange.DriverSection.main.KycActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverEditProfile;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverJobCategorySelectionFragment;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ReferActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.mynetwork.MyNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.networkrqsts.NetworkRequestsActivity;
import com.renrenix.xchange.driversxchange.backend.Backend;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Driver profiles: the card, referrals, another driver's profile, the own profile and its editing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // tall enough to lay out two posts
public class ProfileTest {
    /**
     * Assigned before every test and closed after it; tests use `store` both to seed rows and to
     * check what the app wrote, and `route` to replace a reply.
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

    /** The driver's home with the given tab of its bar opened. */
    private DriverHomeActivity home(String userId, int tab) throws Exception {
        // The login is set before the activity is built, so its setup already runs as this user.
        Ui.loggedInAs(backend, userId);
        // `setup()` takes the activity through create, start and resume, and the activity then
        // passes through `Ui.feedLoaded` before any tab is clicked.
        DriverHomeActivity home = Ui.feedLoaded(Robolectric.buildActivity(DriverHomeActivity.class).setup().get());
        home.findViewById(tab).performClick();
        return home;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is absent from the activity or is not a `TextView`.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        // Taking the next started intent removes it from the shadow's queue, so successive calls
        // report successive starts, and null means nothing more was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Dialog dialogWith(int id) throws Exception {
        // Waiting for the id as well as a showing dialog skips an earlier dialog that lacks the
        // wanted button, e.g. the disclaimer before the KYC prompt.
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cardShowsTheStoresCountsAndRecordsTheDisclaimer() throws Exception {
        // With this extra friendship row the card's network total is expected to read 2.
        backend.store.insert("friends", Map.of("USER_ID", "3", "FRIEND_ID", "1"));
        DriverHomeActivity home = home("1", R.id.nav_welcome);
        // Counts arrive asynchronously, so the test waits on one before reading the rest.
        Ui.idleUntil(() -> text(home, R.id.tv_total_network).equals("2 Networks"));
        assertEquals("1 Requests", text(home, R.id.tv_network_rqsts));
        assertEquals("1 Requests", text(home, R.id.tv_jobs_rqsts));
        assertEquals("4321 5678 1234 5678", text(home, R.id.textView3));
        assertEquals("B+", text(home, R.id.tv_bloodgroup));

        // Accepting the disclaimer brings up the KYC prompt and stores `disclaimer_clicked` as "1"
        // for user 1, which the next two lines wait for.
        dialogWith(R.id.btn_accept).findViewById(R.id.btn_accept).performClick();
        dialogWith(R.id.btn_kyc);
        Ui.idleUntil(() -> "1".equals(backend.store.user("1").get("disclaimer_clicked")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_kyc).performClick();
        // The KYC button starts `KycActivity` with `KYC_Type` set to "Driver".
        Intent kyc = shadowOf(home).getNextStartedActivity();
        assertEquals(KycActivity.class.getName(), kyc.getComponent().getClassName());
        assertEquals("Driver", kyc.getStringExtra("KYC_Type"));
    }

    @Test
    public void cardAsksForNothingOnceAadhaarIsOnFileAndOnlyForKycAfterTheDisclaimer() throws Exception {
        // With the disclaimer already recorded, the first dialog shown is the KYC prompt.
        backend.store.user("1").put("disclaimer_clicked", "1");
        DriverHomeActivity home = home("1", R.id.nav_welcome);
        assertTrue(dialogWith(R.id.btn_kyc).isShowing());

        // Clearing the latest dialog means the null check below sees only dialogs from user 2's
        // home.
        ShadowDialog.reset();
        backend.store.user("2").put("AADHAR_NUMBER", "234567890123");
        DriverHomeActivity other = home("2", R.id.nav_welcome);
        Ui.idleUntil(() -> text(other, R.id.tv_total_network).equals("1 Networks"));
        // Settling after the counts load gives any late dialog the chance to appear before
        // asserting there is none.
        Ui.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cardTilesOpenTheNetworkTheRequestsAndTheJobs() throws Exception {
        DriverHomeActivity home = home("1", R.id.nav_welcome);
        // Each `started` call consumes one intent, so each tile's start is checked on its own.
        home.findViewById(R.id.click_networks).performClick();
        assertEquals(MyNetworkActivity.class.getName(), started(home));
        home.findViewById(R.id.click_networkrqsts).performClick();
        assertEquals(NetworkRequestsActivity.class.getName(), started(home));
        home.findViewById(R.id.click_jobrqst).performClick();
        // The jobs tile swaps a fragment into `container_main` rather than starting an activity,
        // so pending work must run first.
        Ui.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof DriverJobCategorySelectionFragment);
    }

    @Test
    public void referralsShowWhatTheCardStoredAndCopyTheCode() throws Exception {
        // The credit score is expected on the refer screen; the recorded disclaimer keeps that
        // dialog from opening.
        backend.store.user("1").putAll(Map.of("my_creditscore", "150", "disclaimer_clicked", "1")); // users 3 and 4 joined with DX0001
        DriverHomeActivity home = home("1", R.id.nav_welcome);
        Ui.idleUntil(() -> text(home, R.id.tv_rfrls_count).equals("2 Referrals"));
        home.findViewById(R.id.tv_rfrls_count).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ReferActivity.class.getName(), intent.getComponent().getClassName());

        // The refer screen is built from the very intent the card started, so it sees the extras
        // the card passed.
        ReferActivity refer = Robolectric.buildActivity(ReferActivity.class, intent).setup().get();
        assertEquals("DX0001", text(refer, R.id.tv_mycode));
        assertEquals("2", text(refer, R.id.tv_my_referrals));
        assertEquals("150", text(refer, R.id.tv_my_creditscore));
        refer.findViewById(R.id.img_copy).performClick();
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DX0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        refer.findViewById(R.id.ll_invite).performClick();
        // The invite opens a chooser, and the text sits in the wrapped `EXTRA_INTENT`, where the
        // code must appear in single quotes.
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String invite = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(invite, invite.contains("'DX0001'"));
    }

    /** Another user's profile, opened as its callers do, once its posts have loaded. */
    private DriverViewProfile profile(String viewerId, String userId) throws Exception {
        Ui.loggedInAs(backend, viewerId);
        // The viewed user's id travels in the `user_toview_id` extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverViewProfile.class).putExtra("user_toview_id", userId);
        DriverViewProfile activity = Robolectric.buildActivity(DriverViewProfile.class, intent).setup().get();
        View done = activity.findViewById(R.id.ll_yes_result);
        View none = activity.findViewById(R.id.ll_noresult);
        // Either the result layout or the no-result layout becoming visible marks the load as
        // finished; settling then runs any remaining tasks.
        Ui.idleUntil(() -> done.getVisibility() == View.VISIBLE || none.getVisibility() == View.VISIBLE);
        Ui.settle();
        return activity;
    }

    private static View panel(Activity activity) {
        // Checks the four relationship panels in order and returns the first visible one; returns
        // null if none shows, which makes callers' `getId()` throw.
        for (int id : new int[] {R.id.ll_visible_send, R.id.ll_visible_sent, R.id.ll_visible_accept, R.id.ll_visible_frnds}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) return activity.findViewById(id);
        }
        return null;
    }

    @Test
    public void anotherDriversProfileShowsThemAndTheirPosts() throws Exception {
        // Viewer 2 is expected to be friends with user 1, hence the friends panel.
        DriverViewProfile activity = profile("2", "1");
        assertEquals("Ramesh Kumar", text(activity, R.id.tv_name));
        assertEquals("New Delhi, Delhi", text(activity, R.id.tv_license));
        assertEquals(R.id.ll_visible_frnds, panel(activity).getId());
        RecyclerView list = activity.findViewById(R.id.recyclerView_common);
        List<String> texts = Ui.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("Reached Jaipur safely, the new highway is smooth."));
        // The first laid-out row holds the seeded post, expected to have one like and one comment.
        View row = list.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_count_likes)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_count_comments)).getText().toString());
    }

    @Test
    public void aProfileWithNoBirthDateShowsNone() throws Exception {
        // A null birth date must show as an empty field.
        backend.store.user("3").put("DOB", null);
        assertEquals("", text(profile("1", "3"), R.id.tv_dob)); // not the viewer's own
    }

    @Test
    public void aPostOnAProfileIsLikedThenDisliked() throws Exception {
        View row = ((RecyclerView) profile("3", "1").findViewById(R.id.recyclerView_common)).getChildAt(0);
        TextView likes = row.findViewById(R.id.tv_count_likes);
        TextView dislikes = row.findViewById(R.id.tv_count_dislikes);
        // Viewer 3's like raises the count from 1 to 2.
        row.findViewById(R.id.like).performClick();
        Ui.idleUntil(() -> likes.getText().toString().equals("2"));
        // The dislike brings dislikes to 1 and takes the like back to 1, and the icon changes to
        // `thumb_down`.
        row.findViewById(R.id.dislike).performClick();
        Ui.idleUntil(() -> dislikes.getText().toString().equals("1"));
        assertEquals("1", likes.getText().toString());
        assertEquals(R.drawable.thumb_down, shadowOf(((android.widget.ImageView) row.findViewById(R.id.dislike)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPostOnAProfileIsTranslatedFromALanguagePickedPastItsIndex() throws Exception {
        View row = ((RecyclerView) profile("2", "1").findViewById(R.id.recyclerView_common)).getChildAt(0);
        TextView post = row.findViewById(R.id.tv_post_txt);
        row.findViewById(R.id.img_translate).performClick();
        Dialog translator = dialogWith(R.id.btn_translate);
        ((Spinner) translator.findViewById(R.id.spinner)).setSelection(1); // Arabic: the profile has one post
        Ui.settle();
        translator.findViewById(R.id.btn_translate).performClick();
        // The reset icon becoming visible marks the translation as done.
        Ui.idleUntil(() -> row.findViewById(R.id.img_reset).getVisibility() == View.VISIBLE);
        // The translated text must still contain the original phrase but not begin with it.
        assertTrue(post.getText().toString(), post.getText().toString().contains("Reached Jaipur safely") && !post.getText().toString().startsWith("Reached"));
        // Reset restores the exact original text.
        row.findViewById(R.id.img_reset).performClick();
        assertEquals("Reached Jaipur safely, the new highway is smooth.", post.getText().toString());
    }

    @Test
    public void aRequestSentThenAcceptedShowsThemAsFriends() throws Exception {
        DriverViewProfile asker = profile("3", "1");
        // User 3 has no link to user 1 yet, so the send panel shows; its first child is the button
        // that acts on it.
        assertEquals(R.id.ll_visible_send, panel(asker).getId());
        ((android.view.ViewGroup) panel(asker)).getChildAt(0).performClick();
        // After sending, the panel switches to sent.
        Ui.idleUntil(() -> panel(asker).getId() == R.id.ll_visible_sent);

        // The same request seen from user 1 shows the accept panel.
        DriverViewProfile asked = profile("1", "3");
        assertEquals(R.id.ll_visible_accept, panel(asked).getId());
        ((android.view.ViewGroup) panel(asked)).getChildAt(0).performClick();
        Ui.idleUntil(() -> panel(asked).getId() == R.id.ll_visible_frnds);
        // Reopening as user 3 confirms that the friendship came from the stored state.
        assertEquals(R.id.ll_visible_frnds, panel(profile("3", "1")).getId());
    }

    @Test
    public void aReportedProfileIsStored() throws Exception {
        DriverViewProfile activity = profile("1", "3");
        activity.findViewById(R.id.tv_report).performClick();
        Dialog dialog = dialogWith(R.id.btn_submit);
        // Submitting with no reason sets an error on the field and leaves the dialog open.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter a Reason", ((EditText) dialog.findViewById(R.id.et_reason_reporting)).getError().toString());
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.et_reason_reporting)).setText("Not a driver");
        dialog.findViewById(R.id.btn_submit).performClick();
        Ui.idleUntil(() -> "Profile reported".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The stored report ties the target (3), the reporter (1), the reason and the comment
        // together.
        Map<String, String> report = backend.store.find("reports", "KIND", "profile");
        assertEquals(List.of("3", "1", "Fake", "Not a driver"),
                List.of(report.get("TARGET_ID"), report.get("USER_ID"), report.get("REASON"), report.get("COMMENT")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height, shorter than the profile with its video post
    public void anEmployerRequestsTheDriver() throws Exception {
        // Viewer 6 opens driver 2's profile.
        DriverViewProfile activity = profile("6", "2");
        // driver 2's video post must not scroll the profile past its header
        assertEquals(0, ((View) activity.findViewById(R.id.ll_yes_result).getParent().getParent()).getScrollY());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_apply).getVisibility());
        activity.findViewById(R.id.tv_apply).performClick();
        Ui.idleUntil(() -> activity.findViewById(R.id.tv_applied).getVisibility() == View.VISIBLE);
        // Exactly one request row from employer 6 for driver 2 must exist.
        assertEquals(1, backend.store.where("driver_requests", q -> "6".equals(q.get("EMPLOYER_ID")) && "2".equals(q.get("DRIVER_ID"))).size());
        // Reopening must show applied and hide apply, so this state is read back from the store.
        DriverViewProfile again = profile("6", "2");
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_applied).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_apply).getVisibility());
    }

    /** The own profile tab once its list has loaded. */
    private RecyclerView ownPosts(DriverHomeActivity home, int count) throws Exception {
        RecyclerView list = home.findViewById(R.id.recyclerView_common);
        // Both the adapter's item count and the laid-out child count must reach `count`, so rows
        // can then be read by position with `getChildAt`.
        Ui.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    @Test
    public void ownProfileListsTheUsersPostsAndADeletedOneIsGone() throws Exception {
        // This post is dated later than the seeded one and is expected at the top, so newer posts
        // come first.
        backend.store.insert("posts", Map.of("USER_ID", "1", "CONTENT", "Second trip this week.", "IMAGE_PATH", "",
                "DATE_UPDATED", "2026-12-14 08:00:00"));
        DriverHomeActivity home = home("1", R.id.nav_profile);
        RecyclerView list = ownPosts(home, 2);
        assertEquals(List.of("Second trip this week.", "Reached Jaipur safely, the new highway is smooth."),
                List.of(((TextView) list.getChildAt(0).findViewById(R.id.tv_post_txt)).getText().toString(),
                        ((TextView) list.getChildAt(1).findViewById(R.id.tv_post_txt)).getText().toString()));

        // Removes the second row, the seeded post, whose `ID` is "1".
        list.getChildAt(1).findViewById(R.id.btn_remove).performClick();
        Ui.idleUntil(() -> {
            RecyclerView now = home.findViewById(R.id.recyclerView_common);
            // The list is rebuilt as a new `RecyclerView`, so the old reference is stale and the
            // wait looks up the view again.
            return now != list && now.getChildCount() == 1;
        });
        RecyclerView now = home.findViewById(R.id.recyclerView_common);
        assertEquals("Second trip this week.", ((TextView) now.getChildAt(0).findViewById(R.id.tv_post_txt)).getText().toString());
        assertNull(backend.store.find("posts", "ID", "1"));
    }

    @Test
    public void ownPostShowsItsAgeInDaysNeutralIconsAndTranslatesWithoutCrashing() throws Exception {
        // 3 days plus 10 minutes is 4330 minutes, or 259,800,000 ms; the extra 10 minutes keep the
        // age past the three-day mark, giving "3 days ago". The format matches the stored
        // `DATE_UPDATED` values.
        String threeDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (3 * 24 * 60 + 10) * 60000L));
        backend.store.find("posts", "ID", "1").put("DATE_UPDATED", threeDaysAgo);
        DriverHomeActivity home = home("1", R.id.nav_profile);
        View row = ownPosts(home, 1).getChildAt(0);
        assertEquals("3 days ago", ((TextView) row.findViewById(R.id.tv_post_date)).getText().toString());
        // On the user's own post the dislike icon stays the neutral `ic_dislike`.
        assertEquals(R.drawable.ic_dislike, shadowOf(((android.widget.ImageView) row.findViewById(R.id.dislike)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.img_translate).performClick();
        Dialog translator = dialogWith(R.id.btn_translate);
        ((Spinner) translator.findViewById(R.id.spinner)).setSelection(1); // Arabic, past the one post
        Ui.settle();
        // The translator dialog must still be showing after this selection.
        assertTrue(translator.isShowing());
    }

    /** The own profile's edit form once the profile has loaded into it. */
    private DriverEditProfile editForm(DriverHomeActivity home) throws Exception {
        // Callers must have exactly one own post loaded, because this waits for a count of 1.
        ownPosts(home, 1);
        home.findViewById(R.id.btn_edit_profile).performClick();
        // The form counts as loaded once `DriverEditProfile` is in `container_main` and the name
        // field is filled.
        Ui.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof DriverEditProfile
                && !text(home, R.id.et_name).isEmpty());
        Ui.settle();
        return (DriverEditProfile) home.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    @Test
    public void anEditedProfileIsReturnedByTheNextLoad() throws Exception {
        DriverHomeActivity home = home("1", R.id.nav_profile);
        editForm(home);
        assertEquals("Ramesh Kumar", text(home, R.id.et_name));
        assertEquals("New Delhi", text(home, R.id.et_city));
        ((EditText) home.findViewById(R.id.et_name)).setText("Ramesh K. Verma");
        ((EditText) home.findViewById(R.id.et_exp)).setText("9");
        ((EditText) home.findViewById(R.id.et_salary)).setText("21000");
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(1);
        // The pincode is set while focused, so its lookup of 400050 fills in city and state, which
        // the next lines wait for.
        shadowOf(home).setCurrentFocus(home.findViewById(R.id.et_pincode)); // the user types into it
        ((EditText) home.findViewById(R.id.et_pincode)).setText("400050");
        Ui.idleUntil(() -> text(home, R.id.et_city).equals("Bandra West"));
        assertEquals("Maharashtra", text(home, R.id.et_state));

        home.findViewById(R.id.tv_currency).performClick();
        Ui.settle();
        // The currency picker is a `DialogFragment` found by its tag.
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CURRENCY_PICKER");
        pickCurrency(picker, "AED");
        assertEquals("AED", text(home, R.id.et_currency));

        // The update is confirmed by a toast, and the new name is written to the prefs under
        // `NAME`.
        home.findViewById(R.id.update).performClick();
        Ui.idleUntil(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ramesh K. Verma", Ui.prefs().getString("NAME", ""));

        // Reopening the tab and the form reloads from the backend, so all eight fields, including
        // the spinner's "HMV" at index 1, must come back as saved.
        home.findViewById(R.id.nav_profile).performClick();
        editForm(home);
        assertEquals(List.of("Ramesh K. Verma", "9", "21000", "AED", "HMV", "400050", "Bandra West", "Maharashtra"),
                List.of(text(home, R.id.et_name), text(home, R.id.et_exp), text(home, R.id.et_salary), text(home, R.id.et_currency),
                        ((Spinner) home.findViewById(R.id.spinner)).getSelectedItem().toString(), text(home, R.id.et_pincode),
                        text(home, R.id.et_city), text(home, R.id.et_state)));
    }

    @Test
    public void aDateOfBirthAndEmailTheServerHasNotShowEmptyAndAFailedLoadClosesItsLoader() throws Exception {
        DriverHomeActivity home = home("1", R.id.nav_profile);
        // The reply copies user 1's row with `DOB` and `EMAIL` set to null, and the route serves
        // it for `driverprofile`.
        Map<String, Object> data = new java.util.HashMap<>(backend.store.user("1"));
        data.put("DOB", null);
        data.put("EMAIL", null);
        backend.route("driverprofile", r -> Backend.reply("data", data));
        editForm(home);
        // Null values must show as empty text.
        assertEquals(List.of("", ""), List.of(text(home, R.id.et_dob), text(home, R.id.et_email)));

        home.findViewById(R.id.nav_profile).performClick();
        ownPosts(home, 1);
        // Port 1 on the loopback address accepts no connection, so the next profile request fails.
        com.renrenix.xchange.driversxchange.DriverSection.utils.Utils.base_url = "http://127.0.0.1:1/"; // no connection
        home.findViewById(R.id.btn_edit_profile).performClick();
        // `String.valueOf` turns a missing toast into "null" rather than throwing.
        Ui.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failure"));
        Ui.settle();
        // After the failure the loader dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void pickCurrency(DialogFragment picker, String code) throws Exception {
        // Searches the dialog's decor view for the first `ListView`, then clicks the first item
        // whose text starts with the code and a space, e.g. "AED ".
        View root = picker.getDialog().getWindow().getDecorView();
        ListView list = find(root, ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith(code + " ")) {
                list.performItemClick(null, i, i);
                Ui.settle();
                return;
            }
        }
        // Fails the test if no item matches.
        throw new AssertionError("no " + code);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search in pre-order: the view itself is returned if it matches, otherwise
        // the first match among its children in order, or null if none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anUnknownPincodeLeavesCityAndStateEmpty() throws Exception {
        DriverHomeActivity home = home("1", R.id.nav_profile);
        editForm(home);
        shadowOf(home).setCurrentFocus(home.findViewById(R.id.et_pincode)); // the user types into it
        ((EditText) home.findViewById(R.id.et_pincode)).setText("999999");
        Ui.idleUntil(() -> text(home, R.id.et_city).isEmpty());
        Ui.settle();
        assertEquals("", text(home, R.id.et_state));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_city_state).getVisibility());
    }
}
