/*
 * Robolectric tests that put a range filter on a real EditText, edit its text, and check which
 * edits the filter lets through. IntRangeInputFilter is tested over -10000 to 10000 and
 * StringRangeInputFilter over 1 to 100.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock quantity field of the inventory screens (AddProductsAdapter, InventoryProductAdapter). */
@RunWith(RobolectricTestRunner.class)
public class IntRangeInputFilterTest {

    private EditText quantityField(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new IntRangeInputFilter(-10000, 10000)});
        field.setText(text);
        return field;
    }

    @Test
    public void keepsEditsInsideTheRangeAndBlocksTheRest() {
        EditText field = quantityField("1");
        field.getText().append("0");
        assertEquals("10", field.getText().toString());

        field.getText().append("0000");
        // Appending "0000" would give 100000, above 10000, so the whole edit is dropped and the
        // text stays "10".
        assertEquals("out of range", "10", field.getText().toString());

        field.getText().append("x");
        assertEquals("not a number", "10", field.getText().toString());

        field.getText().insert(0, "-");
        // A leading minus is accepted because -10 lies inside the lower bound of -10000.
        assertEquals("-10", field.getText().toString());
    }

    @Test
    public void emptyFieldBlocksANumberOutOfRange() {
        EditText field = quantityField("");
        field.getText().append("20000");
        // With no earlier text, the appended value is judged alone: 20000 is above the upper
        // bound, so nothing is kept.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void discountTypedOverTheWholeValueIsKept() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new StringRangeInputFilter("1", "100")});
        field.setText("50");
        // Replacing all of "50" with "7" leaves 7, which lies inside 1 to 100 and is kept.
        field.getText().replace(0, 2, "7");
        assertEquals("7", field.getText().toString());
    }
}
