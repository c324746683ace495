/*
 * Shows an array of Nodes as rows, each with the node's name and its formatted total quantity, and
 * opens ActivityUpdateInventoryProducts when a row's add area is tapped. RecyclerView calls
 * onCreateViewHolder to inflate list_inventory_family into a NodeViewHolder, then onBindViewHolder
 * to fill that holder from nodes[position], and getItemCount to learn how many rows exist. The
 * category id, range id and range name given to the constructor are shared by every row and sent
 * as extras with the tapped node's id, oid and name.
 */
package app.inventory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.inventory.ActivityUpdateInventoryProducts;
import com.welvibex.retailexperienceapp.inventory.model.Nodes;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class NodeAdapter extends RecyclerView.Adapter<NodeAdapter.NodeViewHolder>
{
    public Activity activity;
    public Nodes nodes[];
    public String categoryId,rangeId,rangeName;

    /**
     * Caches the row's views once per inflated layout so each bind only sets text, typeface and
     * the listener.
     */
    public class NodeViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout addLayout;
        public TextView nodeSwitchView,nodeSwitchQtyView,addButtonView;

        public NodeViewHolder(View view) {
            super(view);
            addLayout = (LinearLayout) view.findViewById(R.id.ll_add);
            nodeSwitchView = (TextView) view.findViewById(R.id.tv_node_switch);
            nodeSwitchQtyView = (TextView) view.findViewById(R.id.tv_node_switch_qty);
            addButtonView = (TextView) view.findViewById(R.id.tv_add);

            // The fontName field initializer runs before this constructor body, so this assignment
            // is the value onBindViewHolder loads from assets.
            fontName = "nunito-regular.ttf";
        }

        public String fontName = "";
    }

    public NodeAdapter(Activity activity, Nodes nodes[], String categoryId, String rangeId, String rangeName)
    {
        this.activity = activity;
        this.nodes = nodes;
        this.categoryId = categoryId;
        this.rangeId = rangeId;
        this.rangeName = rangeName;
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position)
    {
        // The anonymous listener needs a final copy of the index; it reads nodes[posval] when
        // tapped, not when bound.
        final int posval = position;
        Typeface customFont = Typeface.createFromAsset(activity.getAssets(), holder.fontName);
        holder.nodeSwitchView.setText(nodes[position].getName());
        // Concatenating with "" turns the quantity into a String before it is formatted.
        holder.nodeSwitchQtyView.setText(RetailUtils.formatDecimalTwoPlaces(nodes[position].getTotalQty()+""));

        holder.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent is built from the application instance but started from the adapter's
                // activity, so the new screen joins that activity's task.
                Intent intent = new Intent(SERetailApp.getInstance(), ActivityUpdateInventoryProducts.class);
                intent.putExtra("CATEGORYID",categoryId);
                intent.putExtra("RANGEID",rangeId);
                intent.putExtra("NODEID",nodes[posval].getNodeId().toString());
                intent.putExtra("NODEOID",nodes[posval].getOid().toString());
                intent.putExtra("RANGENAME",rangeName);
                intent.putExtra("SUBRANGENAME",nodes[posval].getName());

                getActivity().startActivity(intent);
            }
        });

        holder.nodeSwitchView.setTypeface(customFont);
        holder.nodeSwitchQtyView.setTypeface(customFont);
        holder.addButtonView.setTypeface(customFont);
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_inventory_family, parent,false);
        return new NodeViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // One row per node, so the array must be set before the list is shown.
        return nodes.length;
    }

    private Activity getActivity()
    {
        return this.activity;
    }

}
