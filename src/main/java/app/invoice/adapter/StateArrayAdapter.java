/*
 * Supplies state names to an adapter-backed widget, drawing the closed view and the drop-down rows
 * with the same getView. Each row is inflated from the layout id given at construction. Its
 * tv_item TextView is kept in a StateViewHolder stored as the view's tag, so recycled views only
 * need their text changed.
 */
package app.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEStateModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;
import java.util.List;

public class StateArrayAdapter extends ArrayAdapter<SEStateModel> {
    private List<SEStateModel> states;
    private Context context;
    private int resourceId;

    /**
     * Both constructors behave alike. states is the same list handed to ArrayAdapter, so the rows
     * read from the list the caller passed in.
     */
    public StateArrayAdapter(Context ctx, int rsrcId, ArrayList<SEStateModel> objs) {
        super(ctx, rsrcId, objs);
        states = objs;
        context = ctx;
        resourceId = rsrcId;
    }

    public StateArrayAdapter(Context ctx, int rsrcId, List<SEStateModel> objs) {
        super(ctx, rsrcId, objs);

        states = objs;
        context = ctx;
        resourceId = rsrcId;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) { return getView(position, convertView, parent); }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // This fresh holder is used only when a new view is inflated. A recycled view's tagged
        // holder replaces it.
        StateViewHolder holder = new StateViewHolder();
        SEStateModel state = states.get(pos);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        if (convertView == null) {
            convertView = inflater.inflate(resourceId, parent, false);
            holder.setNameView((TextView)convertView.findViewById(R.id.tv_item));
            // The typeface is applied once at inflation, and recycled views keep it.
            RetailUtils.applyTypefaceRecursively(convertView, "nunito-regular.ttf");
            convertView.setTag(holder);
        } else {
            holder = (StateViewHolder)convertView.getTag();
        }
        holder.getNameView().setText(state.getStateName());

        return convertView;
    }

    static class StateViewHolder {
        private TextView nameView;

        public TextView getNameView() {
            return nameView;
        }

        public TextView setNameView(final TextView nameView) {
            this.nameView = nameView;
            return  nameView;
        }
    }
}
