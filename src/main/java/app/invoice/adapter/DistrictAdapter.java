/*
 * Spinner adapter that shows each district's name in the one layout for both the closed field and
 * the drop-down list.
 */
package app.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEDistrictModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

/**
 * Spinner adapter for districts that uses one layout for the closed view and the drop-down.
 */
public class DistrictAdapter extends ArrayAdapter<SEDistrictModel> {
    private List<SEDistrictModel> districts;
    private Context context;
    private int resourceId;

    public DistrictAdapter(Context ctx, int rsrcId, List<SEDistrictModel> objs) {
        super(ctx, rsrcId, objs);

        districts = objs;
        context = ctx;
        resourceId = rsrcId;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) { return getView(position, convertView, parent); }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView nameView;
        // The given layout must hold a TextView with id tv_item. The font is set once when the
        // view is inflated, and recycling keeps it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            nameView = convertView.findViewById(R.id.tv_item);
            RetailUtils.applyTypefaceRecursively(convertView, "nunito-regular.ttf");
            convertView.setTag(nameView);
        } else {
            // A recycled view already holds its name view in the tag, so no lookup is needed.
            nameView = (TextView) convertView.getTag();
        }
        nameView.setText(districts.get(pos).getDistrictName());

        return convertView;
    }
}
