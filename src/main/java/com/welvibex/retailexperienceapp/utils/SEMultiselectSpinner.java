/*
 * A spinner that opens a multi-choice dialog instead of a dropdown and shows the chosen items as
 * one comma-joined line. Two boolean arrays run in parallel with items: selected holds the boxes
 * being edited in the dialog, and committedSelected holds the last submitted state. Submit copies
 * the working state into the committed one and tells the listener; Cancel copies the committed
 * state back and restores the text from when the dialog opened. setItems must run first, because
 * the arrays stay null until then. Errors are printed and swallowed, so bad input leaves state
 * partly updated rather than throwing.
 */
package com.welvibex.retailexperienceapp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.welvibex.myschneider_electrician.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SEMultiselectSpinner extends AppCompatSpinner implements
        DialogInterface.OnMultiChoiceClickListener {
    public static final String TAG = SEMultiselectSpinner.class.getSimpleName();
    public AlertDialog dialog;
    /**
     * Always holds at most one entry, the summary text, since every update clears it before
     * adding.
     */
    public ArrayAdapter<String> adapter;
    public String[] items = null;
    /**
     * Working check state, index-aligned with items and passed to the dialog.
     */
    public boolean[] selected = null;
    public SelectionListener listener;
    /**
     * Last submitted check state, same length as selected since both are created together in
     * setItems.
     */
    public boolean[] committedSelected = null;
    /**
     * Summary of the committed state when the dialog opened, put back on Cancel.
     */
    public String summaryAtOpen = null;

    public SEMultiselectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        // Calls the parent directly because this class's own setAdapter ignores its argument.
        super.setAdapter(adapter);
    }

    public final void showDialog() {
        try {
            // setDeselection reopens the dialog while one may still be on screen, so the old one
            // is closed first.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
            builder.setTitle(getContext().getString(R.string.distributor_choose_txt));
            builder.setMultiChoiceItems(items, selected, this);
            // Swaps committedSelected in for a moment so the summary reflects the committed state,
            // then restores the working array. Example: items {A, B, C} with committed {true,
            // false, true} gives "A, C".
            boolean[] working = selected;
            selected = committedSelected;
            summaryAtOpen = getSelectedItemsAsString();
            selected = working;

            builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override // commit the selected list to the committedSelected list
                public void onClick(DialogInterface dialog, int which) {
                    // Copies working into committed rather than sharing the array, so later dialog
                    // edits stay uncommitted until the next Submit.
                    System.arraycopy(selected, 0, committedSelected, 0, selected.length);
                    if (listener != null) {
                        // The listener is called with indices first and then strings, both in item
                        // order.
                        listener.onIndicesSelected(getSelectedIndices());
                        listener.onStringsSelected(getSelectedStrings());
                    }
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override // rollback the selected list from the committedSelected list
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog's clicks rewrite the display as they happen, so Cancel has to put
                    // back the opening summary and roll the working array back.
                    adapter.clear();
                    adapter.add(summaryAtOpen);
                    System.arraycopy(committedSelected, 0, selected, 0, committedSelected.length);
                }
            });

            dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String joinSelectedItems() {
        // Gives the same result as getSelectedItemsAsString. Example: items {A, B, C} with
        // selected {true, false, true} gives "A, C". If no items were set, the caught exception
        // leaves "".
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;
        try {
            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    if (foundOne) {
                        sb.append(", ");
                    }
                    foundOne = true;
                    sb.append(items[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public List<Integer> getSelectedIndices() {
        // Indices come out in ascending order; if the arrays are still null, the list is empty.
        List<Integer> selection = new LinkedList<Integer>();
        try {
            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    selection.add(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selection;
    }

    public String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;
        try {
            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    if (foundOne) {
                        sb.append(", ");
                    }
                    foundOne = true;
                    sb.append(items[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public List<String> getSelectedStrings() {
        List<String> selection = new LinkedList<String>();
        try {
            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    selection.add(items[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        try {
            // An out-of-range index only prints a stack trace, because the exception is caught
            // below.
            if (selected != null && which < selected.length) {
                // The dialog has already applied this click to the array, so the count includes
                // it; a pick that would make more than three goes to the else branch and is
                // cleared.
                if (getSelectedIndices().size() <= 3) {
                    selected[which] = isChecked;
                    adapter.clear();
                    adapter.add(joinSelectedItems());
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.distributor_choose_wrror_txt), Toast.LENGTH_SHORT).show();
                    // Clears the item in both arrays and reopens the dialog, so the box shows as
                    // unchecked again.
                    setDeselection(which);
                }
            } else {
                throw new IllegalArgumentException("Argument 'which' is out of bounds.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean performClick() {
        // Opens the dialog in place of the normal dropdown, and the true return reports the click
        // as handled.
        showDialog();
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        try {
            // Caught at once, so a call only logs a stack trace and the internal adapter stays in
            // place.
            throw new RuntimeException("setAdapter is not supported by MultiSelectSpinner.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDeselection(int index) {
        try {
            // The item is also dropped from committedSelected, so a later Cancel does not bring it
            // back.
            if (index >= 0 && index < selected.length) {
                selected[index] = false;
                committedSelected[index] = false;
                adapter.clear();
                adapter.notifyDataSetChanged();  // Notify data set changed
                adapter.add(joinSelectedItems());  // Add updated selection list
                // showDialog closes the current dialog and builds a new one from the updated
                // arrays.
                showDialog();  // Show the dialog after resetting the selections

            } else {
                throw new IllegalArgumentException("Index " + index
                        + " is out of bounds.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setItems(List<String> items) {
        try {
            // An empty list makes items[0] throw after the arrays are created, which leaves them
            // all false and the display empty.
            this.items = items.toArray(new String[items.size()]);
            selected = new boolean[this.items.length];
            committedSelected = new boolean[this.items.length];
            adapter.clear();
            adapter.add(this.items[0]);  // Show the first item
            Arrays.fill(selected, false);  // Set all items to unselected
            // The first item starts selected in both arrays, so the first Cancel keeps it chosen.
            selected[0] = true;  // Mark the first item as selected
            committedSelected[0] = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItems(String[] items) {
        try {
            // Keeps a reference to the caller's array, so later changes to it show up here.
            this.items = items;
            selected = new boolean[this.items.length];
            committedSelected = new boolean[this.items.length];
            adapter.clear();
            adapter.add(this.items[0]);  // Add first item
            Arrays.fill(selected, false);  // Set all values to false
            selected[0] = true;  // Set the first item as selected
            committedSelected[0] = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int index) {
        try {
            // Clears everything before the range check, so a bad index leaves nothing selected.
            // The throw also skips the display update. Example: index 5 with three items leaves
            // all false and the old text showing.
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
                committedSelected[i] = false;
            }
            if (index >= 0 && index < selected.length) {
                selected[index] = true;
                committedSelected[index] = true;
            } else {
                throw new IllegalArgumentException("Index " + index
                        + " is out of bounds.");
            }
            adapter.clear();
            adapter.add(joinSelectedItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelection(int[] selectedIndices) {
        try {
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
                committedSelected[i] = false;
            }
            // Indices before a bad one stay set; the throw skips the later ones and the display
            // update. Repeated indices have no extra effect.
            for (int index : selectedIndices) {
                if (index >= 0 && index < selected.length) {
                    selected[index] = true;
                    committedSelected[index] = true;
                } else {
                    throw new IllegalArgumentException("Index " + index
                            + " is out of bounds.");
                }
            }
            adapter.clear();
            adapter.add(joinSelectedItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelection(List<String> selection) {
        try {
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
                committedSelected[i] = false;
            }
            // Selections are matched by equals; names that are not in items are ignored, and every
            // equal item is marked.
            for (String sel : selection) {
                for (int j = 0; j < items.length; ++j) {
                    if (items[j].equals(sel)) {
                        selected[j] = true;
                        committedSelected[j] = true;
                    }
                }
            }
            adapter.clear();
            adapter.add(joinSelectedItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelection(String[] selection) {
        try {
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
                committedSelected[i] = false;
            }
            // Matches names the same way as the List overload.
            for (String cell : selection) {
                for (int j = 0; j < items.length; ++j) {
                    if (items[j].equals(cell)) {
                        selected[j] = true;
                        committedSelected[j] = true;
                    }
                }
            }
            adapter.clear();
            adapter.add(joinSelectedItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from Submit, with the committed selection.
     */
    public interface SelectionListener {
        void onIndicesSelected(List<Integer> selectedIndices);

        void onStringsSelected(List<String> selectedStrings);
    }


}
