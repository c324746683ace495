/*
 * Spinner adapter that shows each city's name in the one layout for both the closed field and the
 * drop-down list.
 */
package app.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECityModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

/**
 * Spinner adapter for cities that uses one layout for the closed view and the drop-down.
 */
public class CityAdapter extends ArrayAdapter<SECityModel> {
    private List<SECityModel> cities;
    private Context context;
    private int resourceId;

    public CityAdapter(Context ctx, int rsrcId, List<SECityModel> objs) {
        super(ctx, rsrcId, objs);

        cities = objs;
        context = ctx;
        resourceId = rsrcId;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) { return getView(position, convertView, parent); }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView nameView;
        // The layout must contain a TextView with id tv_item. The typeface is applied only when a
        // view is inflated, and a recycled view already carries it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            nameView = convertView.findViewById(R.id.tv_item);
            RetailUtils.applyTypefaceRecursively(convertView, "nunito-regular.ttf");
            convertView.setTag(nameView);
        } else {
            // The tag holds the name view, so recycled rows skip findViewById.
            nameView = (TextView) convertView.getTag();
        }
        nameView.setText(cities.get(pos).getCityName());

        return convertView;
    }
}
