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
            // The input replaces the edited span of the existing text at the cursor. Deleting the
            // last character gives "", which fails to parse and so is
            // rejected.
            String replaceText = spanned.subSequence(0, i2).toString()
                    + charSequence.subSequence(i, i1).toString()
                    + spanned.subSequence(i3, spanned.length()).toString();
            int input = Integer.parseInt(replaceText);
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }
}
