/*
 * On API level N only, replaces the DatePicker's internal delegate inside this DatePickerDialog
 * with a spinner-style delegate through reflection, then re-initialises the picker with the
 * dialog's date and listener and hides the calendar view. The constructor uses the field lookup
 * helper to reach the dialog's picker and then the picker's delegate, and builds the replacement
 * through its non-public constructor. If that construction throws, the old child views and
 * delegate are put back. Any other reflective failure is swallowed, leaving the dialog as the
 * superclass built it.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * {@link DatePickerDialog} which enforce the internal use of DatePickerSpinnerDelegate
 * if an error occurs during initialisation, the original one is used.
 */
public class DatePickerSpinnerCompatDialog extends DatePickerDialog {
    public DatePickerSpinnerCompatDialog(Context context,
                                         OnDateSetListener callBack,
                                         int year,
                                         int monthOfYear,
                                         int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);

        // Every other API level keeps the delegate the superclass created.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            return;
        }

        try {
            // to improve readibility
            Class<?> datePickerClass = DatePicker.class;
            String spinnerDelegateClassName = "android.widget.DatePickerSpinnerDelegate";

            // get datePickerField from the current dialog
            Field datePickerField = findField(DatePickerDialog.class, DatePicker.class, "mDatePicker");
            // The lookup helper can return null; a null field throws here inside the try and ends
            // in the silent outer catch.
            DatePicker datePicker = (DatePicker) datePickerField.get(this);

            // Get the datePickerDelegateField from the datePicker
            Class<?> datePickerDelegateClass = Class.forName("android.widget.DatePicker$DatePickerDelegate");
            Field datePickerDelegateField = findField(datePickerClass, datePickerDelegateClass, "mDelegate");
            Object datePickerDelegate = datePickerDelegateField.get(datePicker);

            Class<?> fallbackClass = Class.forName(spinnerDelegateClassName);

            // we check if the delegate is not already what we wanted
            if (datePickerDelegate.getClass() == fallbackClass) {
                return;
            }

            Constructor<?> spinnerDelegateConstructor = fallbackClass
                    .getDeclaredConstructor(
                            DatePicker.class, Context.class, AttributeSet.class, int.class, int.class);

            spinnerDelegateConstructor.setAccessible(true);
            // now, get the new delegate
            datePickerDelegateField.set(datePicker, null);
            // The current children are saved before they are removed so that the failure path
            // below can reattach them in their original index order.
            View[] oldViews = new View[datePicker.getChildCount()];
            for (int i = 0; i < oldViews.length; i++) {
                oldViews[i] = datePicker.getChildAt(i);
            }
            datePicker.removeAllViews();
            Object newDelegate;
            try {
                // Passes no attribute set, the default datePickerStyle attribute and no style
                // resource.
                newDelegate = spinnerDelegateConstructor.newInstance(datePicker, context, null,
                        android.R.attr.datePickerStyle, 0);
            } catch (Exception e) {
                // Restores the prior state exactly: the same views in the same order and the
                // original delegate object.
                datePicker.removeAllViews();
                for (View oldView : oldViews) {
                    datePicker.addView(oldView);
                }
                datePickerDelegateField.set(datePicker, datePickerDelegate);
                return;
            }

            datePickerDelegateField.set(datePicker, newDelegate);

            // Passes the constructor's date and this dialog as the change listener to the freshly
            // built delegate.
            datePicker.init(year, monthOfYear, dayOfMonth, this);
            datePicker.setCalendarViewShown(false);
            datePicker.setSpinnersShown(true);
        } catch (Exception e) {
            // fail silent
        }
    }

    /**
     * Finds a declared field by name, falling back to the first declared field of the given type.
     */
    public final Field findField(Class<?> clazz, Class<?> fieldClass, String name) {
        // Tries the exact field name first; if absent, returns the first field declared on clazz
        // itself (superclasses are not searched) whose type is exactly fieldClass, in
        // getDeclaredFields order. Returns null when neither matches or when the scan throws,
        // after printing the stack trace.
        try {

            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            try {
                Field[] declaredFields = clazz.getDeclaredFields();
                for (Field field : declaredFields) {
                    if (field.getType() == fieldClass) {
                        field.setAccessible(true);
                        return field;
                    }
                }
                return null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }
}
