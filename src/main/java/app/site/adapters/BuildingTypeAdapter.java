/*
 * Feeds ProjectBuildingType entries into a spinner-style list, using one inflated row layout for
 * both the closed view and the drop-down. getView inflates the row only when no recycled view is
 * given, stores the label in a TypeViewHolder tag and reuses it later, while getDropDownView
 * delegates to getView. Each row shows the type, plus its surface after a colon unless the type
 * matches the building-type string resource.
 */
package app.site.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.model.ProjectBuildingType;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;

public class BuildingTypeAdapter extends ArrayAdapter<ProjectBuildingType> {


    //Select Building Type For Project
    public int layoutResId;
    public Context context;
    public ArrayList<ProjectBuildingType> buildingTypes;


    public BuildingTypeAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ProjectBuildingType> buildingTypes) {
        super(context, resource, buildingTypes);
        this.context = context;
        layoutResId = resource;
        this.buildingTypes = buildingTypes;

    }

    /**
     * Shows the drop-down rows with the same view as the selected item
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position,convertView,parent);
    }


    /**
     * Shows the type, followed by its surface unless it is the placeholder entry
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is replaced by the tagged one whenever a
        // recycled view is passed in.
        TypeViewHolder holder = new TypeViewHolder();
        ProjectBuildingType buildingType = buildingTypes.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null){
            convertView = inflater.inflate(layoutResId,parent,false);
            final TextView textView = convertView.findViewById(R.id.tv_item);
            holder.label = textView;
            // The font is applied only at inflation, so recycled rows keep the typeface they were
            // given then.
            RetailUtils.applyTypefaceRecursively(convertView, "nunito-regular.ttf");
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }
        // The comparison ignores case, so a type whose text differs from the resource string only
        // in capitals still shows without a surface. Every other type shows as "type : surface".
        if(buildingType.getType().equalsIgnoreCase(context.getString(R.string.building_type_str))) {
            holder.label.setText(buildingType.getType());
        } else {
            holder.label.setText(buildingType.getType()+" : "+buildingType.getSurface());
        }
        return convertView;
    }

    public static class TypeViewHolder {
        public TextView label;
    }


}
