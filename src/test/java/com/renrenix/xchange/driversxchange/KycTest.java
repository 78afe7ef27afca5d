/*
 * Drives registration, the Language, Login and OtpView path, and KycActivity under Robolectric,
 * each test with its own Backend. Before each test the PNG bytes are written to a temp file, whose
 * Uri pick() returns as a picked image, and storage and camera permissions are granted. started()
 * waits for an activity start and peeks at its class without consuming it; next() checks that
 * class, consumes the intent and builds the target activity with it. The KYC tests go through
 * their steps with pick() and type(), then check what is shown on screen and the user row in
 * backend.store.
 */
package com.renrenix.xchange.driversxchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.renrenix.xchange.driversxchange.DriverSection.main.KycActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.languages.Language;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.login.Login;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.otp.OtpView;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register.Register_Driver_Employee;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.backend.Backend;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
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
import org.robolectric.shadows.ShadowToast;

/** Registration, the older login path (Login, OtpView) and KYC, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class KycTest {
    /**
     * Decoded once for the class and written into each test's image file.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private Backend backend;
    /**
     * A new temp file in each test, deleted in stop().
     */
    private File image;

    @Before
    public void start() throws Exception {
        backend = Ui.backend();
        image = File.createTempFile("doc", ".png");
        Files.write(image.toPath(), PNG);
        // The picks go through screens that check these permissions, so the grants must be in
        // place before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        backend.close();
        image.delete();
    }

    private static String started(Activity activity) throws Exception {
        // A peek leaves the intent in place, so next() can still consume it after checking its
        // class.
        Ui.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        assertEquals(cls.getName(), started(from));
        // Builds the target with the started intent itself, so its extras, such as the KYC type or
        // the mobile number, reach it.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // ---- registration

    private Register_Driver_Employee registerFromTheFeedAsGuest() throws Exception {
        // A guest login with a new phone number; registration takes its number from PHONE.
        Ui.prefs().edit().putString("USER_ID", "X").putString("ACCOUNT_TYPE", "DRIVER").putString("PHONE", "9000000002")
                .putString("translate_key", "english").commit();
        DriverHomeActivity home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
        // The feed's add button starts registration for a guest.
        home.findViewById(R.id.add).performClick();
        return next(home, Register_Driver_Employee.class);
    }

    @Test
    public void guestRegistersAsADriverAndTheNewAccountIsStored() throws Exception {
        Register_Driver_Employee reg = registerFromTheFeedAsGuest();
        // The driver radio button is already checked when registration is opened from the driver
        // feed.
        assertTrue(((RadioButton) reg.findViewById(R.id.rb_driver)).isChecked());
        type(reg, R.id.et_name, "Mohan Lal");
        type(reg, R.id.et_email, "mohan@example.com");
        reg.findViewById(R.id.et_dob).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog.updateDate takes months from zero, so month 0 is written as 01 in the
        // field's yyyy-MM-dd text.
        dob.updateDate(1991, 0, 15);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idleUntil(() -> text(reg, R.id.et_dob).equals("1991-01-15"));
        type(reg, R.id.et_address, "4 Ring Road");
        reg.findViewById(R.id.btn_register).performClick();

        // A successful registration starts the driver home and stores the account under the
        // guest's phone number.
        assertEquals(DriverHomeActivity.class.getName(), started(reg));
        Map<String, String> user = backend.store.find("users", "PHONE", "9000000002");
        assertEquals("DRIVER", user.get("ACCOUNT_TYPE"));
        assertEquals("1991-01-15", user.get("DOB"));
        // The guest's placeholder USER_ID in the preferences is replaced by the new row's ID.
        assertEquals(user.get("ID"), Ui.prefs().getString("USER_ID", ""));
        assertEquals("Mohan Lal", Ui.prefs().getString("NAME", ""));
    }

    @Test
    public void registrationWithoutANameOrForATakenNumberIsRefused() throws Exception {
        // The user count is taken first so the refused attempts can be shown to add no row.
        int users = backend.store.table("users").size();
        Register_Driver_Employee reg = registerFromTheFeedAsGuest();
        type(reg, R.id.et_email, "mohan@example.com");
        type(reg, R.id.et_dob, "1991-01-15");
        type(reg, R.id.et_address, "4 Ring Road");
        // The name is checked first; with it empty, only a toast is shown.
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("Enter your Name", ShadowToast.getTextOfLatestToast());

        // A seeded user's number, so the second attempt hits a number that is already registered.
        Ui.prefs().edit().putString("PHONE", "9876543210").commit();
        reg = Robolectric.buildActivity(Register_Driver_Employee.class).setup().get();
        ((RadioButton) reg.findViewById(R.id.rb_employer)).setChecked(true);
        type(reg, R.id.et_name, "Mohan Lal");
        type(reg, R.id.et_email, "mohan@example.com");
        type(reg, R.id.et_dob, "1991-01-15");
        type(reg, R.id.et_address, "4 Ring Road");
        reg.findViewById(R.id.btn_register).performClick();
        // The refusal toast starts with a space; after it, nothing is started and the user count
        // is unchanged.
        Ui.idleUntil(() -> " This number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertEquals(users, backend.store.table("users").size());
    }

    // ---- the older login path

    private OtpView otpViewFromTheOlderLogin(String phone) throws Exception {
        // English is chosen, and then the next button leads to Login.
        Language language = Robolectric.buildActivity(Language.class).setup().get();
        language.findViewById(R.id.btnEnglish).performClick();
        language.findViewById(R.id.next).performClick();
        Login login = next(language, Login.class);
        type(login, R.id.et_mob, phone);
        login.findViewById(R.id.btnLogin).performClick();
        return next(login, OtpView.class);
    }

    /**
     * The whole code is typed into the first EditText of the OTP view.
     */
    private static void typeOtp(OtpView otp, String code) {
        ((EditText) ((ViewGroup) otp.findViewById(R.id.otp_view)).getChildAt(0)).setText(code);
    }

    @Test
    public void olderPathLogsASeededDriverIn() throws Exception {
        OtpView otp = otpViewFromTheOlderLogin("9876543211");
        // The right code is read from the backend's otps table for that phone, so the test does
        // not depend on its value.
        typeOtp(otp, backend.store.find("otps", "PHONE", "9876543211").get("OTP"));
        next(otp, DriverHomeActivity.class); // its feed reads the stored translate_key
        // The seeded number belongs to user 2, whose ID is stored on login.
        assertEquals("2", Ui.prefs().getString("USER_ID", ""));
    }

    @Test
    public void olderPathRefusesAWrongOtpAndSendsANewNumberToRegistration() throws Exception {
        OtpView otp = otpViewFromTheOlderLogin("9000000003");
        String right = backend.store.find("otps", "PHONE", "9000000003").get("OTP");
        // Always types a code that differs from the right one: "1111" when the right code is
        // "0000", and "0000" otherwise.
        typeOtp(otp, right.equals("0000") ? "1111" : "0000");
        Ui.idleUntil(() -> " Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        // The right code for an unknown number starts registration with that number as the mobile
        // extra.
        typeOtp(otp, right);
        assertEquals(Register_Driver_Employee.class.getName(), started(otp));
        assertEquals("9000000003", shadowOf(otp).getNextStartedActivity().getStringExtra("mobile"));
    }

    @Test
    public void olderLoginShowsOneFormAfterARotation() throws Exception {
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        // recreate() acts like a rotation; afterwards the login must still hold exactly one
        // fragment.
        login.recreate();
        assertEquals(1, login.get().getSupportFragmentManager().getFragments().size());
    }

    // ---- KYC

    /** The KYC screen as its callers open it (the welcome card, the profiles, the edit screens). */
    private KycActivity kyc(String userId, String type) throws Exception {
        // The login is stored before the screen is built, and KYC_Type chooses between the driver
        // and employer steps.
        Ui.loggedInAs(backend, userId);
        return loaded(Robolectric.buildActivity(KycActivity.class, new Intent().putExtra("KYC_Type", type)).setup().get(), userId);
    }

    private KycActivity loaded(KycActivity a, String userId) throws Exception {
        // The name field is filled from the user row once the screen's data has arrived, so
        // matching it means loading is done.
        Ui.idleUntil(() -> text(a, R.id.et_aadhar_name).equals(backend.store.user(userId).get("NAME")));
        return a;
    }

    /** Taps the document's image and hands back a picked image, as the picker would. */
    private void pick(KycActivity a, int id) {
        a.findViewById(id).performClick();
        // The request the tap started is answered with RESULT_OK and the temp file's Uri.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private void aadharAndPan(KycActivity a) {
        // The Aadhar step needs both images and the number; the PAN step needs one image and a
        // number in the five letters, four digits, one letter form.
        pick(a, R.id.img_aadhar_front);
        pick(a, R.id.img_aadhar_back);
        type(a, R.id.et_aadhar_number, "123412341234");
        a.findViewById(R.id.btn_submit_aadhar).performClick();
        pick(a, R.id.img_pan_front);
        type(a, R.id.et_pan_number, "ABCDE1234F");
        a.findViewById(R.id.btn_submit_pan).performClick();
    }

    private void address(KycActivity a) throws Exception {
        EditText pin = a.findViewById(R.id.et_pincode);
        // Without this current focus, the text change would not count as typed by the user.
        shadowOf(a).setCurrentFocus(pin); // the user types into it (Robolectric keeps its own current focus)
        pin.setText("110001");
        // The pincode lookup fills the state and the city once its reply arrives.
        Ui.idleUntil(() -> text(a, R.id.et_state).equals("Delhi"));
        assertEquals("Connaught Place", text(a, R.id.et_city));
        AutoCompleteTextView city = a.findViewById(R.id.et_city), state = a.findViewById(R.id.et_state);
        // The city and state drop-downs must build their rows with the same view class.
        assertEquals("drop-down rows", ((ArrayAdapter<?>) city.getAdapter()).getDropDownView(0, null, null).getClass(),
                ((ArrayAdapter<?>) state.getAdapter()).getDropDownView(0, null, null).getClass());
        type(a, R.id.et_fulladdress, "12 MG Road");
        type(a, R.id.et_fulladdress2, "Near Metro Gate 2");
        pick(a, R.id.img_address);
        a.findViewById(R.id.btn_submit_address).performClick();
    }

    /** Waits for the success dialog and presses its OK. */
    private static String submitted(KycActivity a) throws Exception {
        // The subtitle is checked for null before the cast, because another dialog may be the
        // latest one while the wait runs.
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dial_subtitle) != null
                && "KYC Submitted".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dial_subtitle)).getText().toString()));
        // Pressing OK starts the next screen, whose class name is returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        return started(a);
    }

    @Test
    public void driverKycGoesThroughItsFourStepsAndIsStored() throws Exception {
        // The row is changed before login and before the home is built, so the home reads the
        // changed value.
        backend.store.user("1").put("disclaimer_clicked", "1");
        Ui.loggedInAs(backend, "1");
        DriverHomeActivity home = Ui.feedLoaded(Robolectric.buildActivity(DriverHomeActivity.class).setup().get());
        home.findViewById(R.id.nav_welcome).performClick();
        // Waits for a dialog that has the KYC button, since the welcome tab may show other dialogs
        // first.
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_kyc) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_kyc).performClick();
        KycActivity a = loaded(next(home, KycActivity.class), "1");
        aadharAndPan(a);
        // For a driver, the licence card follows the PAN step.
        assertTrue(shown(a, R.id.cv_dl));
        pick(a, R.id.img_dl_front);
        pick(a, R.id.img_dl_back);
        type(a, R.id.et_dl_number, "DL0420110012345");
        a.findViewById(R.id.btn_submit_dl).performClick();
        assertTrue(shown(a, R.id.cv_address));
        address(a);
        assertEquals(DriverHomeActivity.class.getName(), submitted(a));

        Map<String, String> user = backend.store.user("1");
        assertEquals("submitted", user.get("KYC_STATUS"));
        assertEquals("12 MG Road", user.get("ADDRESS_FULL"));
        // The licence name is taken from the user's name, not from anything typed.
        assertEquals("Ramesh Kumar", user.get("DL_NAME"));
        // The stored image field is a URL that serves the uploaded bytes, so it must return at
        // least one byte.
        try (InputStream in = new URL(user.get("DL_IMAGE_BACK")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // Reopening fills every step from the stored row, shows 100% and offers address editing.
        KycActivity again = kyc("1", "Driver");
        assertEquals("123412341234", text(again, R.id.et_aadhar_number));
        assertEquals("ABCDE1234F", text(again, R.id.et_pan_number));
        assertEquals("DL0420110012345", text(again, R.id.et_dl_number));
        assertEquals("Near Metro Gate 2", text(again, R.id.et_fulladdress2));
        assertEquals("100%", text(again, R.id.tv_progress));
        assertTrue(shown(again, R.id.ll_edit_address));
    }

    @Test
    public void aStepWithAMissingOrWrongFieldStaysOnThatStep() throws Exception {
        // With the back image missing, the Aadhar step stays open with a toast and the PAN card
        // stays hidden.
        KycActivity a = kyc("2", "Driver");
        pick(a, R.id.img_aadhar_front);
        type(a, R.id.et_aadhar_number, "123412341234");
        a.findViewById(R.id.btn_submit_aadhar).performClick();
        assertEquals("Upload Aadhar Back Image", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.cv_aadhar));
        assertFalse(shown(a, R.id.cv_pan));

        pick(a, R.id.img_aadhar_back);
        a.findViewById(R.id.btn_submit_aadhar).performClick();
        pick(a, R.id.img_pan_front);
        // Four letters then five digits fails the PAN form, so the licence card stays hidden.
        type(a, R.id.et_pan_number, "ABCD12345F");
        a.findViewById(R.id.btn_submit_pan).performClick();
        assertEquals("Invalid PAN number", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.cv_pan));
        assertFalse(shown(a, R.id.cv_dl));
    }

    @Test
    public void employerKycSkipsTheLicenceStep() throws Exception {
        // User 5 is opened as an employer, so the licence section is hidden from the start.
        KycActivity a = kyc("5", "Employer");
        assertFalse(shown(a, R.id.ll_dll));
        aadharAndPan(a);
        // For an employer, the address card follows the PAN step directly.
        assertTrue(shown(a, R.id.cv_address));
        address(a);
        assertEquals(EmployerHomeActivity.class.getName(), submitted(a));
        Map<String, String> user = backend.store.user("5");
        assertEquals("submitted", user.get("KYC_STATUS"));
        assertEquals("ABCDE1234F", user.get("PAN_NUMBER"));
        // No licence number is stored for an employer.
        assertNull(user.get("DL_NUMBER"));
    }

    @Test
    public void afterSubmissionTheAddressAloneIsSentAgain() throws Exception {
        // The map from backend.store.user is changed in place, and the checks after the update
        // read the same map.
        Map<String, String> user = backend.store.user("3");
        user.putAll(Map.of("KYC_STATUS", "submitted", "AADHAR_NUMBER", "999988887777", "ADDRESS_FULL", "1 Old Street",
                "ADDRESS_LINE_2", "Block A", "ADDRESS_CITY", "Connaught Place", "ADDRESS_STATE", "Delhi", "ADDRESS_PINCODE", "110001"));
        KycActivity a = kyc("3", "Driver");
        a.findViewById(R.id.ll_edit_address).performClick();
        // Confirms the edit dialog before the address fields can be changed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        EditText pin = a.findViewById(R.id.et_pincode);
        // A shorter pincode is set first, so setting the saved one again counts as a change.
        pin.setText("11000");
        pin.setText("110001"); // the saved pincode again: the saved city and state come back
        assertEquals("Connaught Place", text(a, R.id.et_city));
        type(a, R.id.et_fulladdress2, "Block B");
        // Utils.base_url is a static field; it is kept here and set back before the second update.
        String url = Utils.base_url;
        Utils.base_url = "http://127.0.0.1:1/"; // the server cannot be reached: the user is told so
        a.findViewById(R.id.ll_UPDATE_address).performClick();
        Ui.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failure"));
        // The failed update leaves the stored second address line as it was.
        assertEquals("Block A", user.get("ADDRESS_LINE_2"));
        Utils.base_url = url;
        a.findViewById(R.id.ll_UPDATE_address).performClick();
        assertEquals(DriverHomeActivity.class.getName(), submitted(a));
        assertEquals("Block B", user.get("ADDRESS_LINE_2"));
        assertEquals("Delhi", user.get("ADDRESS_STATE"));
        // Fields outside the address are not touched by the update, and PAN stays unset.
        assertEquals("999988887777", user.get("AADHAR_NUMBER"));
        assertNull(user.get("PAN_NUMBER"));
    }
}
