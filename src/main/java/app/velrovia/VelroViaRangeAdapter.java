/*
 * Each row shows the node's name on one line, cut off with an ellipsis at the end. A tap opens the
 * products screen with the velroVia flag, the node's oid as subRangeId and the not-from-home flag.
 * It then dismisses the room dialog that the activity holds, so the activity must be a
 * SEEQuoteActivity.
 */
package app.velrovia;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.velrovia.model.VelroViaNode;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

/**
 * Shows velroVia sub-range nodes as single-line rows. Tapping a row opens the product list for that
 * node.
 */
public class VelroViaRangeAdapter extends RecyclerView.Adapter<VelroViaRangeAdapter.RangeViewHolder> {

	public Activity activity;
	/**
	 * Read on every count and bind, so it must be non-null; changes to it show only after the
	 * adapter is notified.
	 */
	public List<VelroViaNode> nodes;

	public VelroViaRangeAdapter(Activity activity,List<VelroViaNode> nodes) {
		this.activity = activity;
		this.nodes = nodes;
	}

	@NonNull
	@Override
	public RangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.layout_velrovia_range_row,parent,false);
		return new RangeViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RangeViewHolder holder, final int position) {
		holder.bind(position);
	}

	@Override
	public int getItemCount() {
		return nodes.size();
	}

	public class RangeViewHolder extends RecyclerView.ViewHolder {

		public TextView detailView;
		public View rootView;

		public RangeViewHolder(View itemView) {
			super(itemView);
			detailView = (TextView) itemView.findViewById(R.id.tvDetail);
			rootView = itemView;
			RetailUtils.applyTypefaceRecursively(itemView,"nunito-regular.ttf");
		}

		/**
		 * The click listener captures the position from this bind; RecyclerView rebinds the holder
		 * when it is reused.
		 */
		public void bind(final int position) {

			detailView.setText(nodes.get(position).getName());
			detailView.setSingleLine(true);
			detailView.setEllipsize(TextUtils.TruncateAt.END);
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent productsIntent = new Intent(activity, ActivityProducts.class);
					productsIntent.putExtra("bundle_for_velrovia", true);
					productsIntent.putExtra("subRangeId", nodes.get(position).getOid());
					productsIntent.putExtra("isNotComingFromHomeScreen", true);
					// The products screen is started before the dialog is dismissed; the dialog is
					// registered by RoomAdapter's add-products action.
					activity.startActivity(productsIntent);

					DialogFragment dialogFragment = ((SEEQuoteActivity) activity).getRoomListener();
					// When no dialog was registered, the tap only opens the products screen.
					if (dialogFragment != null) dialogFragment.dismiss();
				}
			});

		}
	}
}
