// Stand-in for the in.aabhasjindal.otptextview library, which no registry serves: a FrameLayout
// holding one numeric EditText for a 4-digit code. It takes no XML attributes. When the last digit
// is typed it calls OTPListener.onOTPComplete(code); showError() turns the digits red until the
// next edit.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

public class OtpTextView extends FrameLayout {

    /** Number of digits in a complete code. */
    private static final int LENGTH = 4;

    private static final int ERROR_COLOR = Color.RED;

    private final EditText editText;
    private final int normalColor;
    private OTPListener otpListener;
    private boolean errorShown = false;

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setSingleLine(true);
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        editText.setLetterSpacing(0.5f);
        editText.setHint("----");
        normalColor = editText.getCurrentTextColor();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit leaves the error state.
                if (errorShown) {
                    errorShown = false;
                    editText.setTextColor(normalColor);
                }
                if (otpListener == null) {
                    return;
                }
                otpListener.onInteractionListener();
                if (s.length() == LENGTH) {
                    otpListener.onOTPComplete(s.toString());
                }
            }
        });
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    /**
     * Shows the entered digits in red, until the code is edited again.
     */
    public void showError() {
        errorShown = true;
        editText.setTextColor(ERROR_COLOR);
    }
}
