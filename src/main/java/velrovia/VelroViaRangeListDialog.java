/*
 * Dialog that loads the nodes of one range from the retail API and lists them in a RecyclerView.
 * The range id comes from the fragment arguments: initViews reads it and starts the request. The
 * request blocks touches on the host activity's window and shows a spinner until the call returns.
 * The body is parsed as a JSON array into VelroViaNode objects, which are given to a
 * VelroViaRangeAdapter. Without the argument, no request is made and the list stays empty.
 */
package velrovia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.velrovia.VelroViaRangeAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.velrovia.model.VelroViaNode;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;

import okhttp3.ResponseBody;

import com.google.gson.GsonBuilder;

public class VelroViaRangeListDialog extends DialogFragment {
    public RecyclerView rangeList;
    public ImageView closeButton;
    /**
     * Taken from the arguments before loadRanges runs and sent as its decimal string; for example,
     * 42 is sent as "42".
     */
    public long rangeId;
    public ProgressBar progressBar;

    public void close() {
        this.dismiss();
    }

    /**
     * Uses progressBar and the host activity, so it must run after initViews has found the views
     * and while the fragment is attached.
     */
    public void loadRanges() {
        if (!isAdded()){
            return;
        }
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the activity's window ignore touches while the request is in
        // flight; onFailure, the success path and the catch block each clear it.
        final Window window = getActivity().getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // enqueue returns at once, and a callback runs later, possibly after the dialog has
        // closed.
        RetailApi.getInstance().fetchEquotesNodes(header, rangeId+"").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // The flag is cleared on the window captured when the request began, even after
                // detachment.
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Once detached, there is no spinner or toast left to update.
                if (!isAdded()){
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The toast appears only while the activity exists and is not finishing.
                if (getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                Toast.makeText(getActivity(),getString(R.string.something_went_wrong_txt),
                        Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body must be a JSON array; an object or an empty body throws
                        // JSONException, which the catch below handles.
                        JSONArray jsonArrayWrapper = new JSONArray(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonArrayWrapper);
                        // The array is turned back into text and parsed by RetailUtils into
                        // VelroViaNode objects.
                        List<VelroViaNode> rangeNodes = RetailUtils.parseJsonList(jsonArrayWrapper.toString(), VelroViaNode.class);
                        // The adapter is set only while attached; an unsuccessful status leaves
                        // the list as it was, with no message.
                        if (isAdded()) {
                            rangeList.setAdapter(new VelroViaRangeAdapter(getActivity(), rangeNodes));
                        }
                    }
                    // Runs even when the response is unsuccessful. The flag is cleared on the
                    // window captured when the request began, so this also works after
                    // detachment.
                    window.clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    window.clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (!isAdded() || getActivity() == null){
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public void readArguments() {
        Bundle args = getArguments();
        // Without BUNDLE_RANGE_ID, no request starts and rangeId stays 0.
        if (args != null && args.containsKey("BUNDLE_RANGE_ID")) {
            rangeId = args.getLong("BUNDLE_RANGE_ID");
            loadRanges();
        }
    }

    public final void initViews(View rootView) {
        closeButton = rootView.findViewById(R.id.iv_close);
        rangeList = rootView.findViewById(R.id.rv_range_list);
        rangeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = rootView.findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Runs after progressBar and rangeList are set up, because loadRanges shows progressBar at
        // once and the callback fills rangeList.
        readArguments();
        String fontFileName  = "nunito-regular.ttf";
        RetailUtils.applyTypefaceRecursively(rootView, fontFileName);
    }

    /**
     * Back presses and outside touches do not close the dialog, so the close icon is the way out.
     */
    public final void configureDialog() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_velrovia_range_list, container);
        configureDialog();
        String fontFileName  = "nunito-regular.ttf";
        RetailUtils.applyTypefaceRecursively(rootView, fontFileName);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
