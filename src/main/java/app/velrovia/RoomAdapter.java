/*
 * Lists the rooms of the quote's first size as expandable rows, each with a spinner of that room's
 * ranges. Picking a range fills the row's expand area with editable product quantity rows followed
 * by a done row. The done row collapses the area, and its add-products action opens a range list
 * dialog after recording the room index and range in adapter-wide fields. bindRoom later reads
 * selectedRange back to reselect the matching range in each room's spinner. The activity must be a
 * SEEQuoteActivity, since it is cast to one to register the dialog and to scroll.
 */
package app.velrovia;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Service;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AnalyticsLogger;
import app.common.StringRangeInputFilter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.velrovia.model.SEEQuoteDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import velrovia.VelroViaRangeListDialog;

import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {

	/**
	 * Stays -1 until add products is tapped, then holds that room's adapter position.
	 */
	public int selectedIndex = -1;
	/**
	 * Set by the activity; only the row with this position scrolls itself into view when a range
	 * is picked.
	 */
	public int position = 0;
	public SEEQuoteDetails.Room.Range selectedRange = null;
	public SEEQuoteDetails quoteDetails;
	public Activity activity;
	/**
	 * Computed once in the constructor, so rooms added to or removed from the quote later are not
	 * reflected in the item count.
	 */
	public int roomCount;

	public RoomAdapter(Activity activity, SEEQuoteDetails quoteDetails) {
		this.activity = activity;
		this.quoteDetails = quoteDetails;
		// If any link in this chain is null, roomCount stays 0 and the list is empty. An empty
		// sizes list also leaves roomCount at 0.
		if (quoteDetails != null && quoteDetails.getSizes() != null && !quoteDetails.getSizes().isEmpty() && quoteDetails.getSizes().get(0) != null && quoteDetails.getSizes().get(0).getRooms() != null)
			this.roomCount = quoteDetails.getSizes().get(0).getRooms().size();
	}

	@NonNull
	@Override
	public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.layout_room_row,parent,false);
		return new RoomViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
		try {
			// Exceptions are only printed, so a row whose data is malformed is left partly bound
			// rather than crashing the list.
			bindRoom(position,holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return roomCount;
	}

	/**
	 * Appends to llLayout a row whose done action hides llLayout and resets the icon to plus. Its
	 * add-products action opens the range list dialog for this range.
	 */
	public final void buildDoneRow(final SEEQuoteDetails.Room.Range range, final LinearLayout llLayout, final int index, final ImageView imageView, final RoomViewHolder holder) {
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_velrovia_done, null);

		TextView tvDone = (TextView)view.findViewById(R.id.tv_done);
		ImageView ivAddProducts = (ImageView)view.findViewById(R.id.iv_add_products);
		final LinearLayout llAddProducts = (LinearLayout) view.findViewById(R.id.ll_add_products);
		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageView.setImageResource(R.drawable.plus);
				if (llLayout.getVisibility() == View.VISIBLE) llLayout.setVisibility(View.GONE);
			}
		});

		llAddProducts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final FragmentManager fm = activity.getFragmentManager();
				// Removing any earlier dialog with the same tag keeps a second tap from stacking
				// two dialogs.
				final Fragment prev = fm.findFragmentByTag("add_product");
				if (prev != null) {
					fm.beginTransaction().remove(prev).commit();

				}

				VelroViaRangeListDialog rangeListDialog = new VelroViaRangeListDialog();

				Bundle args = new Bundle();
				// The dialog receives only the range id; the chosen range itself is held in
				// selectedRange.
				args.putLong("BUNDLE_RANGE_ID", range.getRange().getRangeId());
				rangeListDialog.setArguments(args);

				rangeListDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.RatingDialog);
				((SEEQuoteActivity) activity).setRoomListener(rangeListDialog);
				rangeListDialog.show(fm, "add_product");

				selectedIndex = index;
				selectedRange = range;
				onAddDevicesTapped();
			}
		});

		RetailUtils.applyTypefaceRecursively(view,"nunito-regular.ttf");
		llLayout.addView(view);
	}

	/**
	 * The product object is stored as the row's tag, and quantity edits are written straight back
	 * into it. Because it is the same object held in the range's product list, edits change the
	 * quote model.
	 */
	public void addProductRow(SEEQuoteDetails.Room.Range.Product product, LinearLayout llLayout) {
		if (product == null) return;

		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.layout_velrovia_product, null);

		TextView tvProductName = (TextView)view.findViewById(R.id.tv_product_name);
		final EditText quantityEdit = (EditText)view.findViewById(R.id.et_price);

		tvProductName.setText(product.getProduct().getShortDescription());
		// Set before the text watcher is attached, so filling in the initial quantity does not run
		// the write-back.
		quantityEdit.setText("" + product.getQuantity());
		quantityEdit.setFilters(new InputFilter[]{new StringRangeInputFilter("1", "1000")});
		quantityEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Only text that passes isValidDecimal and is non-empty is parsed. For example
					// typing "12" sets the quantity to 12, while clearing the field leaves the
					// last quantity in place.
					if (RetailUtils.isValidDecimal(s.toString()) && !TextUtils.isEmpty(s.toString())) {
						SEEQuoteDetails.Room.Range.Product product = (SEEQuoteDetails.Room.Range.Product) view.getTag();
						if (product != null) {
							// Long.parseLong fails on text with a decimal point, such as "2.5";
							// the catch below then skips the update.
							product.setQuantity(Long.parseLong(s.toString()));
							view.setTag(product);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		view.setTag(product);

		RetailUtils.applyTypefaceRecursively(view,"nunito-regular.ttf");
		llLayout.addView(view);
	}

	public void setSelectedRange(SEEQuoteDetails.Room.Range selectedRange) {
		this.selectedRange = selectedRange;
	}

	public class RoomViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public Spinner rangeSpinner;
		public LinearLayout arrowLayout;
		public ImageView expandIcon;
		public LinearLayout expandLayout;
		public View rootView;

		public RoomViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			Button quantityBtn = (Button)itemView.findViewById(R.id.btn_quantity);
			expandLayout = (LinearLayout) itemView.findViewById(R.id.linear_expand);
			nameView = (TextView)itemView.findViewById(R.id.tv_name);
			TextView descView = (TextView) itemView.findViewById(R.id.tv_desc);
			Button platesBtn = (Button)itemView.findViewById(R.id.btn_plates);
			arrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_down_arrow);
			rangeSpinner = (Spinner) itemView.findViewById(R.id.spinner_range);
			expandIcon = (ImageView) itemView.findViewById(R.id.iv_expand);
			// The tag records the icon's state as a drawable id; bindRoom changes it to minus when
			// a range's products are shown.
			expandIcon.setTag(R.drawable.plus);
			RetailUtils.applyTypefaceRecursively(itemView,"nunito-regular.ttf");
			nameView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public SEEQuoteDetails getQuoteDetails() {
		return quoteDetails;
	}

	public SEEQuoteDetails.Room.Range getSelectedRange() {
		return selectedRange;
	}

	public final void onAddDevicesTapped() {
		String eventLabel = "Number of times add devices to a room is tapped";
		AnalyticsLogger.logContentSelected("devices_added_to_room", eventLabel, eventLabel);
	}
	public void setPosition(int position){
		this.position = position;
	}

	/**
	 * Always reads from the first size, matching how roomCount was computed. It first builds the
	 * rows for the first range, then reselects the spinner to selectedRange if this room has a
	 * range with the same id. Exceptions anywhere leave the row as far as it got.
	 */
	public void bindRoom(final int roomPosition, final RoomViewHolder holder) {

		try {
			SEEQuoteDetails.Room room = quoteDetails.getSizes().get(0).getRooms().get(roomPosition);
			if (room == null) {
				return;
			}

			if ((String) holder.rootView.getTag() == null) holder.rootView.setTag(room.get_id());

			holder.nameView.setText(room.getName());
			// The arrow only toggles visibility and the icon image; it does not rebuild the
			// product rows.
			holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (holder.expandLayout.getVisibility() == View.GONE) {
						holder.expandLayout.setVisibility(View.VISIBLE);
						holder.expandIcon.setImageResource(R.drawable.minus);
					} else {
						holder.expandLayout.setVisibility(View.GONE);
						holder.expandIcon.setImageResource(R.drawable.plus);
					}
				}
			});
			final List<SEEQuoteDetails.Room.Range> ranges = room.getRanges();
			if (ranges != null) {
				// Entries for null ranges, or ranges without range data, stay null in the spinner
				// labels.
				String[] names = new String[ranges.size()];
				for (int i = 0; i < ranges.size(); i++) {
					if (ranges.get(i) != null && ranges.get(i).getRange() != null)
						names[i] = ranges.get(i).getRange().getRangeName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity, android.R.layout.simple_spinner_item, names);
				adapter.setDropDownViewResource(R.layout.spinner_background_layout);
				holder.rangeSpinner.setPopupBackgroundResource(R.drawable.spinner); // set a spinner background

				holder.rangeSpinner.setAdapter(adapter);
				holder.expandLayout.removeAllViews();
				holder.rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						SEEQuoteDetails.Room.Range range = ranges.get(position);
						if (range == null || range.getRange() == null) return;
						String name = range.getRange().getRangeName();
						// Clearing first matters because the rows for the first range are already
						// added below. Android's Spinner also reports its initial selection
						// through this listener, so without this the product rows would appear
						// twice.
						holder.expandLayout.removeAllViews();

						List<SEEQuoteDetails.Room.Range.Product> products = range.getProducts();

						if (products != null) {
							for (SEEQuoteDetails.Room.Range.Product product : products) {
								if (product == null) continue;
								product.setRangeName(name);
								addProductRow(product, holder.expandLayout);
							}
							if (RoomAdapter.this.position == roomPosition){
								((SEEQuoteActivity) activity).scrollToRoom(roomPosition);
							}
							holder.expandIcon.setTag(R.drawable.minus);
							holder.expandIcon.setImageResource(R.drawable.minus);
							if (holder.expandLayout.getVisibility() != View.VISIBLE)
								holder.expandLayout.setVisibility(View.VISIBLE);
						}
						// The done row is added even when the range has no product list, so add
						// products stays reachable.
						buildDoneRow(range, holder.expandLayout, roomPosition, holder.expandIcon, holder);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				// An empty range list throws here and is caught below, leaving the row with its
				// name and spinner but no product rows.
				SEEQuoteDetails.Room.Range range = ranges.get(0);
				if (range.getRange() == null) return;
				final String name = range.getRange().getRangeName();
				new StringBuilder().append("Name:").append(name);
				holder.expandLayout.removeAllViews();

				List<SEEQuoteDetails.Room.Range.Product> products = range.getProducts();

				if (products != null) {
					for (SEEQuoteDetails.Room.Range.Product product : products) {
						if (product == null)
							continue;
						product.setRangeName(name);
						addProductRow(product, holder.expandLayout);
					}
					holder.expandIcon.setTag(R.drawable.minus);
					holder.expandIcon.setImageResource(R.drawable.minus);
					holder.expandLayout.setVisibility(View.VISIBLE);
				}

				// Building the first range directly, instead of waiting for the listener, makes
				// the rows appear as soon as the row is bound.
				buildDoneRow(range, holder.expandLayout, roomPosition, holder.expandIcon, holder);

				// restore the spinner to the previously selected range
				if (selectedRange != null) {
					// Matches by range id. setSelection then runs the listener, which rebuilds the
					// rows for that range. Every room containing that id is switched, since
					// selectedRange is shared by all rows.
					for (int i = 0; i < ranges.size(); i++) {
						SEEQuoteDetails.Room.Range spinnerRange = ranges.get(i);
						if (spinnerRange == null || spinnerRange.getRange().getRangeId() != selectedRange.getRange().getRangeId())
							continue;
						holder.rangeSpinner.setSelection(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
