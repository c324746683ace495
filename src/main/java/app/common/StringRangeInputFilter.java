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

    public final boolean isInRange(int bound1, int bound2, int value) {
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The input replaces the edited span of the existing text at the cursor. Deleting the
            // last character gives "", which fails to parse and so is
            // rejected.
            String replaceText = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int input = Integer.parseInt(replaceText);
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }
}
