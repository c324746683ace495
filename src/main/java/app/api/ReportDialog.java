/*
 * Shows a dialog that loads report reasons from the API and lets the user pick one or type their
 * own text. It then submits a report against a post, a comment or a reply. onCreateView binds the
 * views, registers the dialog as the listener of the TalveViaApi singleton, reads the target ids
 * from the arguments, requests the options and wires the buttons. Results come back through the
 * PartnerCallbacks methods and are told apart by their tag string: the options response fills the
 * RecyclerView, and a report response hides the spinner and closes the dialog. Typing text and
 * picking a listed option work against each other: a pick clears the text, and typing redraws the
 * list.
 */
package app.api;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PartnerCallbacks;
import app.talvevia.ReportAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEReportModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SESaveReportModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ReportDialog extends DialogFragment implements PartnerCallbacks, ReportAdapter.ReportSelectionListener {
    public ProgressBar progressBar;
    public TextView okButton;
    public TextView cancelButton;
    /**
     * commentId, replyId and postId come from the fragment arguments, and which of them are
     * non-null decides which report call the OK button makes.
     */
    public String commentId;
    public String replyId;
    public String postId;
    public RecyclerView reportList;
    public List<SEReportModel> reports;
    /**
     * Stays null until the options response arrives, so the OK handler and the text watcher check
     * it before use.
     */
    public ReportAdapter adapter = null;

    public EditText commentEditText;

    @Override
    public void onDataLoaded(Response<ResponseBody> response, String tag, String displayText) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Response<ResponseBody> response, String tag) {
        progressBar.setVisibility(View.GONE);
        try {
            // Parses the error body as JSON; if it has an "error" key, that message is toasted and
            // the dialog closes, otherwise the dialog stays open. A body that is not JSON is only
            // logged.
            JSONObject jsonObject = new JSONObject(response.errorBody().string().trim());
            if (jsonObject.has("error")) {
                Toast.makeText(getActivity(), jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                ReportDialog.this.dismiss();
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(Response<ResponseBody> response, String tag) {
        progressBar.setVisibility(View.GONE);
        // For the options tag the body must be a JSON array; it is turned back into a string and
        // mapped by Gson to SEReportModel objects.
        if (tag.equalsIgnoreCase("REPORT_OPTIONS")){
            try {
                JSONArray responseWraper = new JSONArray(response.body().string());
                Gson webSerializer = new Gson();
                String reportOptionsJson = String.valueOf(responseWraper);
                SEReportModel[] reportModel = webSerializer.fromJson(reportOptionsJson, SEReportModel[].class);
                if (reportModel != null){
                    // Arrays.asList gives a fixed-size list backed by the parsed array.
                    reports = Arrays.asList(reportModel);
                    // The layout manager and adapter are created on the first options response
                    // only; a later response just reassigns the reports field and leaves the
                    // adapter as it was.
                    if (adapter == null){
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        reportList.setLayoutManager(linearLayoutManager);
                        adapter = new ReportAdapter(getActivity(), reports,this);
                        reportList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each of the three report tags hides the spinner and closes the dialog; tags are compared
        // ignoring case.
        if (tag.equalsIgnoreCase("REPORT_POST")){
            progressBar.setVisibility(View.GONE);
            ReportDialog.this.dismiss();
        }
        if (tag.equalsIgnoreCase("REPORT_COMMENT")){
            progressBar.setVisibility(View.GONE);
            ReportDialog.this.dismiss();
        }
        if (tag.equalsIgnoreCase("REPORT_REPLY")){
            progressBar.setVisibility(View.GONE);
            ReportDialog.this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_dialog, container, false);
        cancelButton = view.findViewById(R.id.cancelButton);
        okButton = view.findViewById(R.id.okButton);
        progressBar = view.findViewById(R.id.pb_loading_progress);
        reportList = view.findViewById(R.id.reportList);
        commentEditText =  view.findViewById(R.id.reportCommentEditText);

        // The typeface is applied here only while the host activity exists and is not finishing.
        if (!(getActivity() == null || getActivity().isFinishing())) {
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        }
        // The activity is attached and this dialog registered as listener before getReportOptions
        // is called further down.
        TalveViaApi.getInstance().attachActivity(getActivity());
        TalveViaApi.getInstance().setListener(this);
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // A missing key leaves its id null; for example, arguments holding only postId lead the OK
        // button to a post report.
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("commentId")){
                commentId = bundle.getString("commentId");
            }
            if (bundle.containsKey("replyId")){
                replyId = bundle.getString("replyId");
            }
            if (bundle.containsKey("postId")){
                postId = bundle.getString("postId");
            }
        }
        TalveViaApi.getInstance().getReportOptions();
        // The view fields are assigned above, so the listeners can be attached now.
        setupListeners();

        return view;
    }

    @Override
    public void onCancelled() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(String tag, String message) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Needs the view fields bound by onCreateView, which calls it as its last step before
     * returning the view.
     */
    public final void setupListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner stays visible until one of the callbacks hides it.
                progressBar.setVisibility(View.VISIBLE);
                SESaveReportModel saveReportModel = new SESaveReportModel();
                // for replies
                if (replyId != null){
                    String comment = null;
                    // Typed text takes precedence over the selected option; with an empty box and
                    // no adapter yet, the comment is left unset.
                    if (commentEditText.getText().toString() != null && !commentEditText.getText().toString().isEmpty()){
                        comment = commentEditText.getText().toString();
                        saveReportModel.setComment(comment);
                    }
                    else if (adapter != null){
                        comment = adapter.getSelectedOption();
                        saveReportModel.setComment(comment);
                    }
                    saveReportModel.setCommentId(commentId);
                    saveReportModel.setReplyId(replyId);
                    saveReportModel.setPostId(postId);
                    TalveViaApi.getInstance().reportReply(saveReportModel);
                }
                // for comments
                if (replyId == null && commentId != null){
                    String comment = null;
                    if (commentEditText.getText().toString() != null && !commentEditText.getText().toString().isEmpty()){
                        comment = commentEditText.getText().toString();
                        saveReportModel.setComment(comment);
                    }
                    else if (adapter != null){
                        comment = adapter.getSelectedOption();
                        saveReportModel.setComment(comment);
                    }
                    saveReportModel.setCommentId(commentId);
                    saveReportModel.setPostId(postId);
                    TalveViaApi.getInstance().reportComment(saveReportModel);
                }
                // for post
                if (commentId == null){
                    String comment = null;
                    if (commentEditText.getText().toString() != null && !commentEditText.getText().toString().isEmpty()){
                        comment = commentEditText.getText().toString();
                        saveReportModel.setComment(comment);
                    }
                    else if (adapter != null){
                        comment = adapter.getSelectedOption();
                        saveReportModel.setComment(comment);
                    }
                    saveReportModel.setPostId(postId);
                    TalveViaApi.getInstance().reportPost(saveReportModel);
                }
            }
        });
        // Each text change redraws the whole options list once the adapter exists.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (adapter != null){adapter.notifyDataSetChanged();}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onSelectionChanged() {
        commentEditText.setText(null);
    }
}
