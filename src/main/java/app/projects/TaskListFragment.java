/*
 * Shows the user's tasks in two lists, one for tasks dated today and one for all others, each
 * sorted by task time, under a date header with pull-to-refresh. onCreateView binds the views and
 * starts the spinner. loadTasks runs on every onResume and every pull: it fetches tasks with the
 * stored access token, then in its callback splits and sorts them and binds each list to a new
 * adapter, or shows that list's empty text. Each callback path ends in hideRefreshing, and the
 * static helpers parse JSON and timestamps, returning null on failure.
 */
package app.projects;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.site.adapters.TaskListAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.model.TaskListResponse;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class TaskListFragment extends Fragment {

    /**
     * Set on each load to the current device date in the dd-MMM-yyyy pattern.
     */
    public TextView dateText;
    public String fontName = "";

    /**
     * Views for tasks not dated today; laterAdapter is replaced with a new instance on every
     * successful load.
     */
    public TextView laterLabel;
    public TextView emptyLaterText;
    public TaskListAdapter laterAdapter;
    public RecyclerView laterRecycler;

    /**
     * Views for tasks dated today, handled the same way as the later group.
     */
    public TextView todayLabel;
    public TextView emptyTodayText;
    public TaskListAdapter todayAdapter;
    public RecyclerView todayRecycler;

    /**
     * Null until onCreateView runs, which is why hideRefreshing checks it first.
     */
    public SwipeRefreshLayout swipeRefresh = null;

    public TaskListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_tasks, container, false);

        dateText = view.findViewById(R.id.tv_today_date);

        emptyTodayText = view.findViewById(R.id.tv_nothing_to_show);
        emptyLaterText = view.findViewById(R.id.tv_nothing_to_show_later);

        todayRecycler = view.findViewById(R.id.recycler_view_today_task);
        laterRecycler = view.findViewById(R.id.recycler_view_later_task);

        swipeRefresh = view.findViewById(R.id.refresh_view);

        todayLabel = view.findViewById(R.id.tv_today);
        laterLabel = view.findViewById(R.id.tv_tasks_later);

        // Pulling runs the same load as onResume, starting a new request each time.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks();
            }
        });

        fontName = "nunito-regular.ttf";
        Typeface lightFont = Typeface.createFromAsset(getActivity().getAssets(),
                fontName);
        dateText.setTypeface(lightFont);
        todayLabel.setTypeface(lightFont);
        emptyLaterText.setTypeface(lightFont);
        emptyTodayText.setTypeface(lightFont);
        laterLabel.setTypeface(lightFont);

        // Applies the font to the whole activity window's view tree, not only to this fragment's
        // views.
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // The spinner is on from creation so it shows until the first load started in onResume
        // calls hideRefreshing.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTasks();
    }

    /**
     * Posting to the view's queue makes the change run on its UI thread whatever thread calls
     * this. The activity check skips the window change once the fragment is detached, and any
     * exception is ignored.
     */
    public void hideRefreshing() {
        try {
            if (swipeRefresh != null) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        if (getActivity() != null) {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public void loadTasks() {

        Calendar c = Calendar.getInstance();
        java.util.Date docdate = c.getTime();

        SimpleDateFormat displayeddate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat destinationformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        String reportDate = destinationformat.format(docdate);
        String currentDate = displayeddate.format(docdate);
        dateText.setText(currentDate);


        // The token is read from the local database when the call is made. On Android, Retrofit
        // delivers these callbacks on the main thread, so views are updated directly inside them.
        RetailApi.getInstance().fetchTasks(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read once as text. A body that is not a JSON array throws
                        // into the catch below, which toasts the exception message.
                        JSONArray responseArray = new JSONArray(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(responseArray);
                        // parseList returns null if any element fails to parse, so size() then
                        // throws and the outer catch shows a toast.
                        List<TaskListResponse> TaskListResponses = parseList(responseArray.toString(), TaskListResponse.class);

                        List<TaskListResponse> todayTaskList = new ArrayList<TaskListResponse>();
                        List<TaskListResponse> laterTaskList = new ArrayList<TaskListResponse>();
                        for (int i = 0; i < TaskListResponses.size(); i++) {

                            // Only the date part as written is kept. Because Z is matched as a
                            // literal, no time zone conversion happens. An unparsable date gives
                            // null, which equals no string.
                            String dateSplit = formatDate(TaskListResponses.get(i).getTaskDate());
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DAY_OF_YEAR, 0);
                            java.util.Date dateNext = cal.getTime();
                            SimpleDateFormat formatterNext = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String tomorrow = formatterNext.format(dateNext);
                            String today = formatterNext.format(Calendar.getInstance().getTime());

                            TaskListResponse result;

                            // cal is moved by zero days, so a task goes to the today list only
                            // when its date equals the current device date. All others, past,
                            // future or with a date that failed to parse, go to the later list.
                            if (tomorrow.equals(dateSplit)) {
                                // Each task is rebuilt from its nine listed fields; a field not
                                // copied here does not reach the adapter.
                                result = new TaskListResponse();
                                result.set__v(TaskListResponses.get(i).get__v());
                                result.set_id(TaskListResponses.get(i).get_id());
                                result.setComment(TaskListResponses.get(i).getComment());
                                result.setCreated(TaskListResponses.get(i).getCreated());
                                result.setSite(TaskListResponses.get(i).getSite());
                                result.setTaskDate(TaskListResponses.get(i).getTaskDate());
                                result.setTaskType(TaskListResponses.get(i).getTaskType());
                                result.setUser(TaskListResponses.get(i).getUser());
                                result.setQuotationRequest(TaskListResponses.get(i).getQuotationRequest());
                                todayTaskList.add(result);
                            } else {
                                result = new TaskListResponse();
                                result.set__v(TaskListResponses.get(i).get__v());
                                result.set_id(TaskListResponses.get(i).get_id());
                                result.setComment(TaskListResponses.get(i).getComment());
                                result.setCreated(TaskListResponses.get(i).getCreated());
                                result.setSite(TaskListResponses.get(i).getSite());
                                result.setTaskDate(TaskListResponses.get(i).getTaskDate());
                                result.setTaskType(TaskListResponses.get(i).getTaskType());
                                result.setUser(TaskListResponses.get(i).getUser());
                                result.setQuotationRequest(TaskListResponses.get(i).getQuotationRequest());
                                laterTaskList.add(result);
                            }

                        }

                        if (todayTaskList.size() > 0) {

                            try {
                                // Sorts ascending by full timestamp. If either date fails to
                                // parse, compareTo on null throws and is caught, and the pair
                                // counts as equal. An exception from the sort itself is caught,
                                // and the list is shown in whatever order it is in.
                                Collections.sort(todayTaskList, new Comparator<TaskListResponse>() {
                                    @Override
                                    public int compare(TaskListResponse o1, TaskListResponse o2) {
                                        try {
                                            Date d1 = parseDateTime(o1.getTaskDate());
                                            Date d2 = parseDateTime(o2.getTaskDate());
                                            return d1.compareTo(d2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A new adapter and layout manager are attached on every load, so the
                            // list is fully rebound from this response.
                            todayAdapter = new TaskListAdapter(todayTaskList, getActivity());
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            todayRecycler.setLayoutManager(mLayoutManager);
                            todayRecycler.setItemAnimator(new DefaultItemAnimator());
                            todayRecycler.setAdapter(todayAdapter);

                            emptyTodayText.setVisibility(View.GONE);
                        } else {
                            // The recycler's adapter is detached so items from an earlier load
                            // are not shown alongside the empty-state text.
                            todayRecycler.setAdapter(null);
                            emptyTodayText.setVisibility(View.VISIBLE);
                        }

                        if (laterTaskList.size() > 0) {
                            try {
                                Collections.sort(laterTaskList, new Comparator<TaskListResponse>() {
                                    @Override
                                    public int compare(TaskListResponse o1, TaskListResponse o2) {
                                        try {
                                            Date d1 = parseDateTime(o1.getTaskDate());
                                            Date d2 = parseDateTime(o2.getTaskDate());
                                            return d1.compareTo(d2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            laterAdapter = new TaskListAdapter(laterTaskList, getActivity());
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            laterRecycler.setLayoutManager(mLayoutManager);
                            laterRecycler.setItemAnimator(new DefaultItemAnimator());
                            laterRecycler.setAdapter(laterAdapter);

                            emptyLaterText.setVisibility(View.GONE);
                        } else {
                            laterRecycler.setAdapter(null);
                            emptyLaterText.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // A failed response is expected to carry a JSON object. A message appears
                        // only if it has an "error" key and the fragment is still attached; a body
                        // that is not JSON throws into the catch.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("error")) {
                            String errorMessage = jObjError.getString("error");
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // Both the success and the error branch end here, so the spinner stops in
                    // either case.
                    hideRefreshing();
                } catch (Exception e) {
                    hideRefreshing();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only stops the spinner: no message is shown, and both lists
                // keep what they showed before.
                hideRefreshing();
            }
        });
    }

    /**
     * These static accessors read or write the given fragment's fields. Setting an adapter field
     * does not attach it to a recycler, and the setters return the adapter they were passed.
     */
    public static TaskListAdapter getTodayAdapter(TaskListFragment fragment) {
        return fragment.todayAdapter;
    }

    public static TaskListAdapter setTodayAdapter(TaskListFragment fragment, TaskListAdapter adapter) {
        fragment.todayAdapter = adapter;
        return adapter;
    }

    public static RecyclerView getTodayRecycler(TaskListFragment fragment) {
        return fragment.todayRecycler;
    }

    public static TaskListAdapter getLaterAdapter(TaskListFragment fragment) {
        return fragment.laterAdapter;
    }

    public static TaskListAdapter setLaterAdapter(TaskListFragment fragment, TaskListAdapter adapter) {
        fragment.laterAdapter = adapter;
        return adapter;
    }

    public static RecyclerView getLaterRecycler(TaskListFragment fragment) {
        return fragment.laterRecycler;
    }

    public static SwipeRefreshLayout getSwipeRefresh(TaskListFragment fragment) {
        return fragment.swipeRefresh;
    }

    /**
     * Each element is turned back into text and parsed by Gson on its own into cls. An empty array
     * gives an empty list, and any failure discards the whole list and returns null.
     */
    public static <T> List<T> parseList(String jsonString, Class<T> cls) {
        try {
            Gson gson = new Gson();
            List<T> list = new ArrayList<T>();
            JSONArray arry = new JSONArray(jsonString);
            for (int i = 0; i < arry.length(); i++) {
                list.add(gson.fromJson(arry.get(i).toString(), cls));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses a timestamp with milliseconds and a literal trailing Z, then returns only its
     * yyyy-MM-dd part, or null for null or unmatched input.
     */
    public static String formatDate(String dateString) {
        try {
            java.util.Date date;
            SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            date = formatterOld.parse(dateString);
            SimpleDateFormat formatterNew = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            return formatterNew.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The round trip through a seconds-only pattern drops milliseconds, so two tasks that differ
     * only in milliseconds sort as equal. Returns null when parsing fails.
     */
    public static Date parseDateTime(String dateString) {
        try {
            SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            Date date = formatterOld.parse(dateString);

            SimpleDateFormat formatterNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            return formatterNew.parse(formatterNew.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
