/*
 * Supplies a spinner with one row per locale, each showing the language name from
 * RetailUtils.getLanguageDisplayName. The closed spinner and its dropdown use the same row view. A
 * newly inflated row gets a grey background, the font, and a holder stored in its tag. A reused
 * row returns that holder, so only its text is set again.
 */
package locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;
import java.util.Locale;

public class LocaleAdapter extends ArrayAdapter<Locale> {
    public Context context;
    public int layoutResID;
    /**
     * This is the same list passed to ArrayAdapter. getCount reads its size directly, so the list
     * defines how many items the spinner has.
     */
    public List<Locale> locales;

    public LocaleAdapter(Context context, int layoutResID, List<Locale> locales) {
        super(context, layoutResID, locales);
        this.context = context;
        this.layoutResID = layoutResID;
        this.locales = locales;
    }

    @Override
    public int getCount() {
        return locales.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows are built by getView, so they look the same as the selected item.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but the one stored in the tag replaces it when
        // convertView is reused.
        ViewHolder viewHolder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            if (convertView == null) {
                convertView = inflater.inflate(layoutResID, parent, false);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.colorChatEditLightGrey));
                viewHolder.setTextView((TextView) convertView.findViewById(R.id.tv_item));
                RetailUtils.applyTypefaceRecursively(convertView, "nunito-regular.ttf");
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Locale locale;
            if (position < locales.size()) {
                locale = locales.get(position);
            } else {
                locale = locales.get(position - 1);
            }
            viewHolder.getTextView().setText(RetailUtils.getLanguageDisplayName(locale));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView textView;

        public TextView getTextView() {
            return textView;
        }

        public TextView setTextView(TextView textView) {
            this.textView = textView;
            return this.textView;
        }
    }
}
