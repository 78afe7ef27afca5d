// Stand-in for the in.aabhasjindal.otptextview library, which no registry serves: the listener
// that OtpTextView calls while the code is typed. Only the two callbacks the app implements.
package in.aabhasjindal.otptextview;

public interface OTPListener {

    /**
     * Called after every change of the typed code, before it is complete.
     */
    void onInteractionListener();

    /**
     * Called once all digits have been entered.
     *
     * @param otp the entered code, exactly as many digits as the view's length
     */
    void onOTPComplete(String otp);
}
