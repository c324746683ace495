/*
 * Lets the user pick a date and time for a site task, rejects moments that are not in the future,
 * posts the task to the API and, on success, schedules a local reminder alarm for that moment.
 * onCreate reads the plan type, task type and site id from the launching intent. It wires calendar
 * and time-picker listeners that keep the selected-date and selected-time fields current, then
 * sets up the buttons. The submit button rebuilds the planned moment from selectedDate plus the
 * picker's current hour and minute and passes it to submitTask. submitTask's callback returns to
 * site details and calls scheduleAlarm.
 */
package com.welvibex.retailexperienceapp.sites;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.sites.model.TaskRequest;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityCreateTask extends SEBaseLocActivity {

    public RelativeLayout cartLayout;
    public ImageView backButton;
    public LinearLayout cancelBtn,submitBtn;
    public TextView planTxt,titleTxt;
    /**
     * Copied from the PLANSITE, TASKTYPE and SITEID extras; submitTask sends planType as the
     * request comment and siteId as the site.
     */
    public String planType,taskType,siteId;
    public CalendarView calendar;
    public TimePicker simpleTimePicker;
    public ProgressDialog progressDialog;
    /**
     * String forms of the picked time and date; submitTask joins selectedHour and selectedMinute
     * into the time part sent to the API.
     */
    public String selectedHour,selectedMinute,selectedDay,selectedMonth,selectedYear;
    public long selectedDateMillis;
    public DateFormat sdf;
    /**
     * Holds the calendar view's initial date value until a day is picked, then midnight of that
     * day; the submit handler reads year, month and day from it through sdf.
     */
    public Date selectedDate;
    public int yearSelected,monthSelected,daySelected,hourSelected,minuteSelected;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create);

        // Assumes the launching intent always carries extras; with none, extras is null and the
        // getString calls throw.
        Bundle extras = getIntent().getExtras();
        planType = extras.getString("PLANSITE");
        taskType = extras.getString("TASKTYPE");
        siteId = extras.getString("SITEID");

        cartLayout = findViewById(R.id.rl_cart);
        cartLayout.setVisibility(View.INVISIBLE);

        backButton = findViewById(R.id.btn_back);
        planTxt = findViewById(R.id.tv_plan);

        titleTxt = findViewById(R.id.tv_screen_title);
        titleTxt.setText(getString(R.string.create_task));

        // Only this phrase, ignoring case, shows the appointment label; every other value shows
        // the reminder label, and a null planType throws here.
        if (planType.equalsIgnoreCase("Plan an appointment date")) {
            planTxt.setText(getString(R.string.plan_type_appointment));
        } else {
            planTxt.setText(getString(R.string.plan_type_reminder));
        }

        calendar = findViewById(R.id.simpleCalendarView); // get the reference of CalendarView
        // Seeds the selection so submitting without touching the calendar uses the calendar's
        // initial date.
        selectedDateMillis = calendar.getDate();
        simpleTimePicker = (TimePicker) findViewById(R.id.simpleTimePicker); // initiate a time picker
        simpleTimePicker.setIs24HourView(false);
        // getHour and getMinute exist from API 23; older devices use getCurrentHour and
        // getCurrentMinute for the same values.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M ){
            selectedHour = String.valueOf(simpleTimePicker.getHour());
            selectedMinute = String.valueOf(simpleTimePicker.getMinute());

            simpleTimePicker.getHour();
            simpleTimePicker.getMinute();
        }else{
            selectedHour = String.valueOf(simpleTimePicker.getCurrentHour());
            selectedMinute = String.valueOf(simpleTimePicker.getCurrentMinute());

            simpleTimePicker.getCurrentHour().intValue();
            simpleTimePicker.getCurrentMinute().intValue();
        }
        // hourOfDay is on a 24-hour scale even though the picker shows AM/PM.
        simpleTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                selectedHour = String.valueOf(hourOfDay);
                selectedMinute = String.valueOf(minute);
                hourSelected = hourOfDay;
                minuteSelected = minute;
            }
        });

        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
                selectedYear = String.valueOf(year);
                // CalendarView months are zero-based
                int monthOfYear = month + 1;
                selectedMonth = String.valueOf(monthOfYear);
                selectedDay = String.valueOf(dayOfMonth);

                yearSelected = year;
                monthSelected = month;
                daySelected = dayOfMonth;

                // Month and day are not zero-padded, e.g. month index 0 and day 7 give year-1-7;
                // the yyyy-MM-dd parse still accepts single digits and yields midnight of that day
                // in the default time zone.
                String date = String.valueOf(year) + "-" + String.valueOf(monthOfYear) + "-" + String.valueOf(dayOfMonth);
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                try {
                    // On a parse error selectedDate keeps its previous value.
                    date = sdf.parse(date).getTime()+"";
                    selectedDate = new Date(Long.parseLong(date));
                    sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
        });

        submitBtn = findViewById(R.id.ll_submit);
        cancelBtn = findViewById(R.id.ll_cancel);

        // Gives selectedDate a value before any date listener has fired.
        selectedDate = new Date(selectedDateMillis);
        // The submit handler relies on this yyyy-MM-dd layout for its fixed substring positions.
        sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendarToday = Calendar.getInstance();
                Calendar calendarPlanned = Calendar.getInstance();

                // Characters 0-4, 5-7 and 8-10 of yyyy-MM-dd are year, month and day; a month of
                // 03 becomes Calendar month 2 below, since Calendar months start at 0.
                final String yr = sdf.format(selectedDate).toString().substring(0,4);
                final String mnth = sdf.format(selectedDate).toString().substring(5,7);
                final String day = sdf.format(selectedDate).toString().substring(8,10);

                // Hour and minute are read from the picker at click time and seconds are zeroed.
                calendarPlanned.set(Integer.parseInt(yr),(Integer.parseInt(mnth)-1),Integer.parseInt(day),
                            simpleTimePicker.getCurrentHour(),simpleTimePicker.getCurrentMinute(),   0);

                    // A planned moment equal to or before now is rejected with a toast and no
                    // request is sent.
                    if(calendarPlanned.compareTo(calendarToday) <= 0){
                        Toast.makeText(getApplicationContext(), getString(R.string.invalid_date_str), Toast.LENGTH_LONG).show();
                    }else{
                        submitTask(String.valueOf(sdf.format(selectedDate)), calendarPlanned);
                    }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        View mainView = getWindow().getDecorView().getRootView();
        RetailUtils.applyTypefaceRecursively(mainView, "nunito-regular.ttf");
    }

    /**
     * Shows a non-cancellable spinner, builds the request and enqueues it. The spinner is
     * dismissed on failure, after every parsed response and in the catch.
     */
    public void submitTask(String formattedDate, final Calendar planTimeCalender) {
        final TaskRequest request = new TaskRequest();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pleasewait));
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        request.setTaskType(taskType);
        request.setComment(planType);
        // The time parts are unpadded, e.g. 9 and 5 give 9:5, which toApiDateTime turns into
        // 09:05:00; if parsing fails dateAPI is null and is set on the request as is.
        String dateAPI = toApiDateTime(formattedDate, selectedHour + ":" + selectedMinute);
        request.setTaskDate(dateAPI);
        request.setSite(siteId);
        Call<ResponseBody> task = RetailApi.getInstance().submitTask(RetailDatabaseHelper.getInstance().getAccessToken(), request);
        task.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> task, Throwable error) {
                progressDialog.dismiss();
            }
            @Override
            public void onResponse(Call<ResponseBody> task, Response<ResponseBody> response) {
                try {
                    String errorResponseString;
                    JSONObject jsonObject;
                    if (response.isSuccessful()) {
                        // A body with neither a success nor an error key only dismisses the
                        // spinner.
                        jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("success")){
                            setEventForAnalytics();
                            Toast.makeText(ActivityCreateTask.this, jsonObject.getString("success"), Toast.LENGTH_SHORT).show();
                            Intent newIntent = new Intent(ActivityCreateTask.this, ActivitySiteDetails.class);
                            // CLEAR_TOP removes activities above an existing site-details instance
                            // so the user lands back on it.
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            newIntent.putExtra("SITEID", siteId);
                            startActivity(newIntent);
                            finish();
                            // Called after finish(); the activity can still reach the alarm
                            // service, and the alarm uses the moment built in the submit handler.
                            scheduleAlarm(planTimeCalender);
                        } else if (jsonObject.has("error")) {
                            errorResponseString = jsonObject.getString("error");
                            Toast.makeText(ActivityCreateTask.this, errorResponseString, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Failed responses carry their message in the error body rather than the
                        // body.
                        jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("error")) {
                            errorResponseString = jsonObject.getString("error");
                            Toast.makeText(ActivityCreateTask.this, errorResponseString, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Skipped when parsing throws; the catch dismisses the dialog instead.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    return;
                }
            }
        });
    }

    /**
     * Appends :00 seconds, parses with yyyy-MM-dd HH:mm:ss in the default zone and formats back in
     * that same zone. The moment and pattern are kept, but fields come out two digits wide, e.g.
     * hour 9, minute 5 becomes 09:05:00; returns null if parsing throws.
     */
    public static String toApiDateTime(String date, String selectedTime) {

        final String OLD_FORMAT = "yyyy-MM-dd HH:mm:ss";

        try {
            String zone = TimeZone.getDefault().getID();
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);

            Date oLdFormatDate = sdf.parse(date+" "+selectedTime+":00");
            SimpleDateFormat newSdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
            newSdf.setTimeZone(TimeZone.getTimeZone(zone));
            return newSdf.format(oLdFormatDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wakes the device at the planned wall-clock time and sends AlarmReceiver the ALARMVALUE extra
     * REMINDER.
     */
    public final void scheduleAlarm(Calendar mCalendar) {

        Intent alarmIntent = new Intent(getBaseContext(), AlarmReceiver.class);
        alarmIntent.putExtra("ALARMVALUE", "REMINDER");

        // The request code is the current millis truncated to int, so alarms set at different
        // moments usually get different codes and do not replace each other's pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), (int) System.currentTimeMillis()
                , alarmIntent, Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q ? PendingIntent.FLAG_IMMUTABLE : 0);


        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


        // From API 29 setAndAllowWhileIdle lets the alarm fire while the device is idle; older
        // devices use plain set.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q){
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,mCalendar.getTimeInMillis(), pendingIntent);
        }else{
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    mCalendar.getTimeInMillis(), pendingIntent);
        }
    }


    /**
     * Logs a content-selected analytics event each time a task is created.
     */
    public final void setEventForAnalytics() {
        String itemID = "MyTasks_created";
        String descriptionTxt = "Number of times Create Task is tapped";
        String getListTxt = "Number of times Create Task is tapped";
        AnalyticsLogger.logContentSelected(itemID,descriptionTxt,getListTxt);
    }


}
