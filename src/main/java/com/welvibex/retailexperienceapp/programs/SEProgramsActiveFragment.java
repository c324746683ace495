/*
 * Shows the paged, searchable list of active programs, with a bar chart of club value per program
 * and a pie chart per category. Each load runs through fetchActivePrograms, which sends the shared
 * page and searchQuery fields; a successful response is passed to populatePrograms, renderPieChart
 * and renderBarChart. The programs list, adapter and page are shared state. Setting programs to
 * null and page to 1 makes the next response build a new adapter, while a non-null list means the
 * response is a further page to append. A local broadcast receiver hides the spinner when a PDF
 * download reports its status.
 */
package com.welvibex.retailexperienceapp.programs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.models.SECategoryGraph;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.programs.models.SEProgramGraph;
import com.welvibex.retailexperienceapp.programs.models.SEProgramsModel;
import com.welvibex.retailexperienceapp.programs.program_gift_vouchers.SEGiftVouchersListActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.programs.ProgramsAdapter;
import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.PdfDownloader;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import app.listeners.BatchHelper;
import app.listeners.LoadMoreListener;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SEProgramsActiveFragment extends Fragment {

    /**
     * Spinner shown while a fetch or a PDF download is running; hidden by fetch responses,
     * failures, populatePrograms and pdfStatusReceiver.
     */
    public ProgressBar paginationProgressBar = null;
    public ProgramsAdapter adapter = null;
    /**
     * 1-based page number sent with each request. Load-more increments it, endFailedLoad
     * decrements it, and resume or a search change resets it to 1.
     */
    public int page = 1;
    /**
     * Null means no page has arrived yet for the current query, and populatePrograms uses that to
     * choose its first-page branch. While a load-more is pending, its last item is a null
     * placeholder.
     */
    public List<SEProgramData> programs = null;
    public RecyclerView programsRecycler;
    public String tag = SEProgramsActiveFragment.class.getSimpleName();
    public SearchView searchView;
    /**
     * Stays null until the search text first changes; it is passed unchanged to every later
     * request, paging included.
     */
    public String searchQuery = null;
    /**
     * Total reported by the last response; load-more stops once the list size equals it. Example:
     * count 25 with 25 items shown sends no further request.
     */
    public long totalCount = 0;
    public NestedScrollView scrollView;
    public AppCompatTextView totalPointsText;
    public TextView totalAchievedText;
    public TextView redeemButton;
    public LinearLayout pieChartLayout, barChartLayout, programListLayout, categoryListLayout;
    public PieChart milestoneChart;
    public BarChart barChart;
    public CardView progressLayout;
    public ImageView graphDropdown;
    public RadioButton programButton, categoryButton;

    /**
     * Listens for the local "pdf_download_status" broadcast registered in onResume and reads the
     * int extra "pdf_status"; a broadcast without extras is ignored.
     */
    public BroadcastReceiver pdfStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                int pdfStatus = intent.getExtras().getInt("pdf_status");
                // Status 8 only hides the spinner that downloadPdf showed.
                if (pdfStatus == 8) {
                    paginationProgressBar.setVisibility(View.GONE);
                }
                // Status 16 also hides the spinner and shows the PDF error toast; any other status
                // leaves the spinner as it is.
                if (pdfStatus == 16) {
                    paginationProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),getString(R.string.pdf_error),Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_active_programs , container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume. The receiver stays registered while the
        // fragment is paused or stopped, so a download that ends off-screen still hides the
        // spinner.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pdfStatusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume after dropping any earlier registration, so each resume
        // keeps one registration of the receiver until onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pdfStatusReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pdfStatusReceiver, new IntentFilter("pdf_download_status"));
        paginationProgressBar.setVisibility(View.VISIBLE);
        // Clearing page, adapter and programs makes the next response take populatePrograms'
        // first-page branch, so every return to this screen reloads from page 1 with the current
        // searchQuery.
        page = 1;
        adapter = null;
        if (programs != null) {
            programs.clear();
            programs = null;
        }

        fetchActivePrograms();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here rather than in onCreateView because bindViews calls getView(), which is only
        // set after onCreateView has returned.
        bindViews(view);

        // Replaces the VM policy with one that has no checks enabled
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

    }

    public final void bindViews(View view) {
        paginationProgressBar = (ProgressBar) view.findViewById(R.id.paginationProgressBar);
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        searchView = (SearchView) view.findViewById(R.id.sv_program_search);
        totalPointsText = view.findViewById(R.id.tv_total_clubbed_points);
        progressLayout = view.findViewById(R.id.cv_progress_layout);
        programsRecycler = view.findViewById(R.id.rv_active_programs);
        redeemButton = view.findViewById(R.id.tv_redeem_btn);
        totalAchievedText = view.findViewById(R.id.tv_total_cv_achieved_value);

        // Uses the inner layout manager that catches IndexOutOfBoundsException during layout.
        // Nested scrolling is turned off so the list scrolls together with the enclosing
        // NestedScrollView.
        programsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        ViewCompat.setNestedScrollingEnabled(programsRecycler, false);
        programsRecycler.setNestedScrollingEnabled(false);

        // Sets the font on the fragment's root view here and again on the activity's decor view at
        // the end of bindViews.
        RetailUtils.applyTypefaceRecursively(getView().getRootView(),"nunito-regular.ttf");

        // Hides the redeem button for country codes MYS and PHL. PHL shows the gift-voucher card
        // instead, and both open the same vouchers screen.
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL")){
            redeemButton.setVisibility(View.GONE);
        }
        redeemButton.setOnClickListener(v->openRedeemVouchers(v));

        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL")){
            view.findViewById(R.id.cv_gift_voucher).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cl_gift_vouchers_btn).setOnClickListener(v->openGiftVouchers(v));
        }

        pieChartLayout = view.findViewById(R.id.ll_piechart);
        categoryListLayout = view.findViewById(R.id.ll_category_list);
        barChartLayout = view.findViewById(R.id.ll_barchart);
        programListLayout = view.findViewById(R.id.ll_program_list);

        milestoneChart = view.findViewById(R.id.milestonegraph);
        barChart = view.findViewById(R.id.bargraph);
        graphDropdown = view.findViewById(R.id.iv_graph_dropdown);
        RadioGroup radioGroup = view.findViewById(R.id.rb_category_program);
        categoryButton = view.findViewById(R.id.btn_category);
        programButton = view.findViewById(R.id.btn_program);
        // Starts on the program tab, so the bar chart is visible and the pie chart hidden,
        // matching onTabToggle.
        categoryButton.setChecked(false);
        programButton.setChecked(true);
        pieChartLayout.setVisibility(View.GONE);
        barChartLayout.setVisibility(View.VISIBLE);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabToggle(view);
            }
        });
        programButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabToggle(view);
            }
        });
        graphDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the collapsible chart card; a rotation of 180 marks it open. Each fetch
                // response collapses the card again.
                if(progressLayout.getVisibility()==View.VISIBLE){
                    progressLayout.setVisibility(View.GONE);
                    graphDropdown.setRotation(0);
                }
                else{
                    progressLayout.setVisibility(View.VISIBLE);
                    graphDropdown.setRotation(180);

                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    trackAnalytics("Number of times Reward Program Search is tapped");
                    // Each text change sends its own request from page 1 with the new query, so
                    // typing "abc" issues three requests.
                    searchQuery = newText;
                    paginationProgressBar.setVisibility(View.VISIBLE);
                    page  = 1;
                    adapter = null;
                    if (programs != null) {
                        programs.clear();
                        programs = null;
                    }
                    fetchActivePrograms();

                    // An empty query, for example after the text is cleared, also drops focus and
                    // hides the keyboard; the unfiltered list is still reloaded.
                    if (TextUtils.isEmpty(searchQuery)) {
                        searchView.clearFocus();
                        RetailUtils.hideKeyboard(searchView , getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    /**
     * Sends the request asynchronously with whatever page and searchQuery hold at call time, so
     * callers set those fields first. Exceptions thrown while the call is being built are
     * swallowed.
     */
    public final void fetchActivePrograms() {
        try {
            RetailApi.getInstance().fetchPrograms(RetailDatabaseHelper.getInstance().getAccessToken(), "Active", page, searchQuery).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        paginationProgressBar.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // The body is read once as a string and parsed into a JSONObject
                            // before Gson maps it. A body that is not a JSON object throws and is
                            // caught below, and the list and charts are left unchanged.
                            SEProgramsModel model = new Gson().fromJson(new JSONObject(response.body().string()).toString(), SEProgramsModel.class);

                            if (model != null) {
                                // totalCount is updated before populatePrograms so the next
                                // load-more check compares against this response's count.
                                totalCount = model.getCount();
                                populatePrograms(model.getData());
                                renderPieChart(model);
                                renderBarChart(model);
                                // intValue truncates, so a club value of 1234.9 shows as "1234".
                                totalPointsText.setText(""+model.getClubValue().intValue());
                                totalAchievedText.setText(model.getTotalEarnedClubValue().intValue()+" "+getString(R.string.program_points_txt));
                                // The chart dropdown is hidden when there are no programs and no
                                // categories, or when the club value is zero or less. Example:
                                // three programs with a club value of 0 hide it.
                                if((model.getPrograms().size() == 0 && model.getCategories().size() == 0) || model.getClubValue()<=0)
                                    graphDropdown.setVisibility(View.GONE);
                                else
                                    graphDropdown.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);



                            }
                        } else {
                            // Undoes a pending load-more, removing its placeholder and the page
                            // increment, before the error body is read.
                            endFailedLoad();
                            // The error body must be a JSON object; a toast appears only when it
                            // has an "error" key, and a non-JSON body throws into the catch below.
                            JSONObject jsonObjectWrapper = new JSONObject(response.errorBody().string());
                            if (jsonObjectWrapper.has("error")) {
                                String message = jsonObjectWrapper.getString("error");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }
                        }

                        paginationProgressBar.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    paginationProgressBar.setVisibility(View.GONE);
                    // A network failure rolls back a pending load-more the same way a server error
                    // does.
                    endFailedLoad();
                    // A screen left before the failure has no activity to show it.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Takes one of two paths. With no list yet, the page becomes the list behind a new adapter.
     * Otherwise the page is appended on the UI thread after the load-more placeholder is removed.
     */
    public final void populatePrograms(final List<SEProgramData> newPrograms) {
        try {
            if(programs==null) {

                BatchHelper.setJoinedProgramTags(newPrograms);

                // The page from the response becomes the adapter's backing list, and later pages
                // mutate it in place.
                this.programs = newPrograms;

                adapter = new ProgramsAdapter(getActivity(), this, programs, programsRecycler, scrollView);
                programsRecycler.setAdapter(adapter);

                adapter.setOnLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {

                        // Requests more only when some items are shown and the count differs from
                        // totalCount. Example: totalCount 25 with 10 shown adds a placeholder,
                        // making the size 11, and requests page 2.
                        if (programs != null && programs.size() > 0  && programs.size() != totalCount) {

                            // Appends a null placeholder item before the next page is requested
                            programs.add(null);
                            adapter.notifyItemInserted(programs.size() - 1);

                            // The recycled view pool is cleared whenever items are inserted or
                            // removed.
                            programsRecycler.getRecycledViewPool().clear();

                            page++;

                            fetchActivePrograms();
                        }
                    }
                });

            } else {
                // Appends run on the UI thread. If the fragment is detached, getActivity() is null
                // and the resulting exception is caught below.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list returns before setLoaded, leaving the adapter in its
                        // loading state.
                        if (programs.size() <= 0) {
                            return;
                        }

                        int oldProgramsSize = programs.size();
                        int newProgramsSize = newPrograms.size();

                        // Drops the trailing placeholder item
                        if (programs.size() - 1 >= 0) {
                            programs.remove(programs.size() - 1);
                            // The removed item's index equals the new size. Example: a size of 11
                            // removes index 10, then notifies 10.
                            adapter.notifyItemRemoved(programs.size());
                        }

                        if (programs != null) {
                            // BatchHelper receives the list as already shown, before this page's
                            // programs are added.
                            BatchHelper.setJoinedProgramTags(programs);
                        }
                        programsRecycler.getRecycledViewPool().clear();

                        // Skips any program whose id is already listed, compared
                        // case-insensitively, so overlapping pages add no duplicates. Each check
                        // scans the whole list.
                        for (SEProgramData program : newPrograms) {
                            if (!hasProgram(program)) {
                                programs.add(program);
                                adapter.notifyItemInserted(programs.size() - 1);
                            }
                        }

                        // setLoaded lets the adapter fire onLoadMore again.
                        adapter.setLoaded();
                    }
                });

            }

            paginationProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed next page drops its loading row and steps back to the page before, so the next
     * scroll to the end asks for that page again.
     */
    public final void endFailedLoad() {
        // Acts only when the last item is the null placeholder, so a failed first page or search
        // leaves page unchanged. Example: a failed page 3 sets page back to 2, and the next
        // load-more requests 3 again.
        if (programs != null && !programs.isEmpty() && programs.get(programs.size() - 1) == null) {
            programs.remove(programs.size() - 1);
            adapter.notifyItemRemoved(programs.size());
            page--;
            adapter.setLoaded();
        }
    }

    /**
     * Linear scan comparing ids case-insensitively. It assumes no null items, which holds only
     * after the placeholder has been removed.
     */
    public final boolean hasProgram(SEProgramData program) {
        for (SEProgramData p : this.programs) {
            if (program.get_id().equalsIgnoreCase(p.get_id())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the enrol screen with the program under the extra key "BUNDLE_PROGRAM_DATA".
     */
    public void openProgramEnroll(SEProgramData programData) {

        Intent intent = new Intent(getActivity(), SEProgramEnrollActivity.class);
        intent.putExtra("BUNDLE_PROGRAM_DATA" , programData);
        startActivity(intent);

    }

    /**
     * The spinner shown here is hidden only when pdfStatusReceiver gets status 8 or 16. The file
     * name is appended unencoded to the base URL.
     */
    public void downloadPdf(String fileName) {
        paginationProgressBar.setVisibility(View.VISIBLE);
        String url = "https://app.example/api/v3/files/" + fileName;
        openPdf(url, fileName);
    }
    /**
     * Acts only on the button being checked, swapping the pie and bar layouts; ids other than the
     * two tab buttons are ignored.
     */
    public void onTabToggle(View v){

        boolean checked = ((RadioButton) v)
                .isChecked();
        int id = v.getId();
        if (id == R.id.btn_category) {
            if (checked) {
                pieChartLayout.setVisibility(View.VISIBLE);
                barChartLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.btn_program){
            if (checked) {
                pieChartLayout.setVisibility(View.GONE);
                barChartLayout.setVisibility(View.VISIBLE);
            }
        }

    }
    public void addProgramFragment(LinearLayout container, SEProgramData program, int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        FrameLayout frameLayout = new FrameLayout(getActivity());
        // The container id is index+1, so index 0 gives id 1. The child fragment is attached to
        // that id, and its tag "fragment_<program id>" is what removeProgramFragment looks up.
        frameLayout.setId(index+1);

        Fragment sellInFragment = new SellinProgramFragment();
        Bundle arguments = new Bundle();
        arguments.putString("target_type", program.getTargetType());
        arguments.putString("program_id", program.get_id());
        // The participant's sell-through value must be Serializable, or this cast throws
        // ClassCastException.
        arguments.putSerializable("sellin_data", (Serializable) program.getParticipant().getSellThrough());
        // Start and end dates are passed as yyyy-MM-dd strings.
        arguments.putString("start_date", RetailUtils.formatDateWithPattern(program.getStartDate(), "yyyy-MM-dd"));
        arguments.putString("end_date", RetailUtils.formatDateWithPattern(program.getEndDate(), "yyyy-MM-dd"));
        sellInFragment.setArguments(arguments);

        String tag = "fragment_" + program.get_id();
        transaction.add(frameLayout.getId(), sellInFragment, tag);
        transaction.commit();

        // commit only schedules the transaction, so the frame added here is in the layout by the
        // time the fragment is attached to its id.
        container.addView(frameLayout);
    }

    public void removeProgramFragment(LinearLayout container, SEProgramData program) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        String tag = "fragment_" + program.get_id();
        // Finds the child fragment by the same tag addProgramFragment used; when none is found, an
        // empty transaction is still committed.
        Fragment sellInFragment = getChildFragmentManager().findFragmentByTag(tag);

        if (sellInFragment != null) {
            transaction.remove(sellInFragment);
        }
        transaction.commit();

    }


    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        // Ignores index errors raised while laying out children
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }

    // Labels the x-axis entries with their 1-based program number
    public class ProgramIndexLabels implements IAxisValueFormatter {
        public List<String> labels = new ArrayList<String>();
        public SEProgramsModel model;

        public ProgramIndexLabels(SEProgramsModel model) {
            this.model = model;
            // Labels are built once from the model's programs at construction. Example: three
            // programs give "1", "2", "3".
            labels = buildLabels();
        }

        /**
         * Appends to the existing labels field rather than replacing it, so each call adds another
         * run of numbers.
         */
        public final List<String> buildLabels() {
            int i=1;
            for(SEProgramGraph program:model.getPrograms()) {
                labels.add(String.valueOf(i));
                i++;
            }

            return labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float x value is cast to int, which truncates toward zero. x=0 gives "1", and
            // the axis minimum of -0.7 also gives index 0, so "1".
            return labels.get((int) value);
        }
    }
    public void renderPieChart(SEProgramsModel model) {
        try {
            // A null category list leaves the pie chart and category rows as they were.
            if(model.getCategories()==null)
                return ;
            milestoneChart.getDescription().setEnabled(false);
            milestoneChart.setTransparentCircleColor(getResources().getColor(R.color.colorPrimary));
            milestoneChart.setUsePercentValues(false);
            milestoneChart.setDrawEntryLabels(false);
            milestoneChart.setDrawHoleEnabled(true);
            milestoneChart.setHoleRadius(60f);
            milestoneChart.getLegend().setEnabled(false);
            milestoneChart.setEntryLabelColor(getResources().getColor(R.color.colorPrimary));
            milestoneChart.setDrawSliceText(false);
            milestoneChart.setExtraOffsets(43, 25, 40, 25);
            DecimalFormat df = new DecimalFormat("##,##,###");
            ArrayList<PieEntry> pieEntries = new ArrayList<>();
            int i = 1;
            StringBuilder sb;
            if(model.getCategories()!=null){
                for(SECategoryGraph category:model.getCategories()){
                    sb = new StringBuilder();
                    // A null or non-positive club value becomes 0, and the text is parsed back to
                    // a float. Example: 120.5 gives a slice of 120.5, while null or -3 gives 0.
                    // Each entry also carries a currency label and a 1-based index.
                    if(category.getClubValue()!=null&&category.getClubValue()>0)
                        sb.append(category.getClubValue());
                    else
                        sb.append(0);

                    pieEntries.add(new PieEntry(
                            Float.parseFloat(sb.toString()),
                            RetailUtils.formatCurrency(new BigDecimal(Float.parseFloat(sb.toString()))),
                            i++));
                }
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, "");

            dataSet.setSliceSpace(3);
            dataSet.setValueTextColor(getResources().getColor(R.color.colorTextBlue));
            dataSet.setDrawValues(false);
            milestoneChart.setEntryLabelTextSize(10f);

            dataSet.setDrawValues(false);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            ArrayList<Integer> colors = new ArrayList<Integer>();
            // Colours are added in the same order as the entries, one per category. A colour code
            // that Color.parseColor rejects throws, and the catch leaves the chart unset.
            for(int j=0; j<model.getCategories().size();j++) {
                colors.add(Color.parseColor(model.getCategories().get(j).getColorCode()));
            }
            dataSet.setColors(colors);

            PieData data = new PieData();
            data.addDataSet(dataSet);

            milestoneChart.setData(data);
            milestoneChart.setRotationEnabled(false);
            milestoneChart.invalidate();

            // Rows are cleared first so repeated responses don't stack duplicate category rows.
            categoryListLayout.removeAllViews();
            for(SECategoryGraph category:model.getCategories()){
                LayoutInflater inflater = getLayoutInflater();
                View row = inflater.inflate(R.layout.layout_category_name_row,null);
                View bg = row.findViewById(R.id.colorlayout);
                bg.setBackgroundColor(Color.parseColor(category.getColorCode()));
                TextView valView = row.findViewById(R.id.tv_amount);
                if(category.getClubValue()!=null)
                    valView.setText(""+new BigDecimal(category.getClubValue()).intValue());
                TextView tv = row.findViewById(R.id.tv_category_name);
                tv.setText(category.getCategoryName());
                categoryListLayout.addView(row);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void renderBarChart(SEProgramsModel model) {
        // buildBarData runs outside the try, so its exceptions reach the catch in
        // fetchActivePrograms and skip the text updates that follow. A null result, meaning no
        // program list, leaves the chart and the program rows unchanged.
        final BarData barData = buildBarData(model);
        if (barData != null) {
            try {
                barChart.setDrawValueAboveBar(true);
                barChart.setData(barData);
                barChart.setHorizontalScrollBarEnabled(true);
                barChart.setDrawGridBackground(false);
                barChart.setPinchZoom(false);
                barChart.setDoubleTapToZoomEnabled(false);
                barChart.setVerticalScrollBarEnabled(false);
                barChart.setScaleEnabled(false);
                barChart.setHighlightFullBarEnabled(false);
                barChart.getLegend().setEnabled(false);
                barChart.setFitBars(true);
                barChart.setExtraTopOffset(getResources().getDimension(R.dimen.mar_3));
                // Each bar is 0.3 of one x unit wide, and bars sit at x = 0, 1, 2 and so on.
                barData.setBarWidth(0.3f);


                XAxis xAxis = barChart.getXAxis();
                barChart.setExtraBottomOffset(60f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);

                // One axis label per program, with text from ProgramIndexLabels.
                xAxis.setLabelCount(model.getPrograms().size());
                xAxis.setValueFormatter(new ProgramIndexLabels(model));
                xAxis.setTextSize(getResources().getDimension(R.dimen.text_size_3));

                barChart.getAxisLeft().setDrawGridLines(false);
                barChart.getXAxis().setDrawGridLines(false);
                barChart.getAxisRight().setDrawGridLines(false);
                barChart.getAxisRight().setDrawAxisLine(false);
                barChart.getAxisRight().setDrawLabels(false);
                barChart.getAxisRight().setEnabled(false);
                barChart.getAxisLeft().setDrawLabels(true);

                barChart.getAxisLeft().setDrawAxisLine(true);
                // A granularity of 1 with a minimum of 0 keeps left-axis ticks on whole numbers
                // starting from zero.
                barChart.getAxisLeft().setGranularity(1f);
                barChart.getAxisLeft().setAxisMinimum(0f);
                barChart.getDescription().setEnabled(false);
                barChart.setHorizontalScrollBarEnabled(true);
                barChart.invalidate();

                xAxis.setGranularity(1f);

                barChart.setDrawMarkers(false);
                barChart.setHighlightPerTapEnabled(false);
                barChart.setHighlightPerDragEnabled(false);
                if (barChart != null) {
                    Paint p = barChart.getPaint(Chart.PAINT_LEGEND_LABEL);
                    if (p != null) {
                        p.setTextSize(getResources().getDimension(R.dimen.text_size_4));
                    }
                }
                // Pads the x range on both sides of the bars. Example: four programs have XMax 3,
                // so the axis runs from -0.7 to 3.5.
                barChart.getXAxis().setAxisMinimum(-0.7f);
                barChart.getXAxis().setAxisMaximum(barChart.getData().getXMax() + 0.5f);
                barChart.invalidate();

                // Rows are rebuilt on each response and numbered i+1, matching the x-axis labels.
                programListLayout.removeAllViews();
                for (int i = 0; i < model.getPrograms().size(); i++) {
                    SEProgramGraph program = model.getPrograms().get(i);

                    LayoutInflater inflater = getLayoutInflater();
                    View row = inflater.inflate(R.layout.layout_program_name_row, null);

                    View bg = row.findViewById(R.id.colorlayout);
                    bg.setBackgroundColor(Color.parseColor(program.getColorCode()));
                    TextView tvValue = row.findViewById(R.id.tv_value);
                    tvValue.setText(""+program.getClubValue().intValue());
                    TextView tv_name = row.findViewById(R.id.tv_program_name);
                    tv_name.setText((i+1) + "." +program.getTitle());
                    TextView tvTime = row.findViewById(R.id.tv_from_to);
                    // Shows the date range in day-month-year form, joined by the localized "to"
                    // string.
                    tvTime.setText("("+RetailUtils.formatDateDayMonthYear(program.getStartDate()) + " " + getString(R.string.to_str) + " "+ RetailUtils.formatDateDayMonthYear(program.getEndDate())+")");
                    programListLayout.addView(row);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final BarData buildBarData(SEProgramsModel model) {
        if (model.getPrograms() == null) {
            return null;
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < model.getPrograms().size(); i++) {
            // The x value is the program's list index and the y value is its club value, with
            // colours at the same index so bar i takes program i's colour.
            entries.add(new BarEntry(i, model.getPrograms().get(i).getClubValue().floatValue()));
            colors.add(i,Color.parseColor(model.getPrograms().get(i).getColorCode()));
        }

        BarDataSet dataSet = new BarDataSet(entries, null);
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(getResources().getDimension(R.dimen.text_size_3));
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setStackLabels(new String[]{getResources().getString(R.string.achievedTarget)});
        // Returns a single data set on the left axis; renderBarChart then sets its bar width.
        return new BarData(dataSet);
    }

    /**
     * Same destination and analytics event as openGiftVouchers; only the button that calls it
     * differs.
     */
    private void openRedeemVouchers(View v) {
        trackAnalytics("Number of times Reward Program Redeem Voucher Tab is tapped");
        startActivity(new Intent(getActivity(), SEGiftVouchersListActivity.class));
    }

    private void openGiftVouchers(View v) {
        trackAnalytics("Number of times Reward Program Redeem Voucher Tab is tapped");
        startActivity(new Intent(getActivity(), SEGiftVouchersListActivity.class));
    }
    public String currentSearchQuery() {
        return searchQuery;
    }

    /**
     * Passes the one description as all three arguments to the logger.
     */
    public final void trackAnalytics(String description) {
        AnalyticsLogger.logContentSelected(description, description, description);
    }

    public final void openPdf(String url, String fileName) {

        // Only the PdfDownloader constructor is called, with the activity and URL, and no
        // reference to it is kept.
        new PdfDownloader(getActivity(), url);

    }
}
