/*
 * Renders a list of customer-support contacts as cards and turns a tap on a card into a WhatsApp,
 * Line or phone-call request. Every row comes from the contact list held by the supplied model.
 * Each card's label and icon are chosen from the contact's number type. Clicks are handed back to
 * the hosting activity, which must be a SECustomerSupportActivity for a tap to do anything.
 */
package com.welvibex.retailexperienceapp.components.customercare.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.customercare.Contact;
import com.welvibex.retailexperienceapp.components.customercare.SECallSupportModel;
import com.welvibex.retailexperienceapp.components.customercare.SECustomerSupportActivity;

public class CustomerSupportAdapter extends RecyclerView.Adapter<CustomerSupportAdapter.CustomerSupportAdapterViewHolder> {
    private Activity mActivity;
    private SECallSupportModel callSupportModel;

    public CustomerSupportAdapter(Activity mActivity, SECallSupportModel callSupportModel) {
        this.mActivity = mActivity;
        this.callSupportModel = callSupportModel;
    }

    @Override
    public int getItemCount() {
        // Row count follows the model's contact list directly, so the model and its list must be
        // non-null; an empty list shows no cards.
        return callSupportModel.getContacts().size();
    }

    @Override
    public void onBindViewHolder(final CustomerSupportAdapterViewHolder holder, final int position) {
        // The font is loaded from assets on every bind, using the path the holder set in its
        // constructor.
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), holder.fontPath);
        // The WhatsApp label is set first as a default, and the branches below override it where
        // they need a different text.
        holder.tv_support_text.setText(mActivity.getString(R.string.whatsappcustomercare));
        // Number types are matched case-insensitively, so "whatsapp" and "WHATSAPP" behave alike;
        // the number type must be non-null because equalsIgnoreCase is called on it.
        if (callSupportModel.getContacts().get(position).getNumberType().equalsIgnoreCase("WhatsApp")) {
            holder.tv_support_text.setText(mActivity.getString(R.string.whatsappcustomercare));
            holder.ic_call_profile.setImageResource(R.drawable.ic_whatsapp);
        } else if (callSupportModel.getContacts().get(position).getNumberType().equalsIgnoreCase("Line")) {
            // A Line contact gets the Line icon but keeps the WhatsApp support label.
            holder.ic_call_profile.setImageResource(R.drawable.ic_line);
            holder.tv_support_text.setText(mActivity.getString(R.string.whatsappcustomercare));
        } else if (callSupportModel.getContacts().get(position).getNumberType().equalsIgnoreCase("Bonuslink")) {
            holder.tv_support_text.setText(mActivity.getString(R.string.bonuslinkcustomercare));
            holder.ic_call_profile.setImageResource(R.drawable.ic_callbonus);
        } else {
            // Any other type shows the contact's own title, falling back to the generic call label
            // when the title is null or empty; the icon is not set in this branch.
            if (!TextUtils.isEmpty(callSupportModel.getContacts().get(position).getTitle())) {
                holder.tv_support_text.setText(callSupportModel.getContacts().get(position).getTitle());
            } else {
                holder.tv_support_text.setText(mActivity.getString(R.string.callcustomercare));
            }
        }
        holder.tv_support_text.setTypeface(typeface);
        holder.callCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the adapter was built with a SECustomerSupportActivity,
                // and the position captured at bind time picks the contact.
                if (mActivity instanceof SECustomerSupportActivity) {
                    // Only WhatsApp and Line get their own handlers; Bonuslink and every other
                    // type fall through to a plain call with the contact's phone.
                    if (callSupportModel.getContacts().get(position).getNumberType().equalsIgnoreCase("WhatsApp")) {
                        ((SECustomerSupportActivity) mActivity).whatsAppSupport(callSupportModel.getContacts().get(position).getPhone());
                    } else if (callSupportModel.getContacts().get(position).getNumberType().equalsIgnoreCase("Line")) {
                        ((SECustomerSupportActivity) mActivity).lineSupport(callSupportModel.getContacts().get(position).getPhone());
                    } else {
                        ((SECustomerSupportActivity) mActivity).callToSupport(callSupportModel.getContacts().get(position).getPhone());
                    }
                }
            }
        });
    }

    @Override
    public CustomerSupportAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.support_reyclerview, viewGroup, false);
        return new CustomerSupportAdapterViewHolder(view);
    }

    public class CustomerSupportAdapterViewHolder extends RecyclerView.ViewHolder {
        public CardView callCardView;
        public ImageView ic_call_profile;
        public TextView tv_support_text;
        /**
         * Asset path of the font applied in onBindViewHolder; the constructor sets it to the
         * Nunito regular file.
         */
        public String fontPath = "";

        public CustomerSupportAdapterViewHolder(View view) {
            super(view);
            callCardView = view.findViewById(R.id.callCardView);
            ic_call_profile = view.findViewById(R.id.image_support);
            tv_support_text = view.findViewById(R.id.tv_support_text);
            fontPath = "nunito-regular.ttf";
        }
    }
}
