/*
 * Supplies ward names to an adapter-backed widget, using getView for both the closed view and the
 * drop-down rows. New rows are inflated from the given layout. Their tv_item TextView is cached in
 * a WardViewHolder set as the view's tag, and recycled views reuse that holder so only the ward
 * name is rewritten.
 */
package app.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEWardModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

public class WardArrayAdapter extends ArrayAdapter<SEWardModel> {
    private List<SEWardModel> wards;
    private Context context;
    private int resourceId;

    public WardArrayAdapter(Context ctx, int rsrcId, List<SEWardModel> objs) {
        super(ctx, rsrcId, objs);

        // Rows are read from this same list object, which is also handed to ArrayAdapter.
        wards = objs;
        context = ctx;
        resourceId = rsrcId;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) { return getView(position, convertView, parent); }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Discarded when convertView is recycled; the holder from its tag is used instead.
        WardViewHolder holder = new WardViewHolder();
        SEWardModel ward = wards.get(pos);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        if (convertView == null) {
            convertView = inflater.inflate(resourceId, parent, false);
            holder.setNameView((TextView)convertView.findViewById(R.id.tv_item));
            // The font is set only when a row is inflated, so recycled rows already carry it.
            RetailUtils.applyTypefaceRecursively(convertView, "nunito-regular.ttf");
            convertView.setTag(holder);
        } else {
            holder = (WardViewHolder)convertView.getTag();
        }
        holder.getNameView().setText(ward.getWardName());

        return convertView;
    }

    static class WardViewHolder {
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
