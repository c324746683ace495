/*
 * Shows the signed-in retailer's contracts and opens either a contract dialog or the contract's
 * PDF. Each resume calls fetchContracts, which loads the list, reverses it and hands it to an
 * SEContractAdapter; the adapter calls back into loadDetailsPage or loadGraph. For PDF contracts,
 * loadContractPDF fetches the single contract into the shared contractInfoModel field and starts
 * SEDownloadPdfService. A local broadcast carrying ksmiPDF_STATUS then triggers loadPdf, which
 * opens the file in an external viewer. The isLoading flag lets one successful broadcast open the
 * viewer until onResume or the dialog's close listener clears it.
 */
package com.welvibex.retailexperienceapp.components.contract;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.products.SEDownloadPdfService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.dialogs.ContractViewDialog;
import org.json.JSONException;
import retrofit2.Response;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.database.RetailDatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;

public class SEContractListActivity extends SEBaseLocActivity {

    private ImageView                   backButton;
    private TextView                    title;

    private SwipeRefreshLayout			mSwipeRefreshLayout 			= null;
    public ProgressBar                  mLoadingProgress;

    private LinearLayoutManager		    mListLayoutManager;
    private RecyclerView 				contractListRecylerView;

    /**
     * Holds the rows the adapter shows; each successful reload clears and refills this same list
     * object.
     */
    public List<SEContractInfoModel> contractInfoModelList = new ArrayList<SEContractInfoModel>();
    private TextView 					noContractTextView;
    /**
     * Request code for the PDF viewer launch, matched in onActivityResult to find when the viewer
     * returns.
     */
    private static final int 			pdfServiceRequestCode = 1;
    public static final String ksmiPDF_STATUS = "pdf_status";
    public static final String ksmiPDF_DOWNLOAD_STATUS = "pdf_download_status";
    /**
     * Set once the viewer has been opened for a download, so repeated success broadcasts do not
     * open it again.
     */
    private boolean isLoading = false;
    /**
     * The PDF last opened by loadPdf, deleted again in onDestroy.
     */
    public File pdfFile = null;
    /**
     * The contract whose PDF is being fetched, set by loadContractPDF and read later by the
     * broadcast receiver, loadPdf and downoadPdfFile.
     */
    public SEContractInfoModel contractInfoModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secontract_list);
        initView();
    }

    /**
     * Initialise view components
     */
    private void initView() {
        mLoadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);
        title = (TextView) findViewById(R.id.tv_screen_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        // Starts the spinner right away because onResume runs a fetch as soon as the screen
        // appears.
        mSwipeRefreshLayout.setRefreshing(true);
        noContractTextView = (TextView) findViewById(R.id.tv_nothing_to_show);
        contractListRecylerView = (RecyclerView) findViewById(R.id.contractList);

        mListLayoutManager = new LinearLayoutManager(this);
        contractListRecylerView.setLayoutManager(mListLayoutManager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchContracts();
            }
        });

        title.setText(getString(R.string.contract));
        RetailUtils.applyTypefaceRecursively(this.getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        mSwipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.colorPrimary));
    }


    /**
     * Call {@link #loadContractData()} api to load the contract list
     */
    public void fetchContracts() {
        // Without a network the spinner is stopped and a toast shown; with a network only
        // non-electrician users load contracts.
        if (RetailUtils.isNetworkAvailable(this)) {
            if (!RetailUtils.isElectricianUser()) {
                loadContractData();
            }
        } else {
            endRefreshingAnimation();
            Toast.makeText(SEContractListActivity.this, R.string.no_network_msg, Toast.LENGTH_LONG).show();
        }
    }

    private void loadContractData() {
        String authKey = RetailDatabaseHelper.getInstance().getAccessToken();
        // No request is sent when no access token is stored.
        if (authKey == null) {
            return;
        }

        RetailApi.getInstance().fetchRetailerContracts(authKey).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The spinner stops as soon as any response arrives, whether it succeeded or
                    // failed.
                    endRefreshingAnimation();
                    if (response.isSuccessful()) {
                        // Clearing the list and notifying the old adapter first keeps it from
                        // showing rows that were removed while the new data is parsed.
                        if (contractInfoModelList != null) {
                            contractInfoModelList.clear();
                        }
                        if (contractListRecylerView.getAdapter() != null) {
                            contractListRecylerView.getAdapter().notifyDataSetChanged();
                        }
                        // The body must be a JSON array; anything else throws and ends in the
                        // generic error toast below.
                        JSONArray responseJson = new JSONArray(response.body().string());
                        if (responseJson.length() == 0) {
                            noContractTextView.setVisibility(View.VISIBLE);
                            return;
                        }
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        for (int i = 0; i < responseJson.length(); i++) {
                            JSONObject contractJson = (JSONObject) responseJson.get(i);
                            gson.toJson(contractJson);
                            // Each array element is re-serialised and mapped by Gson onto an
                            // SEContractInfoModel.
                            SEContractInfoModel contractInfoModel = new Gson().fromJson(contractJson.toString(), SEContractInfoModel.class);
                            contractInfoModelList.add(contractInfoModel);
                        }
                        if(contractInfoModelList == null) {
                            noContractTextView.setVisibility(View.VISIBLE);
                            return;
                        }
                        if(contractInfoModelList.size() == 0) {
                            noContractTextView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Reverses the server order, so a response [A, B, C] is shown as C, B, A.
                        Collections.reverse(contractInfoModelList);
                        // A new adapter is built on every reload rather than reusing the old one.
                        SEContractAdapter adapter = new SEContractAdapter(SEContractListActivity.this, contractInfoModelList);
                        contractListRecylerView.setAdapter(adapter);
                    } else {
                        handleError(response);
                    }
                } catch (Exception e) {
                    endRefreshingAnimation();
                    e.printStackTrace();
                    Toast.makeText(SEContractListActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endRefreshingAnimation();
                Toast.makeText(SEContractListActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the loading overlay, then shows the server's "error" text when the error body is a
     * JSON object with that key; any other body only logs.
     */
    private void handleError(Response<ResponseBody> response) {
        hideProgressBar();
        try {
            JSONObject errorObj = new JSONObject(response.errorBody().string().trim());
            if (errorObj.has("error")) {
                Toast.makeText(this, errorObj.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * End to swipe refresh animation
     */
    public void endRefreshingAnimation() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Show the contract dialog for new or updated contracts, otherwise load the contract PDF
     * @param contractInfoModel
     */
    public void loadDetailsPage(SEContractInfoModel contractInfoModel) {
        if(contractInfoModel.getStatus().equalsIgnoreCase("New") || contractInfoModel.getStatus().equalsIgnoreCase("Updated")) {
            try {
                DialogFragment fragment = new ContractViewDialog();
                Bundle dialogArgs = new Bundle();
                dialogArgs.putString(ContractViewDialog.CONTRACT_INFO_KEY, contractInfoModel.get_id());
                fragment.setArguments(dialogArgs);
                int style = DialogFragment.STYLE_NORMAL;
                fragment.setStyle(style, R.style.SubmissionDialog);
                FragmentManager fm = getFragmentManager();
                (( ContractViewDialog) fragment).setScanDialog(closeListener);
                fragment.show(fm, "view_contract");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            loadContractPDF(contractInfoModel.get_id());
        }

    }


    /**
     * Opens the graph screen for the contract's id; a contract without an id does nothing.
     */
    public void loadGraph(SEContractInfoModel contractInfoModel) {
        String contractId = contractInfoModel.get_id();
        if(contractId == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(SEContractGraphActivity.ksms_BundleId, contractInfoModel.get_id());
        Intent intent = new Intent(this, SEContractGraphActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void loadContractPDF(String contractId) {
        // The overlay blocks touches until hideProgressBar runs from an error path or the download
        // broadcast.
        showLoadingOverlay();
        String authKey = RetailDatabaseHelper.getInstance().getAccessToken();
        if (authKey == null) {
            return;
        }

        RetailApi.getInstance().fetchRetailerContract(authKey, contractId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject responseJson = new JSONObject(response.body().string());
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        gson.toJson(responseJson);
                        // Replaces the shared selection, so a later broadcast opens the PDF of
                        // this contract.
                        contractInfoModel = new Gson().fromJson(responseJson.toString(), SEContractInfoModel.class);
                        if(contractInfoModel != null) {
                            downoadPdfFile();
                        }
                    } else {
                        handleError(response);
                    }
                } catch (Exception e) {
                    hideProgressBar();
                    e.printStackTrace();
                    Toast.makeText(SEContractListActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SEContractListActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onResume is removed, and the last opened PDF is deleted from
        // internal storage.
        if(pdfDownloadStatus != null) {
            LocalBroadcastManager.getInstance(SEContractListActivity.this).unregisterReceiver(pdfDownloadStatus);
        }
        if(pdfFile != null && pdfFile.exists()) {
            pdfFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including after the PDF viewer or the graph
        // screen.
        fetchContracts();
        LocalBroadcastManager.getInstance(SEContractListActivity.this).registerReceiver(pdfDownloadStatus, new IntentFilter(ksmiPDF_DOWNLOAD_STATUS));
        // Reset so the next successful download opens the viewer again.
        isLoading = false;
    }

    /**
     * A broadcast without ksmiPDF_STATUS reads as 0, which is not STATUS_SUCCESSFUL, so only a
     * reported success with no viewer already opened reaches loadPdf.
     */
    private BroadcastReceiver pdfDownloadStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(contractInfoModel == null) {
                return;
            }
            if (intent.getExtras() != null) {
                int pdfStatus = intent.getExtras().getInt(ksmiPDF_STATUS);
                if (pdfStatus == DownloadManager.STATUS_SUCCESSFUL && !isLoading) {
                    hideProgressBar();
                    loadPdf();
                    isLoading = true;
                }
            }
        }
    };
    /**
     * Reloads the list when the contract dialog closes and allows the next download to open the
     * viewer.
     */
    public ContractViewDialog.DialogCloseListener closeListener = new ContractViewDialog.DialogCloseListener()
    {
        @Override
        public void handleDialogClose() {
            fetchContracts();
            isLoading = false;
        }
    };

    /**
     * Hands the download to SEDownloadPdfService through its URL and file name extras; the result
     * comes back only through the status broadcast.
     */
    public void startDownloadPDFService(String url, String pdfName){
        Intent intent = new Intent(this, SEDownloadPdfService.class);
        intent.putExtra("BUNDLE_PDF_URL", url);
        intent.putExtra("BUNDLE_PDF_NAME", pdfName);
        startService(intent);
    }

    private void loadPdf() {
        // PDFs live in a "PDF" folder inside the app's internal files directory, the same folder
        // downoadPdfFile checks against.
        File pdfFolder = new File(getFilesDir() + "/PDF");
        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
        }
        if(contractInfoModel.getFile() != null) {
            // The name is checked again before use, so a name that resolves outside the folder
            // never becomes pdfFile.
            if (!isWithinPdfFolder(pdfFolder, contractInfoModel.getFile())) {
                return;
            }
            // When the contract has no file name, pdfFile keeps its earlier value, and a null
            // there ends in the catch below.
            pdfFile = new File(pdfFolder, contractInfoModel.getFile());
        }
        try {
            // The authority must match the FileProvider declared for the app, and the read grant
            // lets the viewer open a file that is otherwise private to the app.
            Uri pdfPath = FileProvider.getUriForFile(this, "com.welvibex.myschneider_electrician.provider", new File(pdfFile.getAbsolutePath()));
            Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
            pdfOpenIntent.setDataAndType(pdfPath, "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack, so the user returns here when
            // leaving it.
            pdfOpenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(pdfOpenIntent, pdfServiceRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Remove the downloaded PDF once the viewer returns
        if(requestCode == pdfServiceRequestCode) {
            if(pdfFile != null && pdfFile.exists()) {
                // deleteOnExit only removes the file when the JVM shuts down; the removal that
                // happens right away is the one in onDestroy.
                pdfFile.deleteOnExit();
            }
        }
    }

    private void downoadPdfFile() {
        // A contract without a file name just drops the overlay, since there is nothing to
        // download.
        if(contractInfoModel.getFile() == null) {
            hideProgressBar();
            return;
        }
        if (!isWithinPdfFolder(new File(getFilesDir() + "/PDF"), contractInfoModel.getFile())) {
            hideProgressBar();
            Toast.makeText(SEContractListActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isPreview = false;
        if(contractInfoModel.getStatus().equalsIgnoreCase("Canceled")) {
            isPreview = true;
        }
        // The download URL is the files endpoint followed by the file name; the overlay stays
        // until the status broadcast arrives.
        String pdfURL = "https://backend.example/api/v3/files/" + contractInfoModel.getFile();
        startDownloadPDFService(pdfURL, contractInfoModel.getFile());
    }

    /**
     * Resolves the joined path to its canonical form and accepts it only if it stays inside the
     * folder: "a.pdf" gives .../PDF/a.pdf and passes, while "../a.pdf" resolves to .../a.pdf and
     * fails. The trailing separator stops a sibling such as .../PDF2 from matching, and an I/O
     * error counts as outside.
     */
    private boolean isWithinPdfFolder(File pdfFolder, String fileName) {
        try {
            String base = pdfFolder.getCanonicalPath() + File.separator;
            return new File(pdfFolder, fileName).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void showLoadingOverlay() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideProgressBar clears
        // it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    private void hideProgressBar() {
        mLoadingProgress.setVisibility(View.GONE);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


}
