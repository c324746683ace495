package app.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Rejects any edit whose resulting text would fall outside [min, max]. The bounds can be given in
 * either order.
 */
public class IntRangeInputFilter implements InputFilter {
    // Min max is set in constructor call
    public int min, max;

    public IntRangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Range check inclusive at both ends and independent of order. isInRange(5, 1, 3) is true.
     */
    public final boolean isInRange(int bound1, int bound2, int value) {
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {

            // Add user input to current text and check if it is in range
            // Need to remove the character that is going to be replaced in the current text
            String newVal = dest.toString().substring(0, dstart) +
                    dest.toString().substring(dend, dest.toString().length());

            // Clearing the field entirely is always allowed. Typing into an empty field still goes
            // through the range check below.
            if (TextUtils.isEmpty(newVal) && source.length() == 0) return null;

            newVal =
                    newVal.substring(0, dstart) +  // Part of the string before the user insertion
                            source.toString() +       // user insertion
                            newVal.substring(dstart, newVal.length());     // rest of the string
            // A lone minus sign is allowed only when negatives are in range, so the user can go on
            // to type a number.
            if (newVal.equalsIgnoreCase("-") && (min < 0 || max < 0))
                return null;
            int input = Integer.parseInt(newVal);

            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // Returning "" blocks the edit, and that includes text that is not a number.
        return "";
    }
}
