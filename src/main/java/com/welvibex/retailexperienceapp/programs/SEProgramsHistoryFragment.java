/*
 * Lists history programs page by page. onResume resets paging and calls fetchPrograms, which
 * requests the current page with the stored access token; a successful reply is parsed with Gson
 * and handed to appendPrograms. The first page creates the adapter and its load-more listener,
 * which adds a null loading row, advances page and fetches again until the list size reaches
 * totalCount. Later pages replace that row with programs whose ids are not yet listed, and
 * endFailedLoad undoes a page step when a request fails. A local broadcast receiver hides the
 * spinner when a PDF download reports its status.
 */
package com.welvibex.retailexperienceapp.programs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.programs.models.SEProgramsModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.programs.ProgramHistoryAdapter;
import app.api2.RetailApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import app.listeners.LoadMoreListener;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.PdfDownloader;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SEProgramsHistoryFragment extends Fragment {

    public RecyclerView recyclerView;


    public ProgramHistoryAdapter adapter = null;
    /**
     * Null until the first page arrives. While a further page is in flight its last entry is a
     * null placeholder for the loading row.
     */
    public List<SEProgramData> programs = null;
    /**
     * Total reported by the server on every successful reply; load more stops once programs.size()
     * equals it.
     */
    public long totalCount = 0L;

    public ProgressBar progressBar;
    public TextView emptyView;

    /**
     * One-based page number sent with each request, raised by load more and lowered by
     * endFailedLoad.
     */
    public int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_programs_history,
                container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pdfStatusReceiver);
    }

    public BroadcastReceiver pdfStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                int status = intent.getExtras().getInt("pdf_status");
                // Only statuses 8 and 16 hide the spinner; 16 also shows the error toast, and any
                // other value leaves the spinner as it is.
                if (status == 8) {
                    progressBar.setVisibility(View.GONE);
                }
                if (status == 16) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.pdf_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * The receiver is registered on each resume, replacing any earlier registration, and
     * unregistered in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first keeps repeated resumes from registering the receiver twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pdfStatusReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pdfStatusReceiver,
                new IntentFilter("pdf_download_status"));
        progressBar.setVisibility(View.VISIBLE);
        // Each resume reloads from page 1, and clearing programs makes appendPrograms build a
        // fresh adapter.
        page = 1;
        adapter = null;
        if (programs != null) {
            programs.clear();
            programs = null;
        }

        fetchPrograms();
    }

    /**
     * Shows the spinner, builds the file URL by appending fileName to a fixed base and passes it
     * to openPdf; only pdfStatusReceiver hides the spinner again.
     */
    public void downloadPdf(String fileName) {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://files.example/api/v3/files/" + fileName;

        openPdf(url, fileName);

    }

    /**
     * Looks up the child fragment that addProgramFragment tagged "fragment_" plus the program id;
     * the transaction is committed even when nothing was found.
     */
    public void removeProgramFragment(LinearLayout container, SEProgramData programData) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment childFragment = getChildFragmentManager().findFragmentByTag("fragment_" + programData.get_id());
        // If the fragment exists
        if (childFragment != null) {
            ft.remove(childFragment);
        }
        ft.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // A builder with no options produces a VM policy with no checks enabled, and it replaces
        // whatever policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    public final void fetchPrograms() {
        try {
            // Requests the current page filtered by "History" with an empty last argument. The
            // callback runs later, so page and programs may have changed by the time it fires.
            RetailApi.getInstance().fetchPrograms(RetailDatabaseHelper.getInstance().getAccessToken(), "History", page, "").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Parsing into a JSONObject first makes any body that is not a JSON
                            // object throw and end in the catch below instead of reaching Gson.
                            String s = new JSONObject(response.body().string()).toString();
                            SEProgramsModel programsModel = new Gson().fromJson(s, SEProgramsModel.class);
                            totalCount = programsModel.getCount();

                            appendPrograms(programsModel.getData());
                        } else {
                            // Runs before the error body is read, so the spinner and loading row
                            // are dealt with even if that body cannot be parsed.
                            endFailedLoad();
                            JSONObject errorHandler = new JSONObject(response.errorBody().string());
                            if (errorHandler.has("error")) {
                                String error = errorHandler.getString("error");
                                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every outcome, including parse errors: the empty view shows
                        // exactly when no program is listed.
                        emptyView.setVisibility(programs == null || programs.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the programs listed and the empty view stay as they were.
                    endFailedLoad();
                    // A screen left before the failure has no activity to show it.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * The first page's list becomes programs itself and gets the adapter and load-more listener;
     * later pages are merged into it on the UI thread.
     */
    public final void appendPrograms(final List<SEProgramData> newPrograms) {

        try {
            if (programs == null) {

                programs = newPrograms;
                adapter = new ProgramHistoryAdapter(getActivity(), this, programs, recyclerView);
                recyclerView.setAdapter(adapter);
                adapter.setOnLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Stops once the count matches. For example, with totalCount 25 and pages
                        // of 10: 10 listed plus the placeholder makes 11, page 2 brings the list
                        // to 20, page 3 brings it to 25, and no further request is made.
                        if (programs != null && programs.size() != totalCount) {
                            // Placeholder item for the loading row
                            programs.add(null);
                            // Defers the insert notification and the pool clearing to the view's
                            // message queue, not running them inside the listener call.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemInserted(programs.size() - 1);
                                    recyclerView.getRecycledViewPool().clear();
                                }
                            });
                            page += 1;
                            fetchPrograms();
                        }
                    }
                });
            } else {
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (programs != null) {
                                    int oldProgramsSize = programs.size();
                                    int newProgramsSize = newPrograms.size();
                                    int index = programs.size();
                                    // Drops the last entry, the loading row onLoadMore added
                                    // before this page was requested. After removal,
                                    // programs.size() equals the removed index, which is why it is
                                    // passed to notifyItemRemoved.
                                    if ((index - 1) >= 0) {
                                        programs.remove(programs.size() - 1);
                                        adapter.notifyItemRemoved(programs.size());
                                    }

                                    for (SEProgramData program : newPrograms) {
                                        // Programs already listed, matched by id regardless of
                                        // case, are skipped, so an overlapping page adds no
                                        // duplicates.
                                        if (!containsProgram(program)) {
                                            programs.add(program);
                                            adapter.notifyItemInserted(programs.size() - 1);
                                        }
                                    }
                                    // Lets the adapter call onLoadMore again.
                                    adapter.setLoaded();
                                }
                            }
                        });

            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * After a failed request the spinner is hidden. A failed next page also drops its loading row
     * and steps back to the page before, so the next scroll to the end asks for that page again.
     */
    public final void endFailedLoad() {
        progressBar.setVisibility(View.GONE);
        // Only a trailing null means a next-page request failed. For example, if page 3 fails, the
        // list loses its placeholder, page goes back to 2, and the next load more asks for page 3
        // again. A failed first page leaves programs null and page at 1.
        if (programs != null && !programs.isEmpty() && programs.get(programs.size() - 1) == null) {
            programs.remove(programs.size() - 1);
            adapter.notifyItemRemoved(programs.size());
            page -= 1;
            adapter.setLoaded();
        }
    }

    public final void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_programs_history);
        // The custom manager keeps layout passes from crashing when the list and the adapter's
        // notifications disagree.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        progressBar = (ProgressBar) v.findViewById(R.id.ProgressBar);
        emptyView = (TextView) v.findViewById(R.id.tv_nothing_to_show);

    }

    public final void openPdf(String url, String fileName) {
        PdfDownloader pdfDownloader = new PdfDownloader(getActivity(), url);

    }

    /**
     * Hosts one SellinProgramFragment per program in a new FrameLayout. Position 0, for example,
     * gets container id 1. The fragment is tagged "fragment_" plus the program id so that
     * removeProgramFragment can find it.
     */
    public void addProgramFragment(LinearLayout container, SEProgramData programData,
                                   int position) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Create a new FrameLayout to act as the fragment container, with id position + 1.
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setId(position + 1);
        Fragment fragment = new SellinProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_type", programData.getTargetType());
        bundle.putString("program_id", programData.get_id());
        bundle.putSerializable("sellin_data", (Serializable) programData.getParticipant().getSellThrough());
        // Both dates are passed as strings in the "yyyy-MM-dd" pattern.
        bundle.putString("start_date", RetailUtils.formatDateWithPattern(programData.getStartDate(), "yyyy-MM-dd"));
        bundle.putString("end_date", RetailUtils.formatDateWithPattern(programData.getEndDate(), "yyyy-MM-dd"));

        fragment.setArguments(bundle);
        // commit only schedules the transaction, so adding the frame to the container right
        // afterwards still puts it in the hierarchy before the fragment is attached to its id.
        ft.add(fl.getId(), fragment,
                "fragment_" + programData.get_id());
        ft.commit();
        // Add the container to the given layout.
        container.addView(fl);
    }

    /**
     * Linear scan that stops at the first entry whose id matches case-insensitively, so "AB"
     * matches "ab". Each call costs one pass over the listed programs.
     */
    public final boolean containsProgram(SEProgramData program) {
        boolean contains = false;
        for (SEProgramData data : programs) {
            if (program.get_id().equalsIgnoreCase(data.get_id())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    // Ignores IndexOutOfBoundsException thrown during layout.
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
