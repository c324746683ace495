/*
 * Shows the given toast with whatever length it was built with.
 */
package app.listeners;

import android.widget.Toast;

public class ToastHelper {
	public static void showToast(long duration, Toast toast) {
		toast.show();
	}
}
