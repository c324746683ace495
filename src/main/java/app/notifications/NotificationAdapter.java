/*
 * Shows a list of notifications in a RecyclerView, with an optional selection mode for picking
 * rows to delete. The adapter renders rows straight from the list it is given, and the owning
 * fragment switches modes through setSelectionMode and selectAllItems. Checkbox changes and
 * select-all are reported through a local broadcast with the "deleteActionForNotification" action.
 * Tapping a row marks it read locally, lowers the unread counts on the host's tabs, logs analytics
 * and opens a screen chosen by the notification's type. Those tap paths cast the activity to
 * SENotificationActivity, so they need that activity as host.
 */
package app.notifications;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.common.AnalyticsLogger;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationActivity;
import com.welvibex.retailexperienceapp.components.survey.SECustomSurveyActivity;
import com.welvibex.retailexperienceapp.models.NotificationResponseModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * Held as given, not copied: NotificationsFragment passes its own list and changes it in place
     * before notifying, so the adapter always reads the current contents.
     */
    public final List<NotificationResponseModel> notifications;
    /**
     * When false, bind hides the checkboxes and clears the selected flag of every row it binds.
     */
    public boolean selectionMode = false;
    /**
     * Taken from the fragment once, in the constructor, and used for broadcasts, resources and all
     * navigation; it is null if the fragment was not yet attached at that moment.
     */
    public Activity activity;
    public final NotificationListFragment fragment; // Reference to the fragment

    public NotificationAdapter(List<NotificationResponseModel> notifications, NotificationListFragment fragment) {
        this.notifications = notifications;
        this.fragment = fragment;
        activity = fragment.getActivity();    // this context for activity
    }


    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_list_row, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Sets every row's selected flag to the given value. Only when selecting all of a non-empty
     * list does it broadcast, putting the ids as a JSON array under "pdf_bundle_data": ids a, b
     * and c give ["a","b","c"]. Clearing the selection sends nothing.
     */
    public void selectAllItems(boolean isAllSelected) {
        ArrayList<String> allDataId = new ArrayList<>();
        for (NotificationResponseModel itemData : notifications) {
            itemData.setSelected(isAllSelected); // Update selection state

            if (isAllSelected) {
                allDataId.add(itemData.get_id());
            }
        }

        if (isAllSelected && !notifications.isEmpty()) {
            Intent intent = new Intent("deleteActionForNotification");
            intent.putExtra("pdf_bundle_data", new Gson().toJson(allDataId));
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

        // Rebinds every row so the checkboxes pick up the new flags.
        notifyItemRangeChanged(0, notifications.size());
    }


    /**
     * A full rebind is needed because the mode affects every row: checkboxes appear or vanish, and
     * turning the mode off makes bind clear all selected flags.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public TextView dateView;
        public View rowView;
        public CheckBox checkBox;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            dateView = itemView.findViewById(R.id.tv_date);
            descriptionView = itemView.findViewById(R.id.tv_description);
            checkBox = itemView.findViewById(R.id.cb_select);
        }

        /**
         * Reads the row's adapter position at event time and stores the new state on that model.
         * It then broadcasts the row id, whether the row is now checked and the total row count,
         * so the receiver can track single picks alongside select-all.
         */
        private void onCheckChanged(CompoundButton compoundButton, boolean b) {
            notifications.get(getAdapterPosition()).setSelected(b);
            Intent intent = new Intent("deleteActionForNotification");
            intent.putExtra("dataID", notifications.get(getAdapterPosition()).get_id());
            intent.putExtra("isItemSelected", b);
            intent.putExtra("totalCount", notifications.size());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }


        /**
         * Fills one row from the model at position; a null model leaves the row exactly as its
         * previous binding left it.
         */
        public void bind(int position) {
            NotificationResponseModel data = notifications.get(position);
            if (data != null) {
                // Leaving selection mode discards selections here, so re-entering the mode starts
                // with every row unchecked.
                if (!selectionMode) {
                    data.setSelected(false);
                } else {
                    checkBox.setChecked(data.isSelected());
                    checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                        onCheckChanged(compoundButton, b);
                    });
                }
                // Show or hide the checkbox based on the selection mode
                checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

                titleView.setText(data.getTitle());
                // Quotation notifications show the comment appended to the title after a hyphen,
                // e.g. title "Quote" and comment "Q7" give "Quote-Q7".
                if (data.getNotificationType().equalsIgnoreCase("requestedQuotation") || data.getNotificationType().equalsIgnoreCase("respondedQuotation") || data.getNotificationType().equalsIgnoreCase("confirmedQuotation")) {
                    titleView.setText(data.getTitle() + "-" + data.getComment());
                }
                // With commenter info, a fixed braced token is removed from the comment and the
                // first commenter's name is put in front. With two or more commenters the second
                // name is appended after the comment, and any further names are ignored. E.g. "A"
                // with " replied to " and "B" gives "A replied to B".
                if (data.getCommentedInfo() != null && data.getCommentedInfo().size() > 0) {
                    String comment = data.getComment();
                    comment = comment.replace("{{5dddf4c3d8738a6ac67744ec}}", "");
                    if (data.getCommentedInfo().size() == 1) {
                        String name = data.getCommentedInfo().get(0).getName();
                        descriptionView.setText(String.format("%s%s", name, comment));
                    } else {
                        String name = data.getCommentedInfo().get(0).getName();
                        String name2 = data.getCommentedInfo().get(1).getName();
                        descriptionView.setText(String.format("%s%s%s", name, comment, name2));
                    }
                } else if (data.getComment() != null && !data.getComment().trim().isEmpty()) {
                    descriptionView.setText(data.getComment().trim());
                } else {
                    // Set explicitly so a recycled row does not keep the previous row's
                    // description.
                    descriptionView.setText("");
                }

                // The date reads day-month-year without zero padding; Calendar months start at 0,
                // hence the +1, so the fifth of the first month starts "5-1-". When parsing yields
                // null the date view is left as it was.
                Calendar cal = RetailUtils.parseCalendar(data.getCreated());
                if (cal != null) {
                    dateView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR));
                }

                // A non-empty readsBy list means the row has been read and is shown grey; unread
                // rows are white.
                if (data.getReadsBy() != null && data.getReadsBy().size() > 0) {
                    rowView.setBackgroundColor(activity.getResources().getColor(R.color.colorChatGrey));
                } else {
                    rowView.setBackgroundColor(Color.WHITE);
                }

                // The listener captures this binding's model, so a tap acts on the notification
                // that was shown at bind time.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (data.getReadsBy() == null || data.getReadsBy().size() <= 0) {
                            // Mark notification as read
                            data.setReadsBy(new ArrayList<>());
                            // The placeholder entry makes the row count as read, so the grey
                            // background shows after the rebind below and a later tap skips these
                            // count updates. Tab 0 always loses one.
                            data.getReadsBy().add("read by user");

                            // Update the tab label by reducing count
                            ((SENotificationActivity) activity).updateTabCount(0, ((SENotificationActivity) activity).getAdapter().getTabIds().get(0) - 1);
                            // Exactly one category tab, the first match by fragment class or
                            // notification type, is then lowered by one: news 1, promotional 2,
                            // events 3, program 4. Tab 4 is lowered only when more than four tabs
                            // exist. With counts 10 and 3, a news tap leaves 9 and 2.
                            if (fragment instanceof NewsNotificationFragment || data.getNotificationType().equalsIgnoreCase("news")) {
                                ((SENotificationActivity) activity).updateTabCount(1, ((SENotificationActivity) activity).getAdapter().getTabIds().get(1) - 1);
                            } else if (fragment instanceof PromotionalNotificationFragment || data.getNotificationType().equalsIgnoreCase("promotional")) {
                                ((SENotificationActivity) activity).updateTabCount(2, ((SENotificationActivity) activity).getAdapter().getTabIds().get(2) - 1);
                            } else if (fragment instanceof EventsNotificationFragment || data.getNotificationType().equalsIgnoreCase("events")) {
                                ((SENotificationActivity) activity).updateTabCount(3, ((SENotificationActivity) activity).getAdapter().getTabIds().get(3) - 1);
                            } else if ((fragment instanceof ProgramNotificationFragment || data.getNotificationType().equalsIgnoreCase("program")) && ((SENotificationActivity) activity).getAdapter().getTabIds().size() > 4) {
                                ((SENotificationActivity) activity).updateTabCount(4, ((SENotificationActivity) activity).getAdapter().getTabIds().get(4) - 1);
                            }

                            // Ensure tab labels are updated after the count is set

                            if (activity instanceof SENotificationActivity) {
                                ((SENotificationActivity) activity).refreshTabLabels();
                            }
                        }

                        // Rebinds all rows so the background colour reflects the new read state.
                        notifyDataSetChanged();
                        logNotificationTap(data.getTitle(), data.getComment());
                        // Routing takes the first match in this order: a survey id, program type,
                        // quotation types, a "Redemption Rejected" target, deletion targets, and
                        // otherwise the general details screen. So a program notification that
                        // carries a survey opens the survey.
                        if (data != null && data.getSurveyModel() != null && data.getSurveyModel().get_id() != null) {
                            startSurveyActivity(data.getSurveyModel().get_id(), data.get_id());
                        } else if (data.getNotificationType().equalsIgnoreCase("program")) {
                            ((SENotificationActivity) activity).handleNotificationClick(data);
                        } else if (data.getNotificationType().equalsIgnoreCase("requestedQuotation") || data.getNotificationType().equalsIgnoreCase("respondedQuotation") || data.getNotificationType().equalsIgnoreCase("confirmedQuotation")) {
                            ((SENotificationActivity) activity).openQuotationNotification(data);
                        } else if (!TextUtils.isEmpty(data.getNotificationFor()) && data != null && data.getNotificationFor().equalsIgnoreCase("Redemption Rejected")) {
                            ((SENotificationActivity) activity).showRedeemDialog(data.getTitle(), data.getComment(), data.getNotificationFor(), data.get_id());
                        } else {
                            // Notifications about a deleted post, comment or reply open the
                            // deletion details by id instead of the regular details screen.
                            if (data.getNotificationFor() != null
                                    && (data.getNotificationFor().equalsIgnoreCase("Post Deleted")
                                    || data.getNotificationFor().equalsIgnoreCase("Comment Deleted")
                                    || data.getNotificationFor().equalsIgnoreCase("Reply Deleted"))) {

                                ((SENotificationActivity) activity).openDeleteDetails(data.get_id());
                            } else {
                                ((SENotificationActivity) activity).openNotificationDetails(data.get_id());
                            }
                        }


                    }
                });
            }
        }
    }

    /**
     * The label joins title and comment with a space; a null part appears as the text "null", as
     * Java string concatenation does. The same label is then sent as two separate analytics
     * events.
     */
    public final void logNotificationTap(String notificationTitle, String comment) {
        String labelName = notificationTitle + " " + comment + " Notification is tapped";
        AnalyticsLogger.logContentSelected("notificationTapped", "Number of times Notification View is tapped", labelName);
        AnalyticsLogger.logEmptyEvent("notificationTapped_by", "Number of times Notification View is tapped", labelName);
    }

    public final void startSurveyActivity(String surveyId, String notification_id) {
        // Skipped when the activity is null or finishing, so a tap during teardown starts nothing;
        // the survey and notification ids travel as extras.
        if (activity != null && !activity.isFinishing()) {
            Intent surveyIntent = new Intent(activity, SECustomSurveyActivity.class);
            surveyIntent.putExtra("surveyId", surveyId);
            surveyIntent.putExtra("notificationId", notification_id);
            activity.startActivity(surveyIntent);
        }
    }
}
