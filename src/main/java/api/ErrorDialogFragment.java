package api;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the error message handed in as the argument "ERROR_MSG", with an OK button.
 */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments or no "ERROR_MSG" key, the message is null and only the OK button
        // shows.
        String message = getArguments() != null ? getArguments().getString("ERROR_MSG") : null;
        return new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
