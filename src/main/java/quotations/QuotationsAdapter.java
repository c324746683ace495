/*
 * Binds a JSON array of quotations to list rows, each showing title, request id, expiry date and a
 * responses count, with a collapsible block of response rows underneath. bindQuotation resets a
 * recycled holder, fills the header fields and adds one row through addResponseRow for each
 * response that has a retailer and a status other than Confirmed or Completed. Tapping the header
 * or the count runs toggleResponses. It animates the block open or shut when rows exist, and
 * otherwise falls through to openQuotationDetails, which starts the details screen only for the
 * first response. Response rows open the details screen for their own response.
 */
package quotations;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Calendar;

public class QuotationsAdapter extends RecyclerView.Adapter<QuotationsAdapter.QuotationViewHolder> {

    public Activity activity;
    public JSONArray quotations;
    /**
     * Kept on the adapter, not the holder, so it is shared by all rows; a quotation without
     * "noOfQuotations" shows the count left by the last row bound.
     */
    public int quotationCount = 0;

    public QuotationsAdapter(Activity activity, JSONArray quotationsArray) {
        this.activity = activity;
        this.quotations = quotationsArray;
    }

    @Override
    public void onBindViewHolder(QuotationViewHolder holder, final int position) {
        try {
            // getJSONObject throws if the element is not an object; the catch then leaves the row
            // as it was.
            final JSONObject jsonObject = quotations.getJSONObject(position);
            holder.bindQuotation(jsonObject, position);
        } catch (Exception exception) {
        }
    }

    @Override
    public QuotationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_requested_quotation_list_row, viewGroup, false);
        return new QuotationViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // One row per array element, including elements that later fail to bind.
        return quotations.length();
    }

    public class QuotationViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView orderIdView;
        public TextView dateView;
        public TextView responsesView;
        public LinearLayout responseHolder;
        public LinearLayout detailsLayout;

        public QuotationViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_quotation_name);
            orderIdView = (TextView) view.findViewById(R.id.tv_order_id);
            dateView = (TextView) view.findViewById(R.id.tv_required_date);
            responsesView = (TextView) view.findViewById(R.id.tv_responses);
            RelativeLayout rootLayout = view.findViewById(R.id.rl_root_layout);
            responseHolder = view.findViewById(R.id.ll_response_holder);
            detailsLayout = view.findViewById(R.id.ll_details);
            // Applies the font to every text view in the row once, when the holder is created, so
            // rebinding does not repeat it.
            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }

        /**
         * Used when a quotation has no response rows to expand. Only the first entry of
         * "responses" is read, and a missing or empty array returns without doing anything.
         */
        public void openQuotationDetails(JSONObject quotationObject) {
            try {

                if (!quotationObject.has("responses")) {
                    return;
                }
                JSONArray responsesArray = quotationObject.getJSONArray("responses");
                if (responsesArray.length() <= 0) return;

                JSONObject responseObject = responsesArray.getJSONObject(0);
                Intent intent = new Intent(activity, SEQuotationDetailsActivity.class);
                intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, quotationObject.getString("_id"));
                String status = null;
                if (responseObject.has("status")) {
                    status = responseObject.getString("status");
                    // The response's own quotation id is passed for Submitted, Confirmed and
                    // Completed, unlike the row click below, which omits Completed.
                    if (status.equalsIgnoreCase("Submitted") || status.equalsIgnoreCase("Confirmed") || status.equalsIgnoreCase("Completed")) {
                        if (responseObject.has("quotation") && !responseObject.isNull("quotation")) {
                            JSONObject quotationObj = responseObject.getJSONObject("quotation");
                            if (quotationObj.has("_id") && !quotationObj.isNull("_id")) {
                                intent.putExtra(SEQuotationDetailsActivity.responseIdExtra, quotationObj.getString("_id"));
                            }
                        }
                    }
                    if (responseObject.has("retailer")) {
                        JSONObject retailerObject = responseObject.getJSONObject("retailer");
                        if (retailerObject.has("companyName")) {
                            intent.putExtra(SEQuotationDetailsActivity.retailerNameExtra, retailerObject.getString("companyName"));
                        }
                        if (retailerObject.has("address") && !retailerObject.isNull("address")) {
                            JSONObject addressObject = retailerObject.getJSONObject("address");
                            String address = null;
                            if (addressObject.has("addressLine1") && !addressObject.isNull("addressLine1")) {
                                address = addressObject.getString("addressLine1");
                            }
                            if (addressObject.has("addressLine2") && !addressObject.isNull("addressLine2")) {
                                address += "\n" + addressObject.getString("addressLine2");
                            }
                            if (addressObject.has("city") && !addressObject.isNull("city")) {
                                address += "\n" + addressObject.getString("city");
                            }
                            if (addressObject.has("pincode") && !addressObject.isNull("pincode")) {
                                address += "\n" + addressObject.getString("pincode");
                            }
                            if (addressObject.has("state") && !addressObject.isNull("state")) {
                                address += "\n" + addressObject.getString("state");
                            }
                            intent.putExtra(SEQuotationDetailsActivity.retailerAddressExtra, address);
                        }
                    }
                    if (quotationObject.has("title")) {
                        intent.putExtra(SEQuotationDetailsActivity.quotationNameExtra, quotationObject.getString("title"));
                    }
                    intent.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, status);
                }
                // The intent is filled for any status, but the screen opens only for Confirmed or
                // Completed; a Submitted response builds it and stops here.
                if (status.equalsIgnoreCase("Confirmed") || status.equalsIgnoreCase("Completed")) {
                    activity.startActivity(intent);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        /**
         * Inflates one response row into responseHolder. currentIndex is the response's position
         * in the full "responses" array, counting entries that were skipped, and is forwarded to
         * the details screen.
         */
        public void addResponseRow(JSONObject response, final String quotationId, final String quotationTitle, final int currentIndex) {
            try {
                LayoutInflater inflater = LayoutInflater.from(activity);
                final View rowView = inflater.inflate(R.layout.layout_responses_row, null);

                TextView retailerNameView = (TextView) rowView.findViewById(R.id.tv_retailer_name);
                TextView retailerAddressView = (TextView) rowView.findViewById(R.id.tv_retailer_address);
                TextView priceView = (TextView) rowView.findViewById(R.id.tv_price);
                ImageView nextImageButton = rowView.findViewById(R.id.btn_nxt);
                RetailUtils.applyTypefaceRecursively(rowView, "nunito-regular.ttf");

                nextImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                if (response.has("status")) {
                    String status = response.getString("status");
                    // Submitted responses get the primary colour on the retailer name; every other
                    // status gets the default black text colour.
                    retailerNameView.setTextColor(status.equalsIgnoreCase("Submitted") ? activity.getResources().getColor(R.color.colorPrimary) : activity.getResources().getColor(R.color.colorTextBlack1));
                }
                if (response.has("retailer") && !response.isNull("retailer")) {
                    JSONObject retailer = response.getJSONObject("retailer");

                    if (retailer.has("companyName")) {
                        retailerNameView.setText(retailer.getString("companyName"));
                    }
                    if (retailer.has("address") && !retailer.isNull("address")) {
                        JSONObject addressObj = retailer.getJSONObject("address");
                        String address = null;
                        if (addressObj.has("addressLine1") && !addressObj.isNull("addressLine1")) {
                            address = addressObj.getString("addressLine1");
                        }
                        if (addressObj.has("addressLine2") && !addressObj.isNull("addressLine2")) {
                            address += "\n" + addressObj.getString("addressLine2");
                        }
                        if (addressObj.has("city") && !addressObj.isNull("city")) {
                            address += "\n" + addressObj.getString("city");
                        }
                        if (addressObj.has("pincode") && !addressObj.isNull("pincode")) {
                            address += "\n" + addressObj.getString("pincode");
                        }
                        if (addressObj.has("state") && !addressObj.isNull("state")) {
                            address += "\n" + addressObj.getString("state");
                        }
                        if (!TextUtils.isEmpty(address)) {
                            retailerAddressView.setText(address);
                        }
                    }
                } else {
                    responsesView.setVisibility(View.GONE);
                }

                if (response.has("quotation") && !response.isNull("quotation")) {
                    JSONObject quotation = response.getJSONObject("quotation");
                    if (quotation.has("totalAmount") && !quotation.isNull("totalAmount")) {
                        String totalAmount = quotation.getString("totalAmount");
                        // totalAmount is read as a string so no precision is lost; toPlainString
                        // avoids exponent form, for example "1E+3" becomes "1000" before
                        // two-decimal formatting. A non-numeric value throws here, and since
                        // addView comes last, the row is never added.
                        BigDecimal bigDecimal = new BigDecimal(totalAmount);
                        String currencyCode = activity.getResources().getString(R.string.currency_code);
                        String currencySymbol = RetailUtils.getCurrencySymbol(currencyCode);
                        String formattedPrice = RetailUtils.formatDecimalTwoPlaces(bigDecimal.toPlainString());
                        priceView.setText(currencySymbol + ": " + formattedPrice);
                    }
                }
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The intent is built at click time from the captured response, so it
                            // reflects the JSON as it stood when the row was bound.
                            Intent intent = new Intent(activity, SEQuotationDetailsActivity.class);
                            intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, quotationId);

                            String status = null;
                            if (response.has("status")) {
                                status = response.getString("status");
                                if (status.equalsIgnoreCase("Submitted") || status.equalsIgnoreCase("Confirmed")) {
                                    if (response.has("quotation") && !response.isNull("quotation")) {
                                        JSONObject quotationObj = response.getJSONObject("quotation");
                                        if (quotationObj.has("_id") && !quotationObj.isNull("_id")) {
                                            intent.putExtra(SEQuotationDetailsActivity.responseIdExtra, quotationObj.getString("_id"));
                                        }
                                    }
                                }
                                // The status extra is set only when the response has a status;
                                // otherwise the details screen receives none.
                                intent.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, response.getString("status"));
                            }
                            if (response.has("retailer")) {
                                JSONObject retailer = response.getJSONObject("retailer");

                                if (retailer.has("companyName")) {
                                    intent.putExtra(SEQuotationDetailsActivity.retailerNameExtra, retailer.getString("companyName"));
                                }
                                if (retailer.has("address") && !retailer.isNull("address")) {
                                    JSONObject addressObj = retailer.getJSONObject("address");
                                    String address = null;
                                    if (addressObj.has("addressLine1") && !addressObj.isNull("addressLine1")) {
                                        address = addressObj.getString("addressLine1");
                                    }
                                    if (addressObj.has("addressLine2") && !addressObj.isNull("addressLine2")) {
                                        address += "\n" + addressObj.getString("addressLine2");
                                    }
                                    if (addressObj.has("city") && !addressObj.isNull("city")) {
                                        address += "\n" + addressObj.getString("city");
                                    }
                                    if (addressObj.has("pincode") && !addressObj.isNull("pincode")) {
                                        address += "\n" + addressObj.getString("pincode");
                                    }
                                    if (addressObj.has("state") && !addressObj.isNull("state")) {
                                        address += "\n" + addressObj.getString("state");
                                    }
                                    new StringBuilder().append("Address Sent :").append(address);
                                    intent.putExtra(SEQuotationDetailsActivity.retailerAddressExtra, address);
                                }
                            }
                            intent.putExtra(SEQuotationDetailsActivity.quotationNameExtra, quotationTitle);
                            intent.putExtra(SEQuotationDetailsActivity.CurrentIndexEXTRA, currentIndex);
                            // Unlike openQuotationDetails, a row click starts the screen for every
                            // status.
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });

                // Added only after every field is filled; any exception above skips this line and
                // leaves the row out.
                responseHolder.addView(rowView);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        /**
         * clearAnimation stops any half-run expand or collapse first, so the visibility test reads
         * the current state. With no child rows, for example when every response is Confirmed or
         * Completed, the details screen is tried directly.
         */
        public void toggleResponses(JSONObject quotation) {
            try {
                if (responseHolder.getChildCount() > 0) {
                    responseHolder.clearAnimation();
                    if (responseHolder.getVisibility() == View.VISIBLE) {
                        collapseResponses(responseHolder);
                    } else {
                        expandResponses(responseHolder);
                    }
                } else {
                    openQuotationDetails(quotation);
                }
            } catch (Exception exception) {
            }
        }

        public void collapseResponses(final LinearLayout responseHolder) {
            Animation animation = RetailUtils.createCollapseAnimation(responseHolder);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden only when the animation ends, so the rows stay on screen while they
                    // shrink, and the count label reappears at the same moment.
                    responseHolder.setVisibility(View.GONE);
                    responsesView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            responseHolder.startAnimation(animation);
        }

        public void expandResponses(final LinearLayout responseHolder) {
            Animation animation = RetailUtils.createExpandAnimation(responseHolder);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible at the start so the expand animation has something to draw, and
                    // the count label is hidden while the rows show.
                    responseHolder.setVisibility(View.VISIBLE);
                    responsesView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            responseHolder.startAnimation(animation);
        }

        /**
         * Holders are recycled, so the block is collapsed, the count label shown and old rows
         * removed before new data is bound. Title, request id and date are only set when their
         * keys exist, so a missing key keeps the text from the previous binding.
         */
        public void bindQuotation(final JSONObject quotation, final int currentIndex) {
            try {
                responseHolder.setVisibility(View.GONE);
                responsesView.setVisibility(View.VISIBLE);

                String quotationId = null;
                if (quotation.has("_id")) {
                    quotationId = quotation.getString("_id");
                }
                String quotationTitle = null;
                if (quotation.has("title")) {
                    nameView.setText(quotation.getString("title").trim());
                    quotationTitle = quotation.getString("title");
                }
                if (quotation.has("requestId")) {
                    String orderId = quotation.getString("requestId");
                    orderIdView.setText(orderId);
                }
                if (quotation.has("noOfQuotations")) {
                    quotationCount = quotation.getInt("noOfQuotations");
                }
                if (quotation.has("expiryDate")) {
                    String expiryDate = quotation.getString("expiryDate");
                    Calendar calendar = RetailUtils.parseCalendar(expiryDate);
                    if (calendar != null) {
                        // Calendar.MONTH counts from zero, hence the +1; day 5 with month index 2
                        // in year Y renders as "5-3-Y", with no zero padding.
                        String dateStr = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                        dateView.setText(dateStr);
                    }
                }
                responseHolder.removeAllViews();
                if (quotation.has("responses")) {
                    JSONArray responsesArray = quotation.getJSONArray("responses");
                    if (responsesArray != null) {
                        if (responsesArray.length() > 0) {
                            for (int i = 0; i < responsesArray.length(); i++) {
                                JSONObject response = responsesArray.getJSONObject(i);
                                if (response != null) {
                                    if (response.has("retailer") && !response.isNull("retailer")) {
                                        if (response.has("status")) {
                                            // Confirmed or Completed responses get no row and hide
                                            // the count label, so such a quotation opens straight
                                            // to details through toggleResponses. A response with
                                            // a retailer but no status adds nothing and leaves the
                                            // label alone.
                                            if (!response.getString("status").equalsIgnoreCase("Confirmed") && !response.getString("status").equalsIgnoreCase("Completed"))
                                                addResponseRow(response, quotationId, quotationTitle, i);
                                            else
                                                responsesView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        responsesView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Set even when an earlier branch hid the label; for example a count
                            // of 2 with 3 responses reads responses_str followed by "(2/3)".
                            responsesView.setText(activity.getString(R.string.responses_str) + "(" + quotationCount + "/" + responsesArray.length() + ")");
                        } else {
                            responsesView.setVisibility(View.GONE);
                        }
                        // Listeners are attached only when the quotation has a "responses" key;
                        // both the header and the count label toggle the same block.
                        detailsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toggleResponses(quotation);
                            }
                        });
                        responsesView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toggleResponses(quotation);
                            }
                        });
                    }
                }
            } catch (Exception exception) {
            }
        }
    }
}
