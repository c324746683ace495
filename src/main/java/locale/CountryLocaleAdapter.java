/*
 * Binds one row per key of a sorted map from country name to its locales. Each row shows a flag
 * and the name, plus either a language spinner (several locales) or a fixed language label (one
 * locale). The choice is held in selectedPosition and selectedLocale, which the constructor,
 * binding, row clicks and spinner listeners all read and write. The constructor, clicks, spinner
 * picks and the Malaysia preselect pass the new locale to the host activity's onLocaleSelected.
 * Binding and click code cast the activity to SELocaleSelectionActivity, so the adapter needs that
 * activity as its host.
 */
package locale;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;

import app.common.PrefsHelper;
import app.locale.LocaleManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Row positions follow the TreeMap's natural key order, so position n is the n-th country name in
 * case-sensitive string order.
 */
public class CountryLocaleAdapter extends RecyclerView.Adapter<CountryLocaleAdapter.CountryViewHolder> {

    /**
     * The constructor stores the caller's map itself, so any later change to that map must be
     * followed by a notify call to reach the list.
     */
    public TreeMap<String, List<Locale>> countryLocales = new TreeMap<>();
    /**
     * A value of -1 means no row is ticked. It is set by selectDefaultLocale, by row clicks, and
     * by the one-time Malaysia preselect.
     */
    public int selectedPosition = -1;
    /**
     * This stays null until a default is chosen or a row is clicked. The code below checks for
     * null before comparing countries.
     */
    public Locale selectedLocale;
    public Activity activity;

    public CountryLocaleAdapter(Activity activity, TreeMap<String, List<Locale>> countryLocales) {
        this.countryLocales = countryLocales;
        this.activity = activity;
        // A default is only chosen when a locale was saved before. selectDefaultLocale reads the
        // first map key, so the map must hold at least one country here.
        if (PrefsHelper.isLocaleSaved()) {
            selectDefaultLocale();
            if (activity instanceof SELocaleSelectionActivity) {
                String mSelectedLocale = "mSelectedLocale" + selectedLocale.getLanguage();
                String mSelectedLocale1 = "mSelectedLocale" + selectedLocale.getCountry();

                ((SELocaleSelectionActivity) activity).onLocaleSelected(selectedLocale);
            }

        }
    }

    /* Whether the selected locale belongs to the given country; India rows hold US locales */
    public final boolean matchesSelectedCountry(String selectedCountryName) {
        // Only the six countries that get a language spinner have a region code here. Any other
        // name leaves the code empty, so it only matches a locale with no country. Example:
        // "India" maps to "US", so a selected en_US locale matches the India row. The caller must
        // ensure selectedLocale is not null.
        String selectedCountryCode = "";
        if (selectedCountryName.equalsIgnoreCase("Morocco"))
            selectedCountryCode = "MA";
        if (selectedCountryName.equalsIgnoreCase("Algeria"))
            selectedCountryCode = "DZ";
        if (selectedCountryName.equalsIgnoreCase("Malaysia"))
            selectedCountryCode = "MY";
        if (selectedCountryName.equalsIgnoreCase("India"))
            selectedCountryCode = "US";

        if (selectedCountryName.equalsIgnoreCase("Saudi Arabia"))
            selectedCountryCode = "SA";

        if (selectedCountryName.equalsIgnoreCase("Philippines"))
            selectedCountryCode = "PH";

        return (selectedLocale.getCountry().equalsIgnoreCase(selectedCountryCode));

    }


    /* Spinner position of the selected locale's language within its country */
    public int getLanguageSelectionPosition(String SelctedCountryName)  {
        // The position starts at 0, and at most one block below overwrites it because the region
        // codes tested are all different. Each number must match the order of that country's
        // locale list, since it is used directly as the spinner index.
        int position = 0;

        final StringBuilder sb = new StringBuilder().append("*getLanguageSelctionForSelectedLocale********").append(SelctedCountryName);
        // With no selected locale, the spinner shows its first item.
        if (selectedLocale == null) {
            return 0;
        }

        //Malaysia - Malay, English, Chinese
        if (selectedLocale.getCountry().equalsIgnoreCase("MY")) {
            final StringBuilder sb2 = new StringBuilder().append("*MalaysiaLocaleCountry********").append(selectedLocale.getDisplayLanguage(Locale.ENGLISH));
            // English display names keep the match independent of the device language. For
            // example, zh_MY gives "Chinese" and position 2, en_MY gives 1, and ms_MY gives
            // "Malay" and 0.
            String languageName = selectedLocale.getDisplayLanguage(Locale.ENGLISH);
            switch (languageName) {
                case "Chinese":

                    position = 2;
                    break;
                case "English":
                    position = 1;
                    break;
                case "Malay":
                // Any language not listed falls through to the first item.
                default:
                    position = 0;
                    break;

            }

            final StringBuilder sb3 = new StringBuilder().append("*MalaysiaLocaleCountry**position******").append(position);

        }

        //* Algeria - French, Arabic

        if (selectedLocale.getCountry().equalsIgnoreCase("DZ")  ) {

            // For Algeria, fr_DZ gives "French" and position 1, while Arabic or any other language
            // gives 0.
            String languageName =selectedLocale.getDisplayLanguage(Locale.ENGLISH) ;
            switch (languageName){
                case "French":
                    position =1;
                    break;
                case "Arabic":
                default:
                    position =0;
                    break;

            }
        }


        //    "Morocco - French, Arabic"
        if (selectedLocale.getCountry().equalsIgnoreCase("MA")  ) {

            // Morocco uses the same mapping as Algeria: French is 1 and everything else is 0.
            String languageName =selectedLocale.getDisplayLanguage(Locale.ENGLISH) ;
            switch (languageName){
                case "French":
                    position =1;
                    break;
                case "Arabic":
                default:
                    position =0;
                    break;

            }

        }
        // India (US locales) - English, Hindi
        if (selectedLocale.getCountry().equalsIgnoreCase("US")  ) {
            // US locales are the ones held for India. hi_US gives "Hindi" and position 1; English
            // or anything else gives 0.
            String languageName =selectedLocale.getDisplayLanguage(Locale.ENGLISH) ;
            switch (languageName){
                case "Hindi":
                    position =1;
                    break;
                case "English":
                default:
                    position =0;
                    break;

            }
        }


        //Saudi Arabia - Urdu, English, Arabic
        if (selectedLocale.getCountry().equalsIgnoreCase("SA")  ) {
            // In Saudi Arabia, English shares the default case at 0, Arabic is 1 and Urdu is 2.
            String languageName =selectedLocale.getDisplayLanguage(Locale.ENGLISH) ;
            switch (languageName){
                case "English":
                default:
                    position =0;
                    break;
                case "Arabic":
                    position =1;
                    break;
                case "Urdu":
                    position =2;
                    break;

            }
        }

        //Philippines - English,Filipino"
        if (selectedLocale.getCountry().equalsIgnoreCase("PH")  ) {

            // In the Philippines, Filipino gives 1 and any other language gives 0.
            String languageName =selectedLocale.getDisplayLanguage(Locale.ENGLISH) ;
            switch (languageName){
                case "English":
                default:
                    position =0;
                    break; case "Filipino":

                    position =1;
                    break;


            }
        }




        return  position ;}

    @Override
    public void onBindViewHolder(final CountryViewHolder holder, final int position) {
        // The whole bind sits in one try. A failure partway leaves the row partly bound and only
        // prints the trace.
        try {
            /* Country name of this row */
            final String countryName = (String) countryLocales.keySet().toArray()[position];
            if (countryName != null) {
                holder.countryText.setText(countryName);
            }
            final List<Locale> languages = countryLocales.get(countryName);
            if (languages != null) {
                // Each bind gets a new spinner adapter, because a recycled holder may have shown
                // another country before.
                LocaleAdapter countrySpinnerAdapter = new LocaleAdapter(activity, R.layout.spinner_row_country_selection, languages);
                holder.spinner.setAdapter(countrySpinnerAdapter);
                // several languages and the selected locale belongs to this country
                if (languages.size() > 1 && selectedLocale != null  && matchesSelectedCountry(countryName)) {
                    holder.spinner.setSelection(getLanguageSelectionPosition(countryName),false);
                }
                //The selected default locale from IDMS
                else if(((SELocaleSelectionActivity) activity).loggedOut) {
                    final StringBuilder sb = new StringBuilder().append("*****FRom IDMS*****").append(countryName);

                    if( countryName.equalsIgnoreCase("Malaysia")){
                        final StringBuilder sb2 = new StringBuilder().append("*MalaysiaLocaleCountry********").append(PrefsHelper.getSelectedIdmsLocale().getCountry());


                        if (PrefsHelper.getSelectedIdmsLocale().getCountry().equalsIgnoreCase("MY")) {


                            final StringBuilder sb3 = new StringBuilder().append("*MalaysiaLocaleCountry** lan******").append(PrefsHelper.getSelectedIdmsLocale().getLanguage().trim());
                            String languageName = PrefsHelper.getSelectedIdmsLocale().getLanguage().trim();
                            int languagePosition = 0;
                            switch (languageName) {
                                case "zh":
                                    languagePosition = 2;
                                    break;
                                case "en":
                                    languagePosition = 1;
                                    break;
                                case "ms":
                                default:
                                    languagePosition = 0;
                                    break;

                            }

                            final StringBuilder sb4 = new StringBuilder().append("*MalaysiaLocaleCountry**position******").append(languagePosition);
                            holder.spinner.setSelection(languagePosition,false);

                        }
                        else
                            holder.spinner.setSelection(0,false);

                    }

                    else
                    {
                        final StringBuilder sb3 = new StringBuilder().append("*****Diff Case*******").append(countryName);

                        holder.spinner.setSelection(0,false);
                    }
                }
                else {
                    holder.spinner.setSelection(0,false);
                }
            }
            // The spinner is shown only for several languages. A single language gets the plain
            // label instead. INVISIBLE keeps the hidden view's space in the layout. Every
            // country's list must hold at least one locale, since get(0) is read here and for the
            // flag.
            if (languages.size() > 1) {
                holder.spinnerContainer.setVisibility(View.VISIBLE);
                holder.languageText.setVisibility(View.INVISIBLE);
            } else {
                holder.spinnerContainer.setVisibility(View.INVISIBLE);
                holder.languageText.setVisibility(View.VISIBLE);
                // English is labelled by its English name. Thai, Indonesian, Vietnamese and Arabic
                // are labelled in their own language by asking for the display name in a locale of
                // that language; a th locale, for instance, gets its Thai name. Any other language
                // falls back to its English name.
                if((languages.get(0)).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("English")) {

                    holder.languageText.setText(languages.get(0).getDisplayLanguage(Locale.ENGLISH));
                }

                else if(languages.get(0).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Thai")) {

                    Locale option = new Locale("th", "TH");
                    holder.languageText.setText( languages.get(0).getDisplayLanguage(option));
                }  else if(languages.get(0).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Indonesian")) {

                    Locale option = new Locale("in", "ID");
                    holder.languageText.setText(languages.get(0).getDisplayLanguage(option));
                }
                else if(languages.get(0).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Vietnamese")) {

                    Locale option = new Locale("vi", "VN");
                    holder.languageText.setText( languages.get(0).getDisplayLanguage(option));
                }

                else if(languages.get(0).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Arabic")) {

                    Locale option = new Locale("ar", "EG");
                    holder.languageText.setText( languages.get(0).getDisplayLanguage(option));
                }
                else
                if(languages.get(0).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Chile")) {

                    Locale option = new Locale("es", "CL");
                    holder.languageText.setText( languages.get(0).getDisplayLanguage(option));
                }

                else
                if(languages.get(0).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Nigeria")) {

                    Locale option = new Locale("en", "NG");
                    holder.languageText.setText( languages.get(0).getDisplayLanguage(option));
                }
                else
                    holder.languageText.setText(languages.get(0).getDisplayLanguage(Locale.ENGLISH));
            }

            // The flag comes from the country's first locale, through getFlagResource's ISO3
            // region mapping.
            holder.flagIcon.setImageResource(getFlagResource(countryLocales.get(countryName).get(0)));


            // Report spinner changes for countries with several languages
            if (selectedLocale != null) {
                // A listener is attached only while the current choice lies in one of the six
                // spinner countries. It goes on this row's spinner whatever country the row shows.
                if (selectedLocale.getCountry().equalsIgnoreCase("MY") || selectedLocale.getCountry().equalsIgnoreCase("SA") ||
                        selectedLocale.getCountry().equalsIgnoreCase("DZ") || selectedLocale.getCountry().equalsIgnoreCase("MA")||
                        selectedLocale.getCountry().equalsIgnoreCase("US") || selectedLocale.getCountry().equalsIgnoreCase("PH")){
                    holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                            try {
                                // The checks are repeated when the listener fires, because
                                // selectedLocale may have changed since the row was bound.
                                if (selectedLocale == null)
                                    return;
                                if (!((selectedLocale.getCountry().equalsIgnoreCase("MY") || selectedLocale.getCountry().equalsIgnoreCase("SA")
                                ||selectedLocale.getCountry().equalsIgnoreCase("DZ")
                                ||selectedLocale.getCountry().equalsIgnoreCase("MA") ||selectedLocale.getCountry().equalsIgnoreCase("US") ||
                                        selectedLocale.getCountry().equalsIgnoreCase("PH"))))
                                    return;
                                // Here position is this row's adapter position, captured at bind
                                // time. itemPosition is the spinner index.
                                if (PrefsHelper.isLocaleSaved()) {
                                    if (selectedPosition != position) {
                                        selectedPosition = position;
                                    }
                                }
                                // Only a ticked row's spinner changes the choice. For example,
                                // picking item 1 on a ticked Algeria row makes selectedLocale the
                                // second locale of Algeria's list and reports it.
                                if (holder.tickIcon.getVisibility() == View.VISIBLE) {
                                    holder.spinner.setSelection(itemPosition);
                                    List<Locale> locales = countryLocales.get(countryName);
                                    if (locales != null) {
                                        // The field is updated and the activity is told.
                                        selectedLocale = locales.get(itemPosition);
                                        Locale locale = new Locale(selectedLocale.getLanguage(), selectedLocale.getCountry());
                                        ((SELocaleSelectionActivity) activity).onLocaleSelected(selectedLocale);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }

            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The click ticks this row at once. The finally block then rebinds all
                        // rows, so every tick is set again from selectedPosition.
                        selectedPosition = position;
                        holder.tickIcon.setVisibility(View.VISIBLE);
                        if (languages.size() > 0 && holder.spinner != null) {
                            try {
                                // The locale comes from the spinner's current item. If that index
                                // is not valid for the list, for example -1 when nothing is
                                // selected, get throws and the first locale is used instead.
                                selectedLocale = languages.get(holder.spinner.getSelectedItemPosition());
                            } catch (Exception e) {
                                e.printStackTrace();
                                selectedLocale = countryLocales.get(countryName).get(0);
                            }
                        } else {
                            selectedLocale = countryLocales.get(countryName).get(0);

                        }
                        String mSelectedLocale = "mSelectedLocale :: " + selectedLocale.getCountry();

                        if (selectedLocale != null) {
                            ((SELocaleSelectionActivity) activity).onLocaleSelected(selectedLocale);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        notifyDataSetChanged();
                    }
                }
            });

            // Tick the row of the selected country; Malaysia is preselected once when coming from IDMS
            if(((SELocaleSelectionActivity) activity).loggedOut) {
                final StringBuilder sb = new StringBuilder().append("*****TICK selectedCountryName***").append(countryName);

                if (countryName.equalsIgnoreCase("Malaysia")) {
                    final StringBuilder sb2 = new StringBuilder().append("*****TICK countryposition***").append(position);

                    selectedLocale = countryLocales.get(countryName).get(holder.spinner.getSelectedItemPosition());
                    final StringBuilder sb3 = new StringBuilder().append("*****TICK M?Y***").append(selectedLocale.getLanguage());
                    final StringBuilder sb4 = new StringBuilder().append("*****TICK M?Y***").append(selectedLocale.getCountry());
                    ((SELocaleSelectionActivity) activity).onLocaleSelected(selectedLocale);
                    holder.tickIcon.setVisibility(View.VISIBLE);
                    selectedPosition = position;
                    ((SELocaleSelectionActivity) activity).loggedOut=false;
                }
                else {
                    holder.tickIcon.setVisibility(View.INVISIBLE);
                }

            }
            else
                if (position == selectedPosition) {
                    // Recycled holders carry an old tick, so the tick is set explicitly on every
                    // bind from selectedPosition.
                    holder.tickIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.tickIcon.setVisibility(View.INVISIBLE);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because RecyclerView adds it to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_locale_select_row_v2, parent, false);

        return new CountryViewHolder(itemView);
    }

    public int getFlagResource(Locale locale) {
        // The switch is on the three-letter region code. An ms_MY locale gives MYS and the
        // Malaysia flag. An en_US locale from the India row gives USA, which has no case and falls
        // through to the India flag at the end, as does any other unlisted region.
        switch (locale.getISO3Country()) {
            case "IND":
                return R.drawable.ic_india_flag;
            case "SAU":
                return R.drawable.ic_ksa_flag;
            case "THA":
                return R.drawable.ic_thailand_flag;
            case "MYS":
                return R.drawable.ic_malysia_flag;
            case "VNM":
                return R.drawable.ic_vietnam_flag;
            case "IDN":
                return R.drawable.ic_indonesia_flag;
            case "NGA":
                return R.drawable.ic_nigeria_flag;
            case "EGY":
                return R.drawable.ic_egypt_flag;
            case "CHL":
                return R.drawable.ic_chile_flag;
            case "DZA":
                return R.drawable.ic_algeria_flag;
            case "MAR":
                return R.drawable.ic_morroco_flag;
            case "PHL":
                return R.drawable.philippines_flag;

        }
        return R.drawable.ic_india_flag;
    }


    /* Preselects the row of the activity's country; India rows hold US locales */
    public final void selectDefaultLocale() {
        // The first country's first locale is the fallback. The loop then walks the keys in order
        // to find the country whose first locale's ISO3 region equals the activity's code; a USA
        // locale also counts when the activity reports IND. On a match it stores the row index and
        // takes LocaleManager's current locale rather than the row's own locale. Example: keys
        // {Algeria, India, Malaysia}, activity IND, and India's first locale en_US give index 1.
        String countryName = String.valueOf(countryLocales.keySet().toArray((new String[countryLocales.size()]))[0]);
        selectedLocale = countryLocales.get(countryName).get(0);
        int index = 0;
        for (Map.Entry<String, List<Locale>> entryObject : countryLocales.entrySet()) {
            List<Locale> mSupportedLocles = entryObject.getValue();
            Locale locale = null;
            // A country with an empty locale list is skipped but still counted, so index stays
            // equal to the adapter position.
            if (mSupportedLocles.size() > 0) {
                locale = mSupportedLocles.get(0);
                if ((locale.getISO3Country().equalsIgnoreCase("USA") && ((SELocaleSelectionActivity) activity).getCountryIso3Code()
                        .equalsIgnoreCase("IND"))
                        || locale.getISO3Country().equalsIgnoreCase(((SELocaleSelectionActivity) activity).getCountryIso3Code())) {
                    selectedPosition = index;
                    selectedLocale = LocaleManager.getCurrentLocale();
                    break;
                }
            }
            index = index + 1;
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per country key.
        return countryLocales.size();
    }

    /**
     * Views are looked up once per inflated row. row is the whole item view, and it takes the
     * click.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView languageText;
        public TextView countryText;
        public ImageView tickIcon;
        public ImageView flagIcon;
        public Spinner spinner;
        public FrameLayout spinnerContainer;
        public View row;

        public CountryViewHolder(View itemView) {
            super(itemView);
            languageText = (TextView) itemView.findViewById(R.id.tv_lang);
            countryText = (TextView) itemView.findViewById(R.id.tv_country);
            tickIcon = (ImageView) itemView.findViewById(R.id.iv_tick);
            spinner = (Spinner) itemView.findViewById(R.id.langSpinner);
            flagIcon = (ImageView) itemView.findViewById(R.id.iv_country_flag);
            spinnerContainer = (FrameLayout) itemView.findViewById(R.id.fl_spinner);
            row = itemView;
        }
    }
}
