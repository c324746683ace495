/*
 * Loads one contract by the id passed in the dialog's arguments, starts a background service that
 * downloads the contract PDF, and lets the user open that PDF in an external viewer or accept the
 * contract. onCreateView binds the views and calls loadContractFromArguments, which calls
 * fetchContract; a parsed response is stored in the contract field and passed on to downloadPdf,
 * which starts SEDownloadPdfService. While loading, the progress bar is shown and the whole
 * activity window ignores touches until hideLoading clears the flag. That happens on a failed or
 * unparsable fetch, on an error response, on a contract with no file, or when the local broadcast
 * receiver hears a successful download status. The contract field is read by the download, accept
 * and file-path methods and stays null until a fetch succeeds; onDestroy unregisters the receiver
 * and deletes the cached PDF file.
 */
package app.dialogs;

import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.contract.SEContractInfoModel;
import com.welvibex.retailexperienceapp.products.SEDownloadPdfService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.database.RetailDatabaseHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ContractViewDialog extends DialogFragment {

    /**
     * Called from onDismiss, but only when a listener has been set through setScanDialog.
     */
    public interface DialogCloseListener{
        public void handleDialogClose();
    }

    /**
     * Argument key whose value is the contract id string, not a serialized contract.
     */
    public static String CONTRACT_INFO_KEY = "contractInfo";
    public ProgressBar progressBar = null;
    public Button agreeButton = null;

    public ImageView programImage = null;
    public TextView contractLink;
    public ImageView cancelImage = null;
    /**
     * Null until fetchContract parses a successful response; agreeToContract does nothing while it
     * is null.
     */
    public SEContractInfoModel contract = null;
    /**
     * Set by prepareTempFile to the PDF directory under the app's files dir plus the contract's
     * file name; openPdf and onDestroy read it.
     */
    public File pdfFile = null;

    public DialogCloseListener scanDialog = null;

    /**
     * Sends the accept request with the stored access token and the contract id. Loading is shown
     * first, and each callback path hides it again. On a 2xx response the user sees a toast, the
     * dialog is dismissed and the acceptance is logged to analytics. On any other response,
     * onAgreeFailure shows the server's "error" text.
     */
    public final void agreeToContract() {
        if (contract == null) return;

        showLoading();
        // The header map is built but the request only takes the access token
        Map<String, String> headerParams = new HashMap();
        headerParams.put("Content-Type", "application/json");
        headerParams.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();

        RetailApi.getInstance().acceptContract( accessToken, contract.get_id() ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingFromCallback(ContractViewDialog.this);
                // Toast needs a live context, so the message is skipped when the fragment is
                // detached or its activity is finishing.
                if(getActivity() == null || getActivity().isFinishing()) return;
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Hiding before the branch leaves the window touchable again on both success
                    // and error.
                    hideLoadingFromCallback(ContractViewDialog.this);

                    if (response.isSuccessful()) {
                        if(getActivity() == null || getActivity().isFinishing()) return;
                        Toast.makeText(getActivity(),  getString(R.string.contractagreedaction), Toast.LENGTH_SHORT).show();
                        // Dismissing runs onDismiss, which notifies the close listener before the
                        // analytics call below.
                        ContractViewDialog.this.dismiss();
                        logContractAccepted(ContractViewDialog.this);
                    }  else {
                        onAgreeFailure(ContractViewDialog.this, response);
                    }
                } catch (Exception e) {
                    // Reached for runtime failures such as a missing error body; hideLoading can
                    // safely run twice because it only sets GONE and clears a flag.
                    hideLoadingFromCallback(ContractViewDialog.this);

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides loading when the download service reports DownloadManager.STATUS_SUCCESSFUL on
     * "pdf_download_status". It is registered in onResume and unregistered only in onDestroy.
     */
    public BroadcastReceiver downloadStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(getActivity() == null || getActivity().isFinishing()) return;

            // Bundle.getInt returns 0 when "pdf_status" is absent, and 0 is not STATUS_SUCCESSFUL,
            // so a missing status leaves loading visible.
            if ( intent.getExtras() != null && intent.getExtras().getInt("pdf_status") == DownloadManager.STATUS_SUCCESSFUL) {
                ContractViewDialog.hideLoadingFromCallback(ContractViewDialog.this);
            }
        }
    };

    /**
     * The contract's file name is used both as the last path segment of the download URL and as
     * the name passed to the service. A contract without a file has nothing to wait for, so
     * loading is hidden here. Otherwise loading stays until the receiver hears a successful
     * status.
     */
    public final void downloadPdf() {
        if (contract.getFile() == null) {
            hideLoading();
            return;
        }
        String url = "https://files.example/api/v3/files/";
        contract.getStatus().equalsIgnoreCase("Canceled");
        startPdfDownload(url + contract.getFile(), contract.getFile());

    }

    /**
     * mkdir creates one level only, which is enough because getFilesDir already exists. pdfFile is
     * replaced only when both the contract and its file name are non-null; otherwise it keeps its
     * previous value. For example, a file name of "abc.pdf" gives <filesDir>/PDF/abc.pdf.
     */
    public final void prepareTempFile() {
        File cache = new File(getActivity().getFilesDir() + "/PDF");
        if (!cache.exists()) {
            cache.mkdir();
        }
        if (contract != null) {
            if (contract.getFile() != null) {
                pdfFile = new File(cache, contract.getFile());
            }
        }
    }

    /**
     * This and the other static helpers below each take the dialog and forward to one of its
     * instance methods; the anonymous listeners and callbacks call them with
     * ContractViewDialog.this.
     */
    public static void onAgreeClick(ContractViewDialog dialog) {
        dialog.agreeToContract();
    }

    public static void onOpenPdfClick(ContractViewDialog dialog) {
        dialog.openPdf();
    }

    public static void onDownloadClick(ContractViewDialog dialog) {
        dialog.downloadPdf();
    }



    public static void onDetailsFailure(ContractViewDialog dialog, Response<ResponseBody> response) {
        dialog.hideProgressAndShowError(response);
    }

    public static void hideLoadingFromCallback(ContractViewDialog dialog) {
        dialog.hideLoading();
    }

    /**
     * Used when a contract fetch fails, so loading is hidden first. The error body is read as
     * JSON, and a toast appears only if it has an "error" key; for example, {"error":"Not found"}
     * shows "Not found". A body that is not JSON, or has no "error" key, shows nothing.
     */
    public final void hideProgressAndShowError(Response<ResponseBody> response) {
        hideLoading();
        try {
            JSONObject errorObj = new JSONObject(response.errorBody().string().trim());
            if (errorObj.has("error")) {
                if(getActivity() == null || getActivity().isFinishing()) return;
                Toast.makeText(getActivity(), errorObj.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void logContractAccepted(ContractViewDialog dialog) {
        dialog.trackAcceptTap();
    }

    public static void onAgreeFailure(ContractViewDialog dialog, Response<ResponseBody> response) {
        dialog.showResponseError(response);
    }

    /**
     * Same parsing as hideProgressAndShowError, but it leaves loading alone because
     * agreeToContract's callback has already hidden it.
     */
    public final void showResponseError(Response<ResponseBody> response) {
        try {
            JSONObject errorObj = new JSONObject(response.errorBody().string().trim());
            if (errorObj.has("error")) {
                if(getActivity() == null || getActivity().isFinishing()) return;
                Toast.makeText(getActivity(), errorObj.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The progress bar is hidden before the activity check, so it goes away even when the fragment
     * is detached. The touch-blocking flag can only be cleared through a live activity.
     * progressBar must already be bound by onCreateView.
     */
    public final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        if(getActivity() == null || getActivity().isFinishing()) return;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * A missing id means no request is sent and loading is never shown; an exception such as null
     * arguments is printed and the dialog stays empty.
     */
    public final void loadContractFromArguments() {
        try {
            String contractId = getArguments().getString(CONTRACT_INFO_KEY);
            if(contractId == null) return;
            fetchContract(contractId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public final void fetchContract(String contractId ) {

        // Loading is shown before the token check, which is why the null-token branch has to hide
        // it.
        showLoading();
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        // With no token there is nothing to fetch, so loading is hidden again.
        if (accessToken == null) {
            hideLoading();
            return;
        }

        RetailApi.getInstance().fetchRetailerContract(accessToken, contractId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingFromCallback(ContractViewDialog.this);

                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }else{
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
             }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body can be read only once; text that is not a JSON object throws
                        // JSONException, which the catch turns into hidden loading and a generic
                        // toast.
                        JSONObject body = new JSONObject(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(body);

                         contract  =  new Gson().fromJson(body.toString(), SEContractInfoModel.class);
                        // Loading is not hidden on success here; downloadPdf or the download
                        // receiver ends it.
                        if (contract != null) {
                            onDownloadClick(ContractViewDialog.this);
                        }
                    } else {
                        onDetailsFailure(ContractViewDialog.this, response);
                    }
                } catch (Exception e) {
                    hideLoadingFromCallback(ContractViewDialog.this);
                    e.printStackTrace();
                    if(getActivity() == null || getActivity().isFinishing()) return;
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

        });


    }

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before loadContractFromArguments, because fetchContract calls
        // showLoading on progressBar right away.
        View layout = lInflater.inflate(R.layout.dialog_contract_view, container);
        progressBar = layout.findViewById(R.id.pb_loading_progress);
        agreeButton = layout.findViewById(R.id.agreeButton);
        programImage = layout.findViewById(R.id.viewProgramImage);
        contractLink = layout.findViewById(R.id.viewContractLink);
        cancelImage = layout.findViewById(R.id.cancelImageView);

        RetailUtils.applyTypefaceRecursively(layout, "nunito-regular.ttf");
        loadContractFromArguments();
        bindClickListeners();

        return layout;
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onPause keeps the receiver listening while the dialog
        // is paused.
        if(downloadStatusReceiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadStatusReceiver);
        // Remove the downloaded PDF, resolving its path first if it was never set
        File tempFile = pdfFile;
        // If no path was set or the file is not there, the path is rebuilt from the contract and
        // the file is deleted only if it exists at that path.
        if (tempFile == null || !tempFile.exists()) {
                prepareTempFile();
                tempFile = pdfFile;
            if (tempFile != null && tempFile.exists()) {
                tempFile = pdfFile;
                tempFile.delete();
            }
        } else {
            tempFile = pdfFile;
            tempFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal, for both the cancel icon and the dismiss after
        // acceptance.
        if (scanDialog != null) scanDialog.handleDialogClose();
    }

 @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

     // Registration happens on each resume, and the only unregistration is in onDestroy.
     LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadStatusReceiver, new IntentFilter("pdf_download_status"));

     }

    /**
     * Rebuilds the file path, turns it into a content URI through FileProvider, and opens it with
     * ACTION_VIEW as application/pdf. The read-permission flag lets the viewer app read the URI,
     * and NO_HISTORY keeps the viewer out of the back stack. Any failure, such as no contract
     * file, no PDF viewer installed, or a path outside the provider's configured paths, is printed
     * and not shown to the user.
     */
    public final void openPdf() {
        try {
            prepareTempFile();
            File fileToShare = new File(pdfFile.getAbsolutePath());
            Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.welvibex.myschneider_electrician.provider", fileToShare);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScanDialog(DialogCloseListener scanDialog) {
        this.scanDialog = scanDialog;
    }

    /**
     * Both the contract link and the program image open the PDF; the cancel icon only dismisses.
     */
    public final void bindClickListeners() {

         agreeButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 onAgreeClick(ContractViewDialog.this);
             }
         });

        contractLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpenPdfClick(ContractViewDialog.this);
            }
        });

        programImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpenPdfClick(ContractViewDialog.this);
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public final void trackAcceptTap() {
        AnalyticsLogger.logContentSelected("contract accepted", "Number of times Program Accept is tapped", "Number of times Program Accept is tapped");
    }


    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the whole activity window, not just the dialog, until
     * hideLoading clears it.
     */
    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        if(getActivity() == null || getActivity().isFinishing()) return;
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The URL and file name go to the service as the extras "BUNDLE_PDF_URL" and
     * "BUNDLE_PDF_NAME". When the activity is gone the service is not started.
     */
    public void startPdfDownload(String url, String filename){
        if(getActivity() == null || getActivity().isFinishing()) return;
        Intent intent = new Intent(getActivity(), SEDownloadPdfService.class);
        intent.putExtra("BUNDLE_PDF_URL", url);
        intent.putExtra("BUNDLE_PDF_NAME", filename);
        getActivity().startService(intent);
    }
}
