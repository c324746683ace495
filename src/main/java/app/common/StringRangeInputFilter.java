package app.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Range filter whose bounds come from strings. Non-numeric bounds throw NumberFormatException in
 * the constructor.
 */
public class StringRangeInputFilter implements InputFilter {
    // Min max is set in constructor call
    public int min, max;

    public StringRangeInputFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);

    }

    public final boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        try {
            // The input is appended to the end of the existing text, ignoring the cursor and
            // replaced span. Deleting the last character gives "", which fails to parse and so is
            // rejected.
            String replaceText = spanned.toString() + charSequence.toString();
            int input = Integer.parseInt(replaceText);
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }
}
