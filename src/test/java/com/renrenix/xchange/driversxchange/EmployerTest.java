/*
 * Robolectric tests drive the employer screens and the employer page a driver sees, then check
 * what the views show, which toasts and intents appear, and which rows the backend's store holds.
 * A backend is requested before each test and closed after it. Each test logs a seeded user in,
 * builds an activity, clicks views and waits for loaded text or fragments through the private
 * helpers. Some tests seed extra rows first, so that counts and long lists can be checked. Others
 * point the static base URL at a closed port to force failed requests, then point it back at the
 * backend so a retry can succeed.
 */
package com.renrenix.xchange.driversxchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.renrenix.xchange.driversxchange.DriverSection.main.KycActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ReferActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.search.SearchFilterActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeFeedsModel;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerProfileActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.Employer_SeeDriver_Profile;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.Employer_edit_profile;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.Employer_home_fragment;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.ViewEmployerProfileFregment;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.backend.Backend;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The employer's side: home, profile card, profile, edit, posted jobs, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class EmployerTest {
    /**
     * Set before every test and closed after it; tests seed rows into its store and read back the
     * rows the screens wrote.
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

    /** EmployerHomeActivity as seeded employer 5 (Sharma Logistics, jobs 1 and 2) finds it after a login. */
    private EmployerHomeActivity home() {
        // Employer 5 is logged in before the activity is built, so the screens load that
        // employer's data on their first start.
        Ui.loggedInAs(backend, "5");
        // setup() takes the activity through create, start and resume, so its first fragment and
        // its first loads begin here.
        return Robolectric.buildActivity(EmployerHomeActivity.class).setup().get();
    }

    private static List<String> texts(Activity activity) {
        // Texts come from the activity's own window, so views inside dialogs, which have their own
        // windows, are not included.
        return Ui.visibleTexts(activity.getWindow().getDecorView());
    }

    private static void waitForText(Activity activity, String text) throws InterruptedException {
        try {
            // A failed wait is rethrown as an error that names the missing text and lists what was
            // visible, for example no "1 Referrals" in [...].
            Ui.idleUntil(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(activity));
        }
    }

    /** Waits until container_employee shows a fragment of the class. */
    private static void waitForScreen(EmployerHomeActivity activity, Class<?> screen) throws InterruptedException {
        // The check looks at the fragment now held in container_employee, so it passes only once
        // the transaction to the wanted screen has been applied.
        Ui.idleUntil(() -> screen.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container_employee)));
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched, not every item in the adapter, so
        // a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Failing here rather than returning null gives an error that names the missing text,
        // instead of a later NullPointerException.
        throw new AssertionError("no row with \"" + text + "\"");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // The shadow takes the intent off its queue, so two calls in a row return two different
        // launches, and a later call does not see an earlier launch again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home's driver feed, once loaded, and the row of the driver with the name. */
    private static View driver(EmployerHomeActivity activity, String name) throws Exception {
        RecyclerView feed = activity.findViewById(R.id.employer_feed_recycler);
        // The feed must have rows before row() searches it, because row() fails as soon as no row
        // matches.
        Ui.idleUntil(() -> feed.getChildCount() > 0);
        Ui.settle();
        return row(feed, name);
    }

    @Test
    public void homeListsTheSeededDriversAndAJobRequestToOneIsStored() throws Exception {
        EmployerHomeActivity activity = home();
        View suresh = driver(activity, "Suresh Yadav");
        List<String> names = new ArrayList<>();
        // The names come from the fragment's static model list, so the order asserted is the order
        // held in the model, not the order of the rows on screen.
        for (EmployerHomeFeedsModel model : Employer_home_fragment.employerHomeFeedsModelArrayList) names.add(model.getNAME());
        assertEquals(List.of("Ramesh Kumar", "Suresh Yadav", "Imran Khan", "Anil Singh"), names);
        assertTrue(Ui.visibleTexts(suresh).containsAll(List.of("suresh@example.com", "5 Park Street")));

        // Sending a request must swap the button for the sent label and store a driver_requests
        // row for driver 2, Suresh Yadav, with EMPLOYER_ID 5.
        suresh.findViewById(R.id.button_send_job_request).performClick();
        Ui.idleUntil(() -> suresh.findViewById(R.id.tv_driver_requestSent).isShown());
        assertFalse(suresh.findViewById(R.id.button_send_job_request).isShown());
        Map<String, String> request = backend.store.find("driver_requests", "DRIVER_ID", "2");
        assertEquals("5", request.get("EMPLOYER_ID"));

        suresh.findViewById(R.id.button_view_profile).performClick();
        // View profile must launch DriverViewProfile with the row's driver id, 2, as
        // user_toview_id.
        Intent profile = started(activity);
        assertEquals(DriverViewProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("user_toview_id"));
        activity.findViewById(R.id.nav_employer_search).performClick();
        assertEquals(SearchFilterActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void reportOfADriverIsStored() throws Exception {
        EmployerHomeActivity activity = home();
        // Ramesh Kumar is driver 1, so the report stored from his row is looked up by TARGET_ID 1.
        driver(activity, "Ramesh Kumar").findViewById(R.id.reportjob).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the menu's first item, as a tap on
        // that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The report sheet is the latest dialog; choosing its bad content option must submit the
        // report and dismiss the sheet, which is what the wait on isShowing detects.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_bad_content).performClick();
        Ui.idleUntil(() -> !sheet.isShowing());
        Map<String, String> report = backend.store.find("reports", "TARGET_ID", "1");
        assertEquals(List.of("profile", "5", "wrong information", "It's spam or inappropriate content"),
                List.of(report.get("KIND"), report.get("USER_ID"), report.get("REASON"), report.get("COMMENT")));
    }

    @Test
    public void profileCardShowsTheCountsFromTheStore() throws Exception {
        // Only the request on job 1 belongs to employer 5, so the card must read 1 Requests; the
        // seeded jobs 1 and 2 give 2 Jobs.
        backend.store.insert("job_requests", Map.of("JOB_ID", "1", "USER_ID", "3"));
        backend.store.insert("job_requests", Map.of("JOB_ID", "3", "USER_ID", "3")); // a job of employer 6
        // The test expects this driver, referred by DX0005, to count as employer 5's single
        // referral, shown on the card and also saved in preferences as MY_REFERRALS "1".
        backend.store.insert("users", Map.of("ACCOUNT_TYPE", "DRIVER", "NAME", "Referred", "REFERRED_BY", "DX0005"));
        EmployerHomeActivity activity = home();
        activity.findViewById(R.id.nav_employer_profile).performClick();
        // The card's other texts are read in one snapshot only after the referral count has
        // appeared.
        waitForText(activity, "1 Referrals");
        List<String> card = texts(activity);
        assertTrue(card.toString(), card.containsAll(List.of("Sharma Logistics", "2005", "2 Jobs", "1 Requests")));
        assertEquals("1", Ui.prefs().getString("MY_REFERRALS", ""));

        // The referral count opens ReferActivity, and posted jobs swaps the container to the
        // profile page.
        activity.findViewById(R.id.tv_rfrls_count).performClick();
        assertEquals(ReferActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.findViewById(R.id.ll_postedjobs).performClick();
        waitForScreen(activity, ViewEmployerProfileFregment.class);
    }

    @Test
    public void profileShowsTheEmployerAndItsJobsAndLeadsToKycEditAndHome() throws Exception {
        // One request on job 2 makes the profile page's request count 1.
        backend.store.insert("job_requests", Map.of("JOB_ID", "2", "USER_ID", "1"));
        EmployerHomeActivity activity = home();
        profilePage(activity);
        // Going by the ids, tv_dob shows the job count, 2, and tv_license shows the request count,
        // 1.
        assertEquals("2", text(activity, R.id.tv_dob));
        assertEquals("1", text(activity, R.id.tv_license));
        assertTrue(texts(activity).contains("Truck driver for Delhi-Jaipur route"));

        activity.findViewById(R.id.tv_kyc).performClick();
        Intent kyc = started(activity);
        assertEquals(KycActivity.class.getName(), kyc.getComponent().getClassName());
        // KYC is opened with KYC_Type "Employer", so that screen can tell which side of the app it
        // was opened from.
        assertEquals("Employer", kyc.getStringExtra("KYC_Type"));
        editForm(activity);
        waitForScreen(activity, Employer_edit_profile.class);
        profilePage(activity);
        // viewback on the profile page must return the container to the home fragment.
        activity.findViewById(R.id.viewback).performClick();
        waitForScreen(activity, Employer_home_fragment.class);
    }

    /**
     * The profile page (the card's posted jobs), once its profile and jobs are shown. Each screen is
     * left only after its loads are in, as a user would: a reply that comes after the screen is gone
     * finds no context for its toast.
     */
    private static void profilePage(EmployerHomeActivity activity) throws Exception {
        activity.findViewById(R.id.nav_employer_profile).performClick();
        // Waiting for the job count means the card's load has finished before posted jobs is
        // clicked.
        waitForText(activity, "2 Jobs");
        activity.findViewById(R.id.ll_postedjobs).performClick();
        waitForText(activity, "hr@sharmalogistics.example");
        waitForText(activity, "Personal driver in South Delhi");
    }

    /** Opens the edit form from the profile page and waits until it is loaded. */
    private static void editForm(EmployerHomeActivity activity) throws Exception {
        activity.findViewById(R.id.tv_edit_click).performClick();
        // The null check covers the time before the edit fragment's views exist; a non-empty email
        // field shows that the form has been filled from the load.
        Ui.idleUntil(() -> activity.findViewById(R.id.et_update_employer_email) != null
                && text(activity, R.id.et_update_employer_email).length() > 0);
    }

    @Test
    public void editedProfileIsReturnedByTheNextLoad() throws Exception {
        EmployerHomeActivity activity = home();
        profilePage(activity);
        editForm(activity);
        // Before any change, the form holds the seeded company name and founding year.
        assertEquals("Sharma Logistics", text(activity, R.id.et_update_employer_companyName));
        assertEquals("2005", text(activity, R.id.et_update_employer_establishYear));

        ((EditText) activity.findViewById(R.id.et_update_employer_name)).setText("Sharma Freight");
        ((EditText) activity.findViewById(R.id.et_update_employer_addressLine2)).setText("Block B");
        ((Spinner) activity.findViewById(R.id.spinner_business_type)).setSelection(1);
        EditText pincode = activity.findViewById(R.id.et_update_employer_pincode);
        pincode.requestFocus();
        shadowOf(activity).setCurrentFocus(pincode); // Robolectric's getCurrentFocus() reports only this
        pincode.setText("400050");
        // Typing 400050 must fill the state and the city from the pincode service; the wait ends
        // when the state reads Maharashtra, and then the city must read Bandra West.
        Ui.idleUntil(() -> text(activity, R.id.et_update_employer_state).equals("Maharashtra"));
        assertEquals("Bandra West", text(activity, R.id.et_update_employer_city));
        activity.findViewById(R.id.et_update_employer_establishYear).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The year dialog is taken to be the latest dialog, and the second NumberPicker in its
        // tree, depth first, is the one set to 1999.
        NumberPicker year = (NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class, 2);
        year.setValue(1999);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        // Saving must return the container to the profile page and show the success toast.
        activity.findViewById(R.id.button_update).performClick();
        waitForScreen(activity, ViewEmployerProfileFregment.class);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());

        // The new name and a job title must both appear before the form is opened again, so that
        // the next form is filled from a fresh load.
        waitForText(activity, "Sharma Freight");
        waitForText(activity, "Personal driver in South Delhi");
        editForm(activity);
        assertEquals("Sharma Freight", text(activity, R.id.et_update_employer_name));
        assertEquals("Block B", text(activity, R.id.et_update_employer_addressLine2));
        assertEquals("1999", text(activity, R.id.et_update_employer_establishYear));
        assertEquals(List.of("400050", "Bandra West", "Maharashtra"), List.of(text(activity, R.id.et_update_employer_pincode),
                text(activity, R.id.et_update_employer_city), text(activity, R.id.et_update_employer_state)));
        // Spinner position 1 must come back from the next load, and the store must hold it as
        // INDUSTRY "Transport and Logistics".
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner_business_type)).getSelectedItemPosition());
        assertEquals("Transport and Logistics", backend.store.user("5").get("INDUSTRY"));
    }

    @Test
    public void editRequiresANameThenAnEmail() throws Exception {
        EmployerHomeActivity activity = home();
        profilePage(activity);
        editForm(activity);
        EditText name = activity.findViewById(R.id.et_update_employer_name);
        EditText email = activity.findViewById(R.id.et_update_employer_email);
        name.setText("");
        email.setText("");
        activity.findViewById(R.id.button_update).performClick();
        // With both fields empty, only the name gets an error, so validation stops at the first
        // missing field; once a name is set, the email error appears.
        assertEquals("Name is Required!", String.valueOf(name.getError()));
        assertNull(email.getError());
        name.setText("X");
        activity.findViewById(R.id.button_update).performClick();
        assertEquals("Email Address is Required", String.valueOf(email.getError()));
        Ui.settle();
        // After settling, the store still has the old name, so neither of the two invalid submits
        // saved anything.
        assertEquals("Sharma Logistics", backend.store.user("5").get("NAME"));
    }

    /** The employer's jobs, from the My Jobs tab, once both seeded ones are listed. */
    private static RecyclerView myJobs(EmployerHomeActivity activity) throws Exception {
        activity.findViewById(R.id.nav_employer_jobs).performClick();
        RecyclerView list = activity.findViewById(R.id.employer_home_recycler);
        // The helper waits for exactly the two seeded jobs, so it cannot be used by a test that
        // adds more jobs for employer 5.
        Ui.idleUntil(() -> list.getChildCount() == 2);
        Ui.settle();
        return list;
    }

    @Test
    public void postedJobIsListedAndOnceDeletedGone() throws Exception {
        EmployerHomeActivity activity = home();
        RecyclerView list = myJobs(activity);
        View job = row(list, "Personal driver in South Delhi");
        // A job row shows its date and time and its category next to its title.
        assertTrue(Ui.visibleTexts(job).containsAll(List.of("2026-12-03 11:00", "Personal Driver")));

        job.findViewById(R.id.img_delete).performClick();
        Ui.idleUntil(() -> "Job deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, the list must be a different RecyclerView instance holding one row, so
        // the wait compares it with the old instance as well as counting rows.
        Ui.idleUntil(() -> activity.findViewById(R.id.employer_home_recycler) != list
                && ((RecyclerView) activity.findViewById(R.id.employer_home_recycler)).getChildCount() == 1);
        assertFalse(texts(activity).contains("Personal driver in South Delhi"));
        assertTrue(texts(activity).contains("Truck driver for Delhi-Jaipur route"));
        // Job 2 must be gone from the store, not only from the screen.
        assertNull(backend.store.find("jobs", "ID", "2"));
    }

    @Test
    public void deletingAJobThatIsGoneShowsTheErrorAndKeepsTheList() throws Exception {
        EmployerHomeActivity activity = home();
        RecyclerView list = myJobs(activity);
        // Job 1 is removed from the store while its row is still shown, so deleting it must fail
        // with "No such job of yours" and leave both rows in the attached list.
        backend.store.table("jobs").remove(backend.store.find("jobs", "ID", "1"));
        row(list, "Truck driver for Delhi-Jaipur route").findViewById(R.id.img_delete).performClick();
        Ui.idleUntil(() -> "No such job of yours".equals(ShadowToast.getTextOfLatestToast()));
        Ui.settle();
        assertTrue(list.isAttachedToWindow());
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void driversRequestFromTheEmployersPageRaisesItsRequestsReceived() throws Exception {
        Ui.loggedInAs(backend, "1");
        // Driver 1 searches employers for "Sharma"; the single match's ll_item must open the
        // employer page with user_toview_id 5.
        SearchFilterActivity search = Robolectric.buildActivity(SearchFilterActivity.class).setup().get();
        ((RadioButton) search.findViewById(R.id.rb_employer)).setChecked(true);
        ((EditText) search.findViewById(R.id.et_search)).setText("Sharma");
        RecyclerView found = search.findViewById(R.id.recyclerView_common);
        Ui.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent intent = started(search);
        assertEquals("5", intent.getStringExtra("user_toview_id"));
        // Robolectric only records started intents, so the captured intent is used to build the
        // EmployerProfileActivity by hand.
        EmployerProfileActivity page = Robolectric.buildActivity(EmployerProfileActivity.class, intent).setup().get();
        RecyclerView jobs = page.findViewById(R.id.employer_home_recycler);
        // Waiting on both the rows and a job count of 2 makes sure that both of the page's loads
        // have finished.
        Ui.idleUntil(() -> jobs.getChildCount() > 0 && text(page, R.id.tv_jobs).equals("2"));
        Ui.settle();
        assertEquals("Sharma Logistics", text(page, R.id.tv_name));
        // Driver 1 has applied to none of employer 5's jobs, so the applied count starts at 0.
        assertEquals("0", text(page, R.id.tv_jobs_applied));
        View job = row(jobs, "Personal driver in South Delhi");
        assertTrue(Ui.visibleTexts(job).contains("2026-12-03 11:00"));

        // Applying must swap Apply for Applied on that row only.
        job.findViewById(R.id.btn_ApplyJobInEmployee).performClick();
        Ui.idleUntil(() -> job.findViewById(R.id.btn_AppliedJobInEmployee).isShown());
        assertFalse(job.findViewById(R.id.btn_ApplyJobInEmployee).isShown());
        // A second page built from the same intent must load the applied count as 1, which shows
        // the count comes from the store and not from the first page's views.
        EmployerProfileActivity again = Robolectric.buildActivity(EmployerProfileActivity.class, intent).setup().get();
        Ui.idleUntil(() -> text(again, R.id.tv_jobs_applied).equals("1"));
    }

    @Test
    public void homeWithoutALanguageRetriesAFailedRequestAndShowsEachDriversOwnRequest() throws Exception {
        // Thirty extra drivers make the feed long, so the check at the end covers many rows beyond
        // the four seeded drivers.
        for (int i = 0; i < 30; i++) backend.store.insert("users", Map.of("ACCOUNT_TYPE", "DRIVER", "NAME", "Driver " + i));
        // The translate_key preference is removed, so the home is built with no language chosen.
        Ui.loggedInAs(backend, "5").edit().remove("translate_key").commit();
        EmployerHomeActivity activity = Robolectric.buildActivity(EmployerHomeActivity.class).setup().get();
        Utils.base_url = "http://127.0.0.1:1/"; // no connection
        driver(activity, "Ramesh Kumar").findViewById(R.id.button_send_job_request).performClick();
        // The failed send must leave the button shown, enabled and with its original text, so the
        // request can be sent again.
        Ui.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failure"));
        TextView send = driver(activity, "Ramesh Kumar").findViewById(R.id.button_send_job_request);
        assertTrue(send.isShown() && send.isEnabled());
        assertEquals("Send Job Request", send.getText().toString());
        // With the backend URL back in place, the same button must now store a driver_requests row
        // for driver 1.
        Utils.base_url = backend.url();
        send.performClick();
        Ui.idleUntil(() -> backend.store.find("driver_requests", "DRIVER_ID", "1") != null);
        Ui.settle();
        // Only the row naming Ramesh Kumar may show the sent label, and every other row must still
        // show the send button.
        Ui.scrollThrough(activity.findViewById(R.id.employer_feed_recycler), row -> {
            boolean sent = Ui.visibleTexts(row).contains("Ramesh Kumar");
            assertEquals(sent, row.findViewById(R.id.tv_driver_requestSent).isShown());
            assertEquals(!sent, row.findViewById(R.id.button_send_job_request).isShown());
        });

        Employer_SeeDriver_Profile profile = new Employer_SeeDriver_Profile(); // a driver's profile, still without a language
        Bundle arguments = new Bundle();
        arguments.putString("driver_id", "2");
        profile.setArguments(arguments);
        // commitNow applies the swap at once, so the fragment's load of driver 2 starts before the
        // wait begins.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_employee, profile).commitNow();
        Ui.idleUntil(() -> text(activity, R.id.tv_dri_name).equals("Suresh Yadav"));
    }

    @Test
    public void appliedJobShowsOnlyOnItsOwnRow() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Thirty more jobs for employer 5 make the page's list long, and Job 29 is the last
            // one inserted.
            backend.store.insert("jobs", Map.of("EMPLOYER_ID", "5", "TITLE", "Job " + i, "CONTENT", "More work", "DATE_ADDED", "2026-11-01 10:00:00"));
        }
        Ui.loggedInAs(backend, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployerProfileActivity.class).putExtra("user_toview_id", "5");
        EmployerProfileActivity page = Robolectric.buildActivity(EmployerProfileActivity.class, intent).setup().get();
        RecyclerView jobs = page.findViewById(R.id.employer_home_recycler);
        Ui.idleUntil(() -> jobs.getChildCount() > 0);
        Ui.settle();
        row(jobs, "Job 29").findViewById(R.id.btn_ApplyJobInEmployee).performClick();
        Ui.idleUntil(() -> backend.store.find("job_requests", "USER_ID", "1") != null);
        Ui.settle();
        // Every row reached while scrolling is checked, and Applied may show only on Job 29's row.
        Ui.scrollThrough(jobs, row -> assertEquals(Ui.visibleTexts(row).contains("Job 29"), row.findViewById(R.id.btn_AppliedJobInEmployee).isShown()));
    }

    @Test
    public void employersPageThatCannotLoadItsJobsSaysSo() throws Exception {
        Ui.loggedInAs(backend, "1");
        Utils.base_url = "http://127.0.0.1:1/"; // no connection
        // The page is built with no user_toview_id extra while every request fails.
        EmployerProfileActivity page = Robolectric.buildActivity(EmployerProfileActivity.class).setup().get();
        Ui.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failure"));
        Ui.settle();
        // After the Failure toast, the progress view must be hidden and the no-result view shown,
        // so the page does not spin forever.
        assertFalse(page.findViewById(R.id.ll_progress).isShown());
        assertTrue(page.findViewById(R.id.ll_noresult).isShown());
    }

    @Test
    public void repliesThatComeAfterTheirScreenIsLeftOrTurnedAreDropped() throws Exception {
        Ui.loggedInAs(backend, "5");
        ActivityController<EmployerHomeActivity> controller = Robolectric.buildActivity(EmployerHomeActivity.class).setup();
        // firebase.Utils.base_url is a separate static field, copied from utils.Utils.base_url
        // only when its class is initialized, so both are assigned to send every screen's requests
        // to the closed port.
        Utils.base_url = com.renrenix.xchange.driversxchange.DriverSection.utils.firebase.Utils.base_url = "http://127.0.0.1:1/"; // no connection
        controller.get().findViewById(R.id.nav_employer_profile).performClick(); // the card, left at once
        controller.get().findViewById(R.id.nav_employer_jobs).performClick(); // the jobs, while the device turns
        // recreate() destroys the activity and builds it again, as a rotation does, so the failing
        // replies of the loads just started arrive after their screen is gone.
        controller.recreate();
        Ui.settle();
        controller.get().findViewById(R.id.nav_employer_profile).performClick();
        controller.get().findViewById(R.id.ll_postedjobs).performClick(); // the profile page, while the device turns
        controller.recreate();
        Ui.settle();
        // Both URL fields are restored for the same reason they were both redirected.
        Utils.base_url = com.renrenix.xchange.driversxchange.DriverSection.utils.firebase.Utils.base_url = backend.url();
        EmployerHomeActivity activity = controller.get();
        // The rebuilt activity must still reach the profile page, which shows that the dropped
        // replies left it usable.
        waitForScreen(activity, ViewEmployerProfileFregment.class);

        editForm(activity); // a pincode typed with no view focused, then one whose answer comes after the form is left
        EditText pincode = activity.findViewById(R.id.et_update_employer_pincode);
        pincode.setText("400050");
        Ui.idleUntil(() -> text(activity, R.id.et_update_employer_state).equals("Maharashtra"));
        // 560001 is typed and the form is left at once, so its answer comes back when there is no
        // form left; the home fragment must still appear.
        pincode.setText("560001");
        activity.findViewById(R.id.nav_employer_home).performClick();
        Ui.settle();
        waitForScreen(activity, Employer_home_fragment.class);
    }

    /** The n-th view (from 1) of the class in the tree, depth first. */
    private static View find(View root, Class<?> type, int n) {
        List<View> out = new ArrayList<>();
        collect(root, type, out);
        // With three matches and n 2, out holds all three in depth-first order and out.get(1) is
        // returned; when there are fewer than n matches, the result is null.
        return out.size() >= n ? out.get(n - 1) : null;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        // A view is added before its children, so each parent comes before its descendants; a
        // matching ViewGroup is counted and is still searched.
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }
}
