/*
 * Binds task records to rows showing the site name and a type-specific date label and icon, and
 * routes taps. A tap on a task typed exactly "quotation" that has a quotation request opens
 * SEQuotationDetailsActivity for its first response, or does nothing if it has no responses; every
 * other tap opens ActivitySiteDetails for the task's site. Binding matches task types
 * case-insensitively, while the tap handler matches exactly.
 */
package app.site.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.model.TaskListResponse;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {

	public List<TaskListResponse> tasks;
	public Activity activity;

	public TaskListAdapter(List<TaskListResponse> records, Activity activity) {
		this.tasks = records;
		this.activity = activity;
	}

	@Override
	public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_tasks, parent, false);
		return new TaskViewHolder(cell);
	}

	/**
	 * Parses the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form and reformats it as dd-MM-yyyy HH:mm. Z is
	 * quoted as literal text and both formats use the default time zone, so hour and minute are
	 * copied as written with no UTC conversion; on a parse failure it returns null, which the
	 * labels then show as the text null.
	 */
	public String formatTaskDate(String taskDate) {
		try {
			DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
			DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
			Date date = originalFormat.parse(taskDate);
			return targetFormat.format(date).toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void onBindViewHolder(TaskViewHolder holder, int position) {
		// Any exception, such as a null site or task type, is silently dropped and leaves the row
		// partly bound with no new click listener.
		try {
			holder.title.setText(tasks.get(position).getSite().getName());
			// Reminder and quotation rows set the icon and appointment rows do not; types other
			// than these three set no date text, so those views keep whatever the layout or a
			// recycled holder last showed.
			if (tasks.get(position).getTaskType().equalsIgnoreCase("reminder")) {
				holder.dateText.setText(activity.getString(R.string.reminderon) + " " + formatTaskDate(tasks.get(position).getTaskDate()));
				holder.scheduleIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_taskcall));
			}
			if (tasks.get(position).getTaskType().equalsIgnoreCase("appointment"))
				holder.dateText.setText(activity.getString(R.string.appointmenton) + " " + formatTaskDate(tasks.get(position).getTaskDate()));

			if (tasks.get(position).getTaskType().equalsIgnoreCase("quotation")) {
				holder.dateText.setText(activity.getString(R.string.quotation_pick_on) + " " + formatTaskDate(tasks.get(position).getTaskDate()));
				holder.scheduleIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_thumpsup));
				if (tasks.get(position).getQuotationRequest() != null)
					holder.title.setText(tasks.get(position).getQuotationRequest().getTitle());
			}

			// The handler keeps the bind-time position rather than reading the holder's current
			// one.
			holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent siteDetails = null;
					if (tasks.get(position).getTaskType().equals("quotation") &&
							tasks.get(position).getQuotationRequest() != null) {
						if (tasks.get(position).getQuotationRequest().getResponses() != null &&
								tasks.get(position).getQuotationRequest().getResponses().size() > 0) {
							siteDetails = new Intent(activity, SEQuotationDetailsActivity.class);
							siteDetails.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, "Completed");
							siteDetails.putExtra(SEQuotationDetailsActivity.quotationIdExtra, tasks.get(position).getQuotationRequest().get_id());
							// Only the first response's quotation is passed on as the response id.
							siteDetails.putExtra(SEQuotationDetailsActivity.responseIdExtra, tasks.get(position).getQuotationRequest().getResponses().get(0).getQuotation());
						} else return;
					} else {
						siteDetails = new Intent(activity, ActivitySiteDetails.class);
						siteDetails.putExtra("SITEID", tasks.get(position).getSite().get_id());
					}
					activity.startActivity(siteDetails);
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public int getItemCount() {
		return this.tasks.size();
	}

	public class TaskViewHolder extends RecyclerView.ViewHolder {

		public TextView title, dateText;
		public LinearLayout detailsLayout;
		public String fontName = "";
		public ImageView scheduleIcon;

		/**
		 * Loads nunito-regular.ttf from the outer adapter's activity assets for each new holder
		 * and applies it to both texts; createFromAsset throws if the font asset is missing.
		 */
		public TaskViewHolder(View v) {
			super(v);
			title = (TextView) v.findViewById(R.id.tv_site_name);
			dateText = (TextView) v.findViewById(R.id.tv_site_date);
			detailsLayout = (LinearLayout) v.findViewById(R.id.ll_site_details);
			scheduleIcon = (ImageView) v.findViewById(R.id.image_schedules);
			fontName = "nunito-regular.ttf";
			Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontName);
			title.setTypeface(typeface);
			dateText.setTypeface(typeface);
		}
	}

}
