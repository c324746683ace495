/*
 * Collects a new favourite retailer's company name, mobile, email and two address lines in a
 * fixed-size dialog that cannot be cancelled by back or outside touch. Submit validates the fields
 * and then posts them with the stored access token through an asynchronous API call. While the
 * call runs, the progress bar is shown and the dialog window ignores touches. Every callback path
 * hides the bar and restores touch. The dialog closes after a reply with a "success" key or a
 * network failure, and stays open after an error reply.
 */
package app.favorite;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.map.model.FavouriteRetailer;
import com.welvibex.retailexperienceapp.sites.CustomTextInputLayout;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;




import java.io.IOException;

public class AddFavoriteDialog extends DialogFragment{

    /**
     * submitFavourite reads these with getText, and validateInputs assigns them to an EditText
     * variable, so each is usable as an EditText.
     */
    private CustomTextInputLayout companyNameInput =null,
            mobileInput=null , emailInput = null,address1Input = null,address2Input = null;
    public ProgressBar progressBar = null;
    private LinearLayout cancelButton = null,
             submitButton = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView= inflater.inflate(R.layout.layout_add_favorite, container);

        companyNameInput =(CustomTextInputLayout)rootView.findViewById(R.id.companyNameEditText);
        mobileInput=(CustomTextInputLayout)rootView.findViewById(R.id.mobileNumberEditText);
        emailInput = (CustomTextInputLayout)rootView.findViewById(R.id.emailEditText);
        address1Input = (CustomTextInputLayout)rootView.findViewById(R.id.address1EditText);
        address2Input = (CustomTextInputLayout)rootView.findViewById(R.id.address2EditText);

        progressBar = (ProgressBar)rootView.findViewById(R.id.pb_loading_progress);
        cancelButton = (LinearLayout)rootView.findViewById(R.id.ll_cancel);
        submitButton = (LinearLayout)rootView.findViewById(R.id.ll_submit);

        // Uses getDialog(), so it relies on the dialog already existing when the view is created.
        configureDialog();

        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");
        // Lets a touch outside the fields close the soft keyboard.
        RetailUtils.attachHideKeyboardListener(rootView, getActivity());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Nothing is sent unless both required fields pass.
               validateInputs();
            }
        });

        return rootView;
    }


    private void dismissDialog() {
        dismiss();
    }


    /**
     * Function to call when error occurs
     */
    private void showError(final Response<ResponseBody> errorResponse) {
        try {
            JSONObject wrapper = new JSONObject(errorResponse.errorBody().string().trim());

            if (wrapper.has("error")) {
                String message = wrapper.getString("error");
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void validateInputs() {

        // A detached fragment has no activity to supply the error strings, so the tap is ignored.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        boolean cancel = false;
        Resources res = getActivity().getResources();
        EditText focusView = null;

        // The name is not trimmed but the mobile is, so a mobile of "   " counts as empty while a
        // name of "   " passes.
        String companyName = companyNameInput.getText().toString();
        String mobile = mobileInput.getText().toString().trim();



        // The else-if flags one field at a time. If both are empty, only the company name gets an
        // error until it is filled.
        if (TextUtils.isEmpty(companyName))
        {
            companyNameInput.setError(res.getString(R.string.error_field_required));
            focusView = companyNameInput;
            cancel = true;
        }
        else  if (TextUtils.isEmpty(mobile))
        {
            mobileInput.setError(res.getString(R.string.error_field_required));
            focusView = mobileInput;
            cancel = true;
        }


        // cancel is only set together with focusView, so focusView is non-null here.
        if (cancel)
        {
             // focus the first form field with an error.
            focusView.requestFocus();
        }
        else
        {
            submitFavourite();
        }
    }

    private void configureDialog() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // With both calls the cancel button is the only way to close the form.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }
    @Override
    public void onResume() {
        super.onResume();

        // The size comes from two dimension resources and is reapplied on every resume.
        int width = getResources().getDimensionPixelSize(R.dimen.dimen_330);
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_450);
        getDialog().getWindow().setLayout(width, height);

    }


    public void submitFavourite()
    {
        // Email and address are optional, so they may be sent as empty text.
        final FavouriteRetailer favouriteRetailerPostModel=new FavouriteRetailer();

        // Joined with one space even when a part is empty; for example "12 Main St" and "" give
        // "12 Main St ".
        String streetDetail=address1Input.getText().toString()+" "+address2Input.getText().toString();
        favouriteRetailerPostModel.setAddress(streetDetail);
        favouriteRetailerPostModel.setEmail(emailInput.getText().toString());
        favouriteRetailerPostModel.setMobile(mobileInput.getText().toString().trim());
        favouriteRetailerPostModel.setName(companyNameInput.getText().toString());

        progressBar.setVisibility(View.VISIBLE);
        // Blocks taps on the dialog so submit cannot be pressed again while the request is
        // pending. Every branch below clears this flag.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Code to favourite
        RetailDatabaseHelper session=RetailDatabaseHelper.getInstance();
        String accessToken=session.getAccessToken();
        Call<ResponseBody> call= RetailApi.getInstance().addFavouriteRetailer(accessToken,favouriteRetailerPostModel);


        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try
                {
               // On success the dialog is dismissed only if the body has a "success" key.
               // Otherwise the progress bar is hidden and touches are unblocked, leaving it open.
               if(response.isSuccessful()) {

                    // response.body() can be read as a string only once, so it is parsed from this
                    // single copy.
                    String responseString = response.body().string();
                         JSONObject jObj = new JSONObject(responseString);
                        boolean hasSuccess = jObj.has("success");
                        // A successful reply without "success" leaves the form open with its input
                        // intact.
                        if (hasSuccess) {
                            String message = jObj.getString("success");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            dismiss();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                }
                else
                {
                   // A non-2xx reply shows the server's message but keeps the form open for
                   // another try.
                   showError(response);
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
                catch (Exception ex)
                {
                    // Any failure while parsing or reading still unblocks the dialog, so it never
                    // stays frozen.
                    ex.printStackTrace();
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
