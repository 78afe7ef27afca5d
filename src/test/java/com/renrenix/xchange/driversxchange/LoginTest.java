/*
 * Drives the app's first screens under Robolectric against a backend that start opens and stop
 * closes for each test: the Language picker, then NwLoginActivity's phone-then-OTP login. The
 * helpers chain: login types a number and taps login, loginWithOtp waits for the verify panel and
 * types the OTP it reads from the backend's otps table, and started waits for the activity the
 * login starts and returns its class name. Each test then checks that class and what the login
 * left in the shared prefs, such as USER_ID, NAME, ACCOUNT_TYPE and PHONE.
 */
package com.renrenix.xchange.driversxchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.renrenix.xchange.driversxchange.DriverSection.main.NwLoginActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.languages.Language;
import com.renrenix.xchange.driversxchange.backend.Backend;
import in.aabhasjindal.otptextview.OtpTextView;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: Language, then the phone and OTP login of NwLoginActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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

    @Test
    public void languageListsTheServersLanguagesAndNeedsAPick() throws Exception {
        Language activity = Robolectric.buildActivity(Language.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_grid_price);
        // The list is filled only after the languages arrive, not during setup, so the test waits
        // until the adapter exists and holds exactly four items.
        Ui.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        Ui.settle();
        List<String> texts = Ui.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("English", "हिन्दी", "বাংলা", "اردو")));

        // Tapping next before any language is picked must show a toast and start no activity.
        activity.findViewById(R.id.next).performClick();
        assertEquals("Please Select a Language to Proceed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Child 2 is the third row, Bengali in the order checked above, so tapping it must store
        // "bengali" under translate_key; only after that pick does next open NwLoginActivity.
        list.getChildAt(2).findViewById(R.id.ll_item).performClick();
        assertEquals("bengali", Ui.prefs().getString("translate_key", ""));
        activity.findViewById(R.id.next).performClick();
        assertEquals(NwLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageRadioButtonStoresItsOwnLanguage() throws Exception {
        // ids from View.generateViewId() are not list positions: take some before the buttons are made
        for (int i = 0; i < 5; i++) View.generateViewId();
        Language activity = Robolectric.buildActivity(Language.class).setup().get();
        ViewGroup holder = activity.findViewById(R.id.radio_group);
        // The holder's first child is the RadioGroup; the test waits until that group holds all
        // four buttons.
        Ui.idleUntil(() -> holder.getChildCount() > 0 && ((ViewGroup) holder.getChildAt(0)).getChildCount() == 4);
        RadioButton urdu = (RadioButton) ((RadioGroup) holder.getChildAt(0)).getChildAt(3);
        assertEquals("اردو", urdu.getText().toString());
        // Because of the ids taken above, a button's id differs from its position, so a language
        // looked up by id would store the wrong value; index 3 must store "urdu".
        urdu.performClick();
        assertEquals("urdu", Ui.prefs().getString("translate_key", ""));
    }

    private NwLoginActivity login(String phone) throws Exception {
        NwLoginActivity activity = Robolectric.buildActivity(NwLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        // Returns without waiting, so callers can read the validation toast at once or wait for
        // the reply themselves.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Sends the OTP for the number, then types the one the server kept (or another one). */
    private NwLoginActivity loginWithOtp(String phone, boolean right) throws Exception {
        NwLoginActivity activity = login(phone);
        View verify = activity.findViewById(R.id.ll_register);
        // The verify panel becomes visible only after the OTP request is answered, so by then the
        // backend holds an otps row for this phone.
        Ui.idleUntil(() -> verify.getVisibility() == View.VISIBLE);
        String otp = backend.store.find("otps", "PHONE", phone).get("OTP");
        // A wrong code is whichever of "0000" and "1111" differs from the stored one, so it can
        // never match by chance: a stored "0000" gives "1111", and any other stored code gives
        // "0000".
        if (!right) otp = otp.equals("0000") ? "1111" : "0000";
        OtpTextView otpView = activity.findViewById(R.id.otp_view);
        ((EditText) otpView.getChildAt(0)).setText(otp);
        return activity;
    }

    private static String started(Activity activity) throws Exception {
        // peekNextStartedActivity only looks, so it can be polled; getNextStartedActivity then
        // takes the intent.
        Ui.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void loginRefusesAnEmptyAndAShortNumber() throws Exception {
        NwLoginActivity activity = login("");
        assertEquals("Enter a Mobile Number", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("98765");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter a Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        // Lets any posted work run, so the empty otps table shows that neither rejected number
        // reached the backend.
        Ui.settle();
        assertTrue(backend.store.table("otps").isEmpty());
    }

    @Test
    public void seededDriverLogsInAndGoesHome() throws Exception {
        // The seeded number of user 1, a driver named Ramesh Kumar, so the login must open the
        // driver home and store his id, name and type.
        NwLoginActivity activity = loginWithOtp("9876543210", true);
        assertEquals(DriverHomeActivity.class.getName(), started(activity));
        assertEquals("1", Ui.prefs().getString("USER_ID", ""));
        assertEquals("Ramesh Kumar", Ui.prefs().getString("NAME", ""));
        assertEquals("DRIVER", Ui.prefs().getString("ACCOUNT_TYPE", ""));
    }

    @Test
    public void seededEmployerLogsInAndGoesHome() throws Exception {
        NwLoginActivity activity = loginWithOtp("9876500001", true);
        assertEquals(EmployerHomeActivity.class.getName(), started(activity));
        assertEquals("5", Ui.prefs().getString("USER_ID", ""));
        assertEquals("EMPLOYER", Ui.prefs().getString("ACCOUNT_TYPE", ""));
    }

    @Test
    public void newNumberGoesOnAsAGuestDriver() throws Exception {
        NwLoginActivity activity = loginWithOtp("9000000001", true);
        assertEquals(DriverHomeActivity.class.getName(), started(activity));
        // An unknown number still reaches the driver home, as a guest: USER_ID is stored as "X"
        // and PHONE keeps the number typed.
        assertEquals("X", Ui.prefs().getString("USER_ID", ""));
        assertEquals("9000000001", Ui.prefs().getString("PHONE", ""));
    }

    @Test
    public void wrongOtpIsRefusedByTheServerAndOpensNothing() throws Exception {
        NwLoginActivity activity = loginWithOtp("9876543210", false);
        Ui.idleUntil(() -> " Invalid OTP".equals(ShadowToast.getTextOfLatestToast())); // the server checks the OTP
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused OTP must leave no USER_ID in the prefs.
        assertFalse(Ui.prefs().contains("USER_ID"));
    }

    @Test
    public void startWhileLoggedInGoesStraightHome() throws Exception {
        // The prefs already hold user 6's login before the activity is built, so setup alone must
        // forward to EmployerHomeActivity and finish the login screen.
        Ui.loggedInAs(backend, "6");
        NwLoginActivity activity = Robolectric.buildActivity(NwLoginActivity.class).setup().get();
        assertEquals(EmployerHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
