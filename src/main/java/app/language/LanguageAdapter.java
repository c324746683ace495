/*
 * Lists locales as rows, each with a radio-style icon that marks the selected one. The selection
 * starts as the locale from CountryCodeProvider and is held in one adapter-wide field. Tapping a
 * row makes it the selection and redraws every row. The host activity then gets the choice: the
 * settings activity applies the locale, and the change-language activity stores it in
 * selectedLocale.
 */
package app.language;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.settings.SEChangeLanguageActivity;
import com.welvibex.retailexperienceapp.components.settings.SESettingsActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private List<Locale> items = null;
    private AppCompatActivity activity = null;


    /**
     * Shared by all rows; a row is drawn as checked when its locale matches this.
     */
    private Locale currentLocale = null;



    public LanguageAdapter(AppCompatActivity activity, List<Locale> items) {
        this.items=items;
        this.activity=activity;
        currentLocale = CountryCodeProvider.getLocale();
    }


    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_change_language_row,parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView checkIcon;
        private LinearLayout rootLayout;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_site_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_selected_language);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rl_root_layout);


            // Applies the font to the whole activity window each time a row holder is created.
            View view = activity.getWindow().getDecorView();
            RetailUtils.applyTypefaceRecursively(view.getRootView(), "nunito-regular.ttf");

        }

        void bind(final Locale locale)
        {

            title.setText(RetailUtils.getLanguageDisplayName(locale));

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set before notifyDataSetChanged so rebound rows compare against the new
                    // choice.
                    currentLocale = locale;

                      // Rebinds every visible row, moving the green icon to the tapped row.
                      notifyDataSetChanged();

                    // The locale switch itself only happens when hosted by the settings activity;
                    // the language screen keeps the pick for its submit button.
                    if(activity instanceof SESettingsActivity) {
                        ((SESettingsActivity) activity).changeLocale(locale);
                    }
                    if (activity instanceof SEChangeLanguageActivity) {
                        ((SEChangeLanguageActivity) activity).selectedLocale = locale;
                    }

                }
            });


            // Compares display country and display language case-insensitively rather than using
            // Locale.equals. For example, en_US against en_GB differs by country and shows grey,
            // while two locales with the same language and country but different variants both
            // show green.
            if(currentLocale.getDisplayCountry().equalsIgnoreCase(locale.getDisplayCountry()) &&
 currentLocale.getDisplayLanguage().equalsIgnoreCase(locale.getDisplayLanguage())) {
                checkIcon.setImageResource(R.drawable.radio_green_hdpi);

            }else {
                checkIcon.setImageResource(R.drawable.radio_grey_hdpi);
            }
        }
    }

}
