/*
 * Lists product ranges as cards showing the name, short description, stock value followed by the
 * unit, and total quantity. Every bind first resets the recycled holder to a collapsed look, then
 * wires listeners by node count. Ranges with nodes get an expand toggle, which inflates a nested
 * NodeAdapter list into the card through addFamilyInto, and one edit link. Ranges without nodes
 * get only the other edit link. Both edit links pass the range name, code, oid and node oids to
 * the hosting ActivityInventoryRanges through showEditRangeDialog. Expansion lives only on the
 * holder, so a card scrolled away and rebound comes back collapsed.
 */
package app.inventory;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.inventory.ActivityInventoryRanges;
import com.welvibex.retailexperienceapp.inventory.model.Nodes;
import com.welvibex.retailexperienceapp.inventory.model.Ranges;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class RangeAdapter extends RecyclerView.Adapter<RangeAdapter.RangeViewHolder>
{
    public Activity activity;
    public Ranges ranges[];
    /**
     * categoryId is handed to every nested NodeAdapter; unit is appended after one space to the
     * formatted stock value.
     */
    public String categoryId,unit;

    public class RangeViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout expandLayout,mainInventoryLayout,componentLayout,qtyBarLayout,expandButtonLayout,selectionNodes2Layout,selectionNodesLayout;
        public TextView rangeNameView,rangeDescView,totalQtyView,stockValueView,nodeSelectionView,nodeSelection2View,totalQtyTextView,stockValueTextView;
        public ImageView plusImage,minusImage;
        /**
         * Expansion state lives on the holder, not on the range. Because holders are recycled, it
         * is reset to collapsed on every bind.
         */
        public boolean expanded;
        public String fontName = "";

        public RangeViewHolder(View view)
        {
            super(view);

            expandLayout = (LinearLayout)view.findViewById(R.id.linear_expand);
            componentLayout = (LinearLayout)view.findViewById(R.id.ll_component);
            qtyBarLayout = (LinearLayout)view.findViewById(R.id.ll_qty_bar);

            plusImage = (ImageView)view.findViewById(R.id.image_plus);
            minusImage = (ImageView)view.findViewById(R.id.image_minus);
            mainInventoryLayout = (LinearLayout)view.findViewById(R.id.ll_main_inventory);
            rangeNameView = (TextView)view.findViewById(R.id.tv_range_name);
            rangeDescView = (TextView)view.findViewById(R.id.tv_range_des);

            totalQtyView = (TextView)view.findViewById(R.id.tv_total_qty);
            stockValueView = (TextView)view.findViewById(R.id.tv_stock_value);
            stockValueTextView = (TextView)view.findViewById(R.id.tv_stock_value_txt);
            totalQtyTextView = (TextView)view.findViewById(R.id.tv_total_qty_txt);

            expandButtonLayout = (LinearLayout)view.findViewById(R.id.ll_expand);
            selectionNodesLayout = (LinearLayout)view.findViewById(R.id.ll_selection_nodes);
            selectionNodes2Layout = (LinearLayout)view.findViewById(R.id.ll_selection_nodes2);
            nodeSelectionView = (TextView)view.findViewById(R.id.tv_node_selection);
            nodeSelection2View = (TextView)view.findViewById(R.id.tv_node_selection2);

            expanded = false;

            // The fontName initializer runs before this body, so this assignment is the asset path
            // onBindViewHolder loads.
            fontName = "nunito-regular.ttf";
        }
    }

    public RangeAdapter(Activity activity, Ranges ranges[], String categoryId, String unit)
    {
        this.activity = activity;
        this.ranges = ranges;
        this.categoryId = categoryId;
        this.unit = unit;
    }

    @Override
    public void onBindViewHolder(final RangeViewHolder holder, int position)
    {
        // Final copy of the index so the listeners can read ranges[posval] when tapped.
        final int posval = position;
        Typeface customFont = Typeface.createFromAsset(activity.getAssets(), holder.fontName);

        // This holder may last have shown another range in its expanded state, so the collapsed
        // look is restored first. Without removeAllViews, the earlier range's node list would stay
        // inside expandLayout.
        holder.qtyBarLayout.setVisibility(View.GONE);
        holder.expanded = false;
        holder.expandLayout.setVisibility(View.INVISIBLE);
        holder.expandLayout.removeAllViews();
        holder.minusImage.setVisibility(View.GONE);
        holder.plusImage.setVisibility(View.VISIBLE);
        holder.mainInventoryLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_shadow_right_down));

        // getStockValue is joined with "" to become a String, while getTotalQty is converted with
        // toString before formatting.
        holder.stockValueView.setText(RetailUtils.formatDecimalTwoPlaces(ranges[position].getStockValue()+"")+" "+unit);
        holder.totalQtyView.setText(RetailUtils.formatDecimalTwoPlaces(ranges[position].getTotalQty().toString()));
        holder.rangeDescView.setText(ranges[position].getShortDescription());
        holder.rangeNameView.setText(ranges[position].getRangeName().trim());

        holder.stockValueView.setTypeface(customFont);
        holder.totalQtyView.setTypeface(customFont);
        holder.rangeDescView.setTypeface(customFont);
        holder.rangeNameView.setTypeface(customFont);
        holder.stockValueTextView.setTypeface(customFont);
        holder.totalQtyTextView.setTypeface(customFont);
        holder.nodeSelectionView.setTypeface(customFont);

        // The node count picks the layout: for example, a range with three nodes gets the expand
        // button and the second edit link, and a range with zero nodes gets only the first edit
        // link.
        if(ranges[position].getNodes().length > 0) {
            holder.expandButtonLayout.setVisibility(View.VISIBLE);
            holder.selectionNodesLayout.setVisibility(View.GONE);
            holder.selectionNodes2Layout.setVisibility(View.VISIBLE);

            holder.nodeSelection2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is checked before the cast because only ActivityInventoryRanges
                    // offers showEditRangeDialog; with any other host the tap does nothing.
                    if (getActivity() != null && getActivity() instanceof ActivityInventoryRanges) {
                        String rangeName = ranges[posval].getRangeName();
                        String rangeOid = ranges[posval].getRangeOid();
                        String rangeCode = ranges[posval].getRange();

                        // Node oids are collected in array order; if the range has no nodes the
                        // dialog receives an empty list.
                        ArrayList<String> nodes = new ArrayList<>();

                        if (ranges[posval].getNodes() != null && ranges[posval].getNodes().length > 0) {
                            Nodes[] nodesArray = ranges[posval].getNodes();
                            for (Nodes node : nodesArray) {
                                nodes.add(node.getOid());
                            }
                        }
                        (((ActivityInventoryRanges) getActivity())).showEditRangeDialog(rangeName, rangeCode, rangeOid, nodes);
                    }
                }
            });

            // Toggles the range open (showing its nodes) or closed
            holder.componentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each expand calls addFamilyInto, which appends a new nested list. The
                    // collapse branch clears expandLayout so the next expand does not stack a
                    // second copy. The card background switches between two drawables so the open
                    // card and its nested list look joined.
                    if (!holder.expanded) {
                        holder.expanded = true;
                        holder.expandLayout.setVisibility(View.VISIBLE);
                        holder.qtyBarLayout.setVisibility(View.VISIBLE);
                        holder.plusImage.setVisibility(View.GONE);
                        holder.minusImage.setVisibility(View.VISIBLE);
                        addFamilyInto(holder.expandLayout, ranges[posval].getNodes(), categoryId, ranges[posval].getRangeId(), ranges[posval].getRangeName());

                        holder.mainInventoryLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_shadow_down));
                    } else {
                        // Collapsing undoes the expand steps and matches the reset done at bind
                        // time.
                        holder.expandLayout.setVisibility(View.INVISIBLE);
                        holder.expanded = false;
                        holder.expandLayout.removeAllViews();
                        holder.qtyBarLayout.setVisibility(View.GONE);
                        holder.minusImage.setVisibility(View.GONE);
                        holder.plusImage.setVisibility(View.VISIBLE);

                        holder.mainInventoryLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_shadow_right_down));
                    }
                }
            });
        }
        else
        {
            // Ranges with no nodes hide the expand button and show only the first edit link. Both
            // branches set these views, which matters when holders are recycled.
            holder.expandButtonLayout.setVisibility(View.GONE);
            holder.selectionNodes2Layout.setVisibility(View.GONE);
            holder.selectionNodesLayout.setVisibility(View.VISIBLE);

            holder.nodeSelectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch is reached only when the range's node array has length zero, so
                    // the oid list built below is always empty.
                    if (getActivity() != null && getActivity() instanceof ActivityInventoryRanges) {
                        String rangeName = ranges[posval].getRangeName();
                        String rangeOid = ranges[posval].getRangeOid();
                        String rangeCode = ranges[posval].getRange();

                        ArrayList<String> nodes = new ArrayList<>();

                        if (ranges[posval].getNodes() != null && ranges[posval].getNodes().length > 0) {
                            Nodes[] nodesArray = ranges[posval].getNodes();
                            for (Nodes node : nodesArray) {
                                nodes.add(node.getOid());
                            }
                        }
                        (((ActivityInventoryRanges) getActivity())).showEditRangeDialog(rangeName, rangeCode, rangeOid, nodes);
                    }
                }
            });
        }
    }

    @Override
    public RangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent is passed only for layout params with attach set to false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_inventroy, parent,false);
        return new RangeViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // One card per range, and the nested node lists are not counted here.
        return ranges.length;
    }

    private Activity getActivity()
    {
        return this.activity;
    }

    /**
     * Builds the nested node list for one expanded range. It inflates inventory_family, gives its
     * RecyclerView a vertical LinearLayoutManager and a NodeAdapter over familyInfo with the
     * range's ids and name, then appends it to container. It runs once per expand, so the caller
     * must clear container on collapse to avoid duplicates.
     */
    public final void addFamilyInto(LinearLayout container, Nodes[] familyInfo, String categoryId, String rangeId, String rangeName)
    {
        // It is inflated with no root, so it is attached only later by container.addView.
        final View view = ((LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inventory_family, null);

        RecyclerView recyclerViewFamily = (RecyclerView)view.findViewById(R.id.recycler_view_product);
        LinearLayout familyAddLayout = (LinearLayout)view.findViewById(R.id.ll_add_products);
        TextView tvDone = (TextView)view.findViewById(R.id.tv_done);

        NodeAdapter familyAdapter = new NodeAdapter(activity, familyInfo, categoryId, rangeId,rangeName);
        recyclerViewFamily.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewFamily.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFamily.setAdapter(familyAdapter);

        container.addView(view);
    }
}
