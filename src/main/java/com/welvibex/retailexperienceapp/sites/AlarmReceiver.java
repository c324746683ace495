/*
 * Turns a fired alarm into a notification that opens SiteListActivity, but only when the database
 * helper reports stored user data. Any exception, such as missing extras, is caught and printed so
 * the broadcast ends quietly.
 */
package com.welvibex.retailexperienceapp.sites;

import app.projects.NotificationHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.database.RetailDatabaseHelper;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent) {


        try {

            String alarmValue = null;
            Bundle extras = intent.getExtras();
            alarmValue = extras.getString("ALARMVALUE");

                RetailDatabaseHelper retailDatabaseHelper = RetailDatabaseHelper.getInstance();
                if (retailDatabaseHelper.hasUserData()) {
                    // For the alarm set by ActivityCreateTask.scheduleAlarm, ALARMVALUE is
                    // REMINDER, so the message reads You have a REMINDER.
                    String msg = "You have a " + alarmValue;
                    String description = "View them now";

                    NotificationHelper.showNotification(context, SiteListActivity.class, msg, description);
                }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
