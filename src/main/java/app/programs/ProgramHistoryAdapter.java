/*
 * Binds a paged list of program records into a RecyclerView, picking one of several row layouts
 * for each item from the participant's verification status, the program's target type and its
 * program type. getItemViewType picks the type, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder hands the list item to that holder's bind. That bind fills
 * text, status colours and icons, progress bars and click handlers. Holders reach the adapter's
 * activity, fragment and RecyclerView through its static accessors. When the fragment is an
 * SEProgramsHistoryFragment, holders also ask it to download PDFs and to add or remove an embedded
 * graph. A scroll listener attached in the constructor asks the load-more listener for the next
 * page at the end of the list, and setLoaded must be called once that page arrives before another
 * request can fire.
 */
package app.programs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadMoreListener;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.SEProgramsHistoryDetailsActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramsHistoryFragment;
import com.welvibex.retailexperienceapp.programs.models.FinalGift;
import com.welvibex.retailexperienceapp.programs.models.SEProgamQuantitySkuTarget;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.programs.models.SEProgramParticipant;
import com.welvibex.retailexperienceapp.programs.models.SEProgramProduct;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.utils.SEProgramProgressBar;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapter over a list of SEProgramData that may contain null entries. A null entry renders as a
 * loading row, and every other entry is bound by one of the five holders that getItemViewType can
 * select.
 */
public class ProgramHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    // row types
    private static final int                     VIEW_TYPE_LOADING                   = 1;
    /**
     * Value 3 serves finished rows (Verified, Rejected) and every status or type that the switch
     * in getItemViewType does not match, all drawn with ProgramRowHolder.
     */
    private static final int                     VIEW_TYPE_COMPLETED_PENDING         = 3;
    private static final int                     VIEW_TYPE_REGULAR_PENDING_SELL_IN   = 4;
    private static final int                     VIEW_TYPE_REPEATED_PENDING_SELL_IN  = 5;
    private static final int                     VIEW_TYPE_QUANTITY_PENDING_SKU      = 6;
    private static final int                     VIEW_TYPE_NO_TARGET_PENDING         = 7;


    /**
     * Used to inflate product rows, resolve strings and colours, and start the details activity.
     * resolveStatusText reads it directly, while holders reach it through getActivity.
     */
    public Activity                activity                   = null;
    /**
     * This is the caller's list itself, not a copy. Size and positions are read straight from it,
     * so any change to it must be followed by the matching RecyclerView notify call on this
     * adapter.
     */
    public List<SEProgramData>     programs                   = null;
    /**
     * Kept so the scroll listener can be attached in the constructor and so QuantityRowHolder can
     * scroll its row into view after expanding or collapsing it.
     */
    public RecyclerView            recyclerView               = null;
    /**
     * totalItemCount, visibleItemCount and firstVisibleItem are refreshed from the layout manager
     * on every downward scroll and compared to decide when to ask for the next page.
     */
    public int                     totalItemCount             = 0;
    /**
     * True from the moment a load-more request fires until setLoaded is called; while it is true,
     * reaching the end of the list triggers nothing.
     */
    public boolean                 isLoading;
    public int                     visibleItemCount           = 0;
    public int                     firstVisibleItem;
    public LoadMoreListener        onLoadMoreListener;
    /**
     * Only acted on when it is an SEProgramsHistoryFragment, which handles the PDF download and
     * the embedded graph; with any other fragment those clicks do nothing.
     */
    public Fragment                fragment                   = null;
    /**
     * These are static, so the sizes are shared by every adapter and every row; -1 is the value of
     * ViewGroup.LayoutParams.MATCH_PARENT. setupMilestones can widen barWidth, and after that
     * every later bar uses the wider value.
     */
    public static int              barWidth                   = -1;
    public static int              barHeight                  = -1;


    /**
     * Stores the references and immediately attaches the load-more scroll listener, so
     * mRecyclerView must already have its LinearLayoutManager set when the adapter is built.
     */
    public ProgramHistoryAdapter(final Activity activity, final Fragment fragment, final List<SEProgramData> programs, final RecyclerView mRecyclerView)
    {
        this.programs = programs;
        this.activity = activity;
        this.recyclerView = mRecyclerView;
        this.fragment = fragment;

        // Called last, so the recyclerView field is already assigned when the listener is attached
        // to it.
        initRecyclerViewLoadMore();
    }



    /**
     * Null placeholder entries are counted too, since each one occupies a loading row.
     */
    @Override
    public int getItemCount()
    {
        return this.programs.size();
    }

    /**
     * Returns the layout type for a row. A null entry gives the loading type. A Pending
     * participant is split by target type, and an Amount target is split again by program type.
     * Verified, Rejected, a missing participant and any other status all give
     * VIEW_TYPE_COMPLETED_PENDING.
     */
    @Override
    public int getItemViewType(int position)
    {
        //determine the type of the row using the verification status of the participant, the target type and the program type

    final SEProgramData program = programs.get(position);
       if(program == null)
       {
           return VIEW_TYPE_LOADING;
       }

       // extract the relevant parameters that are needed to determine which layout suits this data
       final SEProgramData prog = programs.get(position);

       // Always true here, because the null case already returned; prog is the same element
       // fetched again.
       if(prog != null)
       {
           if(prog.getParticipant() != null)
           {

               // Switching on a null String throws NullPointerException, so a participant must
               // carry a verification status. When that status is Pending, the target type and the
               // program type below must also be non-null.
               final String status = prog.getParticipant().getVerificationStatus();
                //get the participant status
               switch(status)
               {

                   // String switches compare with equals, so status and type values must match
                   // exactly, including case; for example pending does not reach this case.
                   case "Pending":

                       final String targetType = prog.getTargetType();

                       switch(targetType)
                       {
                           case "No Target":
                               return VIEW_TYPE_NO_TARGET_PENDING;

                           case "Quantity (SKU)":
                               return VIEW_TYPE_QUANTITY_PENDING_SKU;

                           // Amount targets are split again by program type: Amount with Regular
                           // gives 4, and Amount with Repeated Target Cycle gives 5.
                           case "Amount":

                               final String progType = prog.getProgramType();

                               switch(progType)

                               { case "Repeated Target Cycle":

                                   return VIEW_TYPE_REPEATED_PENDING_SELL_IN;

                               case "Regular":

                                   return VIEW_TYPE_REGULAR_PENDING_SELL_IN;
                               }

                       }

                   // Also reached by fall-through. A Pending row whose target type matches none of
                   // the three cases, or an Amount row whose program type matches neither case,
                   // has no return of its own, so it lands here and gets the completed type.
                   case "Verified":

                       return VIEW_TYPE_COMPLETED_PENDING;

                   case "Rejected":

                        return VIEW_TYPE_COMPLETED_PENDING;

               }
           }
       }

        // Reached when the participant is null or when its status is none of the three handled
        // values.
        return VIEW_TYPE_COMPLETED_PENDING;
    }



    /**
     * Inflates the layout for the type that getItemViewType chose and wraps it in the matching
     * holder. Inflation uses attachToRoot false because RecyclerView adds the item view to its
     * parent itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;

        switch(viewType)
        {
            case VIEW_TYPE_COMPLETED_PENDING:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_history_row, parent, false);
                return new ProgramRowHolder(view);

            case VIEW_TYPE_NO_TARGET_PENDING:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_history_no_target_row, parent, false);
                return new NoTargetRowHolder(view);

            case VIEW_TYPE_LOADING:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item_progress, parent, false);
                return new LoadingHolder(view);

            case VIEW_TYPE_REGULAR_PENDING_SELL_IN:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_history_regular_row, parent, false);
                return new RegularRowHolder(view);

            case VIEW_TYPE_REPEATED_PENDING_SELL_IN:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_history_repeated, parent, false);
                return new RepeatedRowHolder(view);

            case VIEW_TYPE_QUANTITY_PENDING_SKU:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_history_quantity_row, parent, false);
                return new QuantityRowHolder(view);
            // Any type value not listed above gets the contract layout and a NewContractHolder,
            // which onBindViewHolder leaves unbound.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_type_new_contract, parent, false);
                return new NewContractHolder(view);
        }
    }



    /**
     * Dispatches to the static bind of the holder's class, which forwards the list item at this
     * position to that holder's bindRow. LoadingHolder and NewContractHolder match no branch and
     * keep their inflated content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        // Skips the bind when the position is -1, which is the value of RecyclerView.NO_POSITION.
        if(position != -1) {
            if (holder instanceof ProgramRowHolder) {
                ProgramRowHolder.bind(((ProgramRowHolder) holder), programs.get(position));
            } else if (holder instanceof RegularRowHolder) {
                RegularRowHolder.bind(((RegularRowHolder) holder), programs.get(position));
            } else if (holder instanceof QuantityRowHolder) {
                QuantityRowHolder.bind(((QuantityRowHolder) holder), programs.get(position));
            } else if (holder instanceof RepeatedRowHolder) {
                RepeatedRowHolder.bind(((RepeatedRowHolder) holder), programs.get(position));
            } else if (holder instanceof NoTargetRowHolder) {
                NoTargetRowHolder.bind(((NoTargetRowHolder) holder), programs.get(position));
            }
        }
    }



    /**
     * The page loader must call this once the new items are in the list; otherwise isLoading stays
     * true and no further load-more request fires.
     */
    public void setLoaded()
    {
        isLoading = false;
    }



    /**
     * Can be set at any time after construction, because the scroll listener reads
     * onLoadMoreListener on each scroll rather than when it is attached.
     */
    public void setOnLoadMoreListener(LoadMoreListener mOnLoadMoreListener)
    {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }



    /**
     * Attaches a scroll listener that asks for the next page when, during a downward scroll, the
     * visible window reaches the last item.
     */
    public final void initRecyclerViewLoadMore()
    {

        // The layout manager is read once here. The cast fails for a manager that is not a
        // LinearLayoutManager, and a null manager makes the first downward scroll throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {

                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (positive dy) are checked, so scrolling up, or a pass with
                // dy 0, never requests a page.
                if (dy > 0) // check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();

                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                    // The end counts as reached when the first visible position plus the number of
                    // attached children covers the item count. For example, 20 items with first
                    // visible 16 and 4 children gives 16 + 4 = 20, which triggers; first visible
                    // 15 gives 19 and does not.
                    if (!isLoading && (firstVisibleItem + visibleItemCount >= totalItemCount))
                    {
                        if (onLoadMoreListener != null)
                        {
                            onLoadMoreListener.onLoadMore();
                        }

                        // Set even when no listener is registered, so the trigger stays off until
                        // setLoaded is called.
                        isLoading = true;
                    }
                }
            }
        });
    }



    /**
     * Row for a Pending program whose target type is No Target. It shows dates, the target amount,
     * the points earned from the final gift, the status line and a collapsible graph area that the
     * hosting fragment fills.
     */
    public class NoTargetRowHolder extends RecyclerView.ViewHolder
    {
        public View rootView = null;

        public ImageView statusIcon;
        public ImageView graphDropdown;

        public TextView titleView, startDateView, endDateView, conditionLabel, viewDetailsView, targetValueView, lastRefreshValue;
        public TextView statusInfoView, pointsEarnedView;

        public LinearLayout sellInGraph, lastRefreshLayout;




        /**
         * Looks up every child view once, so later binds do not search the tree again; the
         * inflated layout must contain each id used here.
         */
        public NoTargetRowHolder(View view)
        {

            super(view);
            rootView = view;

            statusIcon = view.findViewById(R.id.iv_status_icon);

            titleView = view.findViewById(R.id.tv_program_title);
            startDateView = view.findViewById(R.id.tv_start_date_info);
            endDateView = view.findViewById(R.id.tv_end_date_info);
            conditionLabel = view.findViewById(R.id.tv_condition_label);
            viewDetailsView = view.findViewById(R.id.tv_view_details);
            targetValueView = view.findViewById(R.id.tv_target_value_txt);
            statusInfoView = view.findViewById(R.id.tv_status_info);
            sellInGraph = view.findViewById(R.id.ll_sellin_graph);

            graphDropdown = view.findViewById(R.id.iv_graph_dropdown);
            lastRefreshLayout = view.findViewById(R.id.ll_last_refresh_date);
            lastRefreshValue =view.findViewById(R.id.tv_last_refresh_date_value);
            pointsEarnedView = view.findViewById(R.id.tv_points_earned_value_txt);

            // Runs once per inflated row in the constructor rather than on every bind.
            RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        }



        /**
         * Static entry point used by onBindViewHolder; it only forwards to the holder's bindRow.
         */
        public static void bind(NoTargetRowHolder holder, SEProgramData program)
        {

            holder.bindRow(program);
        }



        /**
         * Fills the row from program and replaces every click listener, so a recycled row always
         * acts on the program it currently shows. A null program changes nothing, and the recycled
         * row keeps its previous content.
         */
        public final void bindRow(final SEProgramData program)
        {

            if(program != null)
            {
                // Opens SEProgramsHistoryDetailsActivity and passes the whole program as an extra
                // under BUNDLE_PROGRAM_DATA, so SEProgramData must be a type that an Intent extra
                // can carry.
                rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(ProgramHistoryAdapter.this), SEProgramsHistoryDetailsActivity.class);
                        intent.putExtra("BUNDLE_PROGRAM_DATA", program);

                        getActivity(ProgramHistoryAdapter.this).startActivity(intent);
                    }
                });


                // The icon follows the program's own status, while the status text below follows
                // the participant's verification status.
                statusIcon.setImageResource(getStatusIcon(ProgramHistoryAdapter.this, program.getStatus()));

                if(program.getParticipant() != null)
                {
                    if(program.getParticipant().getFinalGift() != null)
                    {
                        // Shows the gift value truncated to a whole number, followed by the star
                        // string; for example, 249.9 shows as 249. With no participant or no final
                        // gift the view keeps its text, which for a recycled row is the previous
                        // program's value.
                        pointsEarnedView.setText((program.getParticipant().getFinalGift().getGiftValue()).intValue() + getActivity(ProgramHistoryAdapter.this).getString(R.string.star_str));

                    }
                }

                if(program.getParticipant() != null)
                {

                    // The last-refresh row is hidden when the participant has no refresh date, so
                    // a recycled row does not show another program's date.
                    if(program.getParticipant().getLastRefreshed() != null)
                    {
                        lastRefreshLayout.setVisibility(View.VISIBLE);
                        lastRefreshValue.setText(RetailUtils.formatDateDayMonthYear(program.getParticipant().getLastRefreshed()));
                    }

                    else
                    {
                        lastRefreshLayout.setVisibility(View.GONE);
                    }

                    // Both the colour and the text come from the adapter's status resolvers, keyed
                    // by the participant's verification status and by the program's own status.
                    statusInfoView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(getStatusColor(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program)));
                    statusInfoView.setText(getStatusText(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program));
                }

                titleView.setText(program.getTitle());
                startDateView.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
                endDateView.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

                // Without a target the view keeps its previous text. The amount is passed through
                // a double into BigDecimal before it is formatted as currency.
                if (program.getTarget() != null)
                {
                    targetValueView.setText(RetailUtils.formatCurrency(new BigDecimal(program.getTarget().getAmount().doubleValue())));
                }


                // The condition label appears only when a slab type exists. It is built from the
                // condition_txt and atleast_txt strings, the formatted condition amount and the
                // slab type, all inside parentheses. Otherwise the label is hidden, so a recycled
                // row never keeps another program's condition.
                if (program.getCondition() != null && program.getCondition().getSlabType() != null)
                {
                    conditionLabel.setVisibility(View.VISIBLE);
                    conditionLabel.setText("(" + getActivity(ProgramHistoryAdapter.this).getString(R.string.condition_txt) + " : " + getActivity(ProgramHistoryAdapter.this).getString(R.string.atleast_txt) + " "
                            + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount().doubleValue())) + " " + program.getCondition().getSlabType() + ")");

                }

                else
                {
                    conditionLabel.setVisibility(View.GONE);
                }


                // Hands the program's PDF to the hosting fragment to download; the adapter itself
                // performs no download.
                viewDetailsView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        if(fragment instanceof SEProgramsHistoryFragment )
                        {
                            ((SEProgramsHistoryFragment)fragment).downloadPdf(program.getPdf());
                        }

                    }
                });


                // Toggles the graph area. The first tap shows it, turns the arrow by 180 degrees
                // and has the fragment attach a graph for this program at this row's adapter
                // position. The next tap hides the area, resets the arrow and asks for the graph's
                // removal.
                graphDropdown.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        if(sellInGraph.getVisibility() == View.GONE)
                        {

                            sellInGraph.setVisibility(View.VISIBLE);
                            getDropdownIcon(NoTargetRowHolder.this).setRotation(180);


                            if(fragment instanceof SEProgramsHistoryFragment)
                            {
                                ((SEProgramsHistoryFragment)fragment).addProgramFragment(getGraphLayout(NoTargetRowHolder.this), program, getAdapterPosition());
                            }

                        }
                        else
                        {
                            sellInGraph.setVisibility(View.GONE);
                            getDropdownIcon(NoTargetRowHolder.this).setRotation(0);


                            // The removal request reaches the fragment while the container still
                            // holds its views; the container is emptied only afterwards.
                            if(fragment instanceof SEProgramsHistoryFragment)
                            {
                                ((SEProgramsHistoryFragment)fragment).removeProgramFragment(getGraphLayout(NoTargetRowHolder.this), program);
                            }

                            sellInGraph.removeAllViews();
                        }
                    }
                });
            }
        }



        /**
         * Static accessors that the click listener uses to reach this holder's graph container and
         * arrow icon.
         */
        public static LinearLayout getGraphLayout(final NoTargetRowHolder holder)
        {
            return holder.sellInGraph;
        }



        public static ImageView getDropdownIcon(final NoTargetRowHolder holder)
        {
            return holder.graphDropdown;
        }
    }



    /**
     * Row for a Pending program with a Quantity (SKU) target. It shows total sales and one line
     * for each product with its achieved quantity, and only the first two products stay visible
     * until the row's dropdown is expanded.
     */
    public class QuantityRowHolder extends RecyclerView.ViewHolder
    {
        public View rootView = null;

        public ImageView statusIcon;

        public TextView titleView, startDateView, endDateView, conditionLabel, viewDetailsView, totalSalesView, statusInfoView, lastRefreshValue;

        public LinearLayout productQuantityLayout, lastRefreshLayout;




        public QuantityRowHolder(View view)
        {
            super(view);
            rootView = view;

            statusIcon = view.findViewById(R.id.iv_status_icon);

            titleView = view.findViewById(R.id.tv_program_title);
            startDateView = view.findViewById(R.id.tv_start_date_info);
            endDateView = view.findViewById(R.id.tv_end_date_info);
            conditionLabel = view.findViewById(R.id.tv_condition_label);
            viewDetailsView = view.findViewById(R.id.tv_view_details);
            totalSalesView = view.findViewById(R.id.tv_total_sales_txt);
            productQuantityLayout = view.findViewById(R.id.ll_product_quantity);
            statusInfoView = view.findViewById(R.id.tv_status_info);
            lastRefreshLayout = view.findViewById(R.id.ll_last_refresh_date);
            lastRefreshValue = view.findViewById(R.id.tv_last_refresh_date_value);

            RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        }



        public static void bind(QuantityRowHolder holder, SEProgramData program)
        {

            holder.bindRow(program);
        }



        /**
         * Sets the visibility of product-layout children from the third one onward, so the first
         * two always stay visible. A child whose tag is null, or whose tag equals iv_drop_down
         * ignoring case, is left alone. For example, with five product rows children 2, 3 and 4
         * change.
         */
        public final void applyDetailsVisibility(int visibility)
        {
            int count = productQuantityLayout.getChildCount();

            for (int i =0; i <count;i ++)
            {
                if(i>=2)
                {
                    View view = productQuantityLayout.getChildAt(i);

                    // Tags are cast to String, so every child added to this layout needs either no
                    // tag or a String tag.
                    String tag = (String) view.getTag();

                    if(tag != null)
                    {
                        if(!tag.equalsIgnoreCase("iv_drop_down"))
                        {
                            view.setVisibility(visibility);
                        }
                    }
                }
            }
        }



        /**
         * Rebuilds the product list from the participant's quantity target. It clears the layout,
         * adds one inflated row for each product, adds the dropdown row when there are more than
         * two products, and leaves the list collapsed.
         */
        public final void addProductRows(final SEProgramData program)
        {

            SEProgramParticipant participant = program.getParticipant();

            if(participant != null)
            {

                SEProgamQuantitySkuTarget target = participant.getQuantitySkuTarget();

                if(target != null)
                {

                    List<SEProgramProduct> products = target.getProgramProducts();

                    if(products != null)
                    {

                        // Cleared first, because a recycled holder would otherwise keep the
                        // previous program's product rows and append the new ones after them.
                        productQuantityLayout.removeAllViews();

                        for(SEProgramProduct sku : products)
                        {

                            // Inflated with a null parent, so the layout parameters from the row's
                            // XML root are not applied, and addView gives the row the container's
                            // default parameters.
                            View view = LayoutInflater.from(getActivity(ProgramHistoryAdapter.this)).inflate(R.layout.layout_product_quantity_row, null, false);

                            TextView quantityView = view.findViewById(R.id.tv_quantity);
                            quantityView.setText(sku.getAcheived()+"");

                            TextView skuView = view.findViewById(R.id.tv_product_name);
                            skuView.setText(sku.getProduct().getCommercialReference());

                            // The product_ prefix plus id gives every product row a non-null
                            // String tag, and applyDetailsVisibility relies on that tag to toggle
                            // the row.
                            view.setTag("product_"+sku.get_id());


                            productQuantityLayout.addView(view);




                        }

                        View view = LayoutInflater.from(getActivity(ProgramHistoryAdapter.this)).inflate(R.layout.layout_dropdown_row, null, false);

                        final ImageView dropDownIcon = view.findViewById(R.id.iv_drop_down);

                        // With two or fewer products nothing is ever hidden, so the dropdown row
                        // is not added. The tag is set on the icon, not on the row that is added.
                        if(products.size() > 2)
                        {
                            dropDownIcon.setTag("iv_drop_down");
                            productQuantityLayout.addView(view);

                        }



                        // Each bind starts collapsed, whatever state the recycled holder was in:
                        // the arrow is reset to 0 degrees and rows beyond the second are hidden.
                        dropDownIcon.setRotation(0);
                        applyDetailsVisibility(View.GONE);



                        dropDownIcon.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {


                                // The icon's rotation doubles as the expanded flag. At 0 the list
                                // is collapsed, so a tap expands it and turns the icon to 180; a
                                // tap at 180 collapses it and resets the icon to 0.
                                if(dropDownIcon.getRotation() == 0)
                                {
                                    dropDownIcon.setRotation(180);
                                    setDetailsVisibility(QuantityRowHolder.this, View.VISIBLE);
                                }


                                else
                                {
                                    dropDownIcon.setRotation(0);
                                    setDetailsVisibility(QuantityRowHolder.this, View.GONE);
                                }

                                // Scrolls the list to this row after it grows or shrinks, so the
                                // changed product list is brought into view.
                                getRecyclerView(ProgramHistoryAdapter.this).smoothScrollToPosition(QuantityRowHolder.this.getAdapterPosition());
                            }
                        });

                    }
                }
            }
        }



        /**
         * Static wrapper that the click listener uses to reach applyDetailsVisibility.
         */
        public static void setDetailsVisibility(QuantityRowHolder holder, int visibility)
        {

            holder.applyDetailsVisibility(visibility);
        }



        /**
         * Fills the quantity row. Everything runs inside a try block, so an exception part way
         * through, such as a null total sell-through, is only printed. The row then keeps whatever
         * was set before that point.
         */
        public final void bindRow(final SEProgramData program)
        {

            try
            {
                if(program != null)
                {
                    rootView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(getActivity(ProgramHistoryAdapter.this), SEProgramsHistoryDetailsActivity.class);
                            intent.putExtra("BUNDLE_PROGRAM_DATA", program);

                            getActivity(ProgramHistoryAdapter.this).startActivity(intent);

                        }
                    });


                    statusIcon.setImageResource(getStatusIcon(ProgramHistoryAdapter.this, program.getStatus()));



                    if(program.getParticipant() != null)
                    {
                        statusInfoView.setText(getStatusText(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program));
                        statusInfoView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(getStatusColor(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program)));
                    }

                    if(program.getParticipant() != null)
                    {

                        if(program.getParticipant().getLastRefreshed() != null)
                        {
                            lastRefreshLayout.setVisibility(View.VISIBLE);
                            lastRefreshValue.setText(RetailUtils.formatDateDayMonthYear(program.getParticipant().getLastRefreshed()));
                        }

                        else
                        {
                            lastRefreshLayout.setVisibility(View.GONE);
                        }
                    }

                    titleView.setText(program.getTitle());
                    startDateView.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
                    endDateView.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

                    // longValue drops any fraction of total sell-through before the value is
                    // formatted as currency.
                    if(program.getParticipant() != null)
                    {
                        totalSalesView.setText(RetailUtils.formatCurrency(new BigDecimal(program.getParticipant().getTotalSellThrough().longValue())));
                    }


                    if (program.getCondition() != null && program.getCondition().getSlabType() != null)
                    {
                        conditionLabel.setVisibility(View.VISIBLE);
                        conditionLabel.setText("(" + getActivity(ProgramHistoryAdapter.this).getString(R.string.condition_txt) + " : " + getActivity(ProgramHistoryAdapter.this).getString(R.string.atleast_txt) + " "
                                + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount().doubleValue())) + " " + program.getCondition().getSlabType() + ")");

                    }

                    else
                    {
                        conditionLabel.setVisibility(View.GONE);
                    }


                    viewDetailsView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                            if(fragment instanceof SEProgramsHistoryFragment )
                            {
                                ((SEProgramsHistoryFragment)fragment).downloadPdf(program.getPdf());
                            }

                        }
                    });

                    // Product rows are rebuilt only when the participant has a quantity target;
                    // otherwise the layout keeps the rows of whatever program this holder showed
                    // before.
                    SEProgramParticipant participant = program.getParticipant();

                    if(participant != null)
                    {
                        SEProgamQuantitySkuTarget skuTarget = participant.getQuantitySkuTarget();

                        if(skuTarget !=null)
                        {

                            addProductRows(program);


                        }
                    }
                }
            }

            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }



    /**
     * Row for a Pending Amount program of type Regular. It shows the target, the achieved amount
     * with its percent, the remaining amount, a progress bar drawn from milestones and target
     * levels, and a collapsible graph.
     */
    public class RegularRowHolder extends RecyclerView.ViewHolder
    {
        public View rootView = null;

        public ImageView statusIcon, graphDropdown;

        public TextView titleView, startDateView, endDateView, conditionLabel;
        public TextView viewDetailsView, targetValueView, achievedValueView, milestoneValueView, remainingValue, statusInfoView, lastRefreshValue;

        public SEProgramProgressBar progressBar;

        public LinearLayout sellInGraph;
        public LinearLayout remainingLayout, lastRefreshLayout;




        public RegularRowHolder(View view)
        {
            super(view);
            rootView = view;

            statusIcon = view.findViewById(R.id.iv_status_icon);

            titleView = view.findViewById(R.id.tv_program_title);
            startDateView = view.findViewById(R.id.tv_start_date_info);
            endDateView = view.findViewById(R.id.tv_end_date_info);
            conditionLabel = view.findViewById(R.id.tv_condition_label);
            viewDetailsView = view.findViewById(R.id.tv_view_details);
            targetValueView = view.findViewById(R.id.tv_target_value_txt);
            achievedValueView = view.findViewById(R.id.tv_achieved_value_txt);
            milestoneValueView = view.findViewById(R.id.tv_acheived_milestone_txt);
            sellInGraph = view.findViewById(R.id.ll_sellin_graph);
            progressBar = view.findViewById(R.id.progressBar);
            graphDropdown = view.findViewById(R.id.iv_graph_dropdown);
            remainingValue = view.findViewById(R.id.tv_remaining_value_txt);
            remainingLayout = view.findViewById(R.id.ll_remaining_layout);
            statusInfoView = view.findViewById(R.id.tv_status_info);
            lastRefreshLayout = view.findViewById(R.id.ll_last_refresh_date);
            lastRefreshValue = view.findViewById(R.id.tv_last_refresh_date_value);



            RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        }



        public static void bind(RegularRowHolder holder, SEProgramData program)
        {

            holder.bindRow(program);
        }



        /**
         * Configures the over-target part of the bar. The max part starts in colorPrimary and
         * changes only when progress is above 100, where it turns orange. Reaching the maximum
         * target then fills it to 100 and returns it to colorPrimary. Otherwise it shows the
         * over-achievement percent when the intermediate target is reached, or else the excess
         * over 100. The main bar is then set full, with the real percentage as its text.
         */
        public final void applyMaxProgress(final SEProgramData program)
        {

            progressBar.setMaxEnabled(true);

            progressBar.setMaxProgressColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorPrimary));

            // At or below 100, only the enabled flag and the primary colour are changed.
            if(program.getProgress() > 100)
            {
                progressBar.setMaxProgressColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorTextOrange));

                if(RetailUtils.hasReachedMaximumTarget(program))
                {
                    progressBar.setMaxProgress(100);
                    progressBar.setMaxAchieved(true);

                    progressBar.setMaxProgressColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorPrimary));
                }

                else if(RetailUtils.hasReachedIntermediateTarget(program))
                {
                    progressBar.setMaxProgress(RetailUtils.getOverAchievementPercent(program));
                    progressBar.setIntermediateAchieved(true);

                }

                else if(program.getProgress().intValue() >= 100)
                {
                    // For example, progress 130 with neither target reached gives a max progress
                    // of 30, a full main bar and the text 130.
                    progressBar.setMaxProgress(program.getProgress().intValue() - 100);
                }


                else{}

                progressBar.setProgress(100);
                progressBar.setActualProgressText(String.valueOf(program.getProgress().intValue()));

            }
        }



        /**
         * Draws the bar from milestones when the participant has any, and otherwise draws the
         * program's progress. The participant and its milestone list must be non-null, because the
         * count is read before any check.
         */
        public final void applyMilestoneProgress(final SEProgramData program)
        {

            int milestoneCount = program.getParticipant().getMilestones().size();


            if(milestoneCount > 0)
            {
                setupMilestones(program, milestoneCount);

                if(program.getParticipant() != null)
                {
                    // The achieved count goes through Double, so the division is done in floating
                    // point; 3 of 4 milestones gives 75.0 rather than the 0 that integer division
                    // would give.
                    float percent = (float) (Double.valueOf(program.getParticipant().getAcheivedMilestones().longValue()) / milestoneCount) * 100;

                    // A zero milestone percent falls back to the program's own progress, so the
                    // bar still moves before the first milestone is reached.
                    if(percent == 0)
                    {
                        percent = program.getProgress().intValue();
                    }

                    // Passes the achieved milestone count to the bar as the last covered
                    // milestone.
                    progressBar.setlastCoveredMileStone(program.getParticipant().getAcheivedMilestones().intValue());

                    // The float is truncated to an int, so 2 of 3 milestones (66.67) draws as 66.
                    progressBar.setProgress((int) percent);
                }

                else
                {
                    progressBar.setProgress(program.getProgress().intValue());
                }

                progressBar.setActualProgressText(String.valueOf(program.getProgress().intValue()));
            }

            else
            {
                progressBar.setProgress(program.getProgress().intValue());
            }

        }



        /**
         * Prepares the bar for milestoneCount markers. It applies size, marker count, line
         * thickness, a marker style parsed from the reward scheme, colours and the milestone
         * caption, then sets the program's progress.
         */
        @SuppressLint("StringFormatMatches")
        public final void setupMilestones(final SEProgramData program, final int milestoneCount)
        {
            // More than five milestones widens the bar to 250 for each milestone; for example, 8
            // milestones gives 2000. barWidth is static and is assigned nowhere else in this
            // adapter, so once widened it stays wide for every later bar until it is changed
            // again.
            if(milestoneCount > 5)
                barWidth = milestoneCount * 250;

            progressBar.setLayoutParams(new LinearLayout.LayoutParams(barWidth, barHeight));
            progressBar.setMileStoneCount(milestoneCount);
            progressBar.setMileStoneLineThickness(20f);
            progressBar.setMileStoneType(RetailUtils.parseProgressBarType(program.getRewardScheme()));
            progressBar.setGoalReachedColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorPrimary));


            // The caption fills acheived_milestones_txt with the status text that RetailUtils
            // builds for the program.
            milestoneValueView.setText(getActivity(ProgramHistoryAdapter.this).getString(R.string.acheived_milestones_txt, RetailUtils.getProgramStatusText(program)));


            progressBar.setProgressTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.black));
            progressBar.setProgress(program.getProgress().intValue());
        }



        /**
         * Chooses how the Regular row's bar is drawn from three inputs: whether the participant
         * has milestones, and whether the maximum and intermediate target amounts are zero or
         * positive. Milestone rows get the milestone progress first and then, when targets exist,
         * an over-target section. Rows without milestones get applyMaxProgress and a target
         * marker. With no participant or no milestone list it returns early and leaves the bar as
         * it was. getMaximumTarget and getIntermediateTarget must be non-null.
         */
        public final void bindProgressBar(final SEProgramData program)
        {

            progressBar.setGoalReachedColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorTextOrange));


            if(program.getParticipant() == null || program.getParticipant().getMilestones() == null)
            {
                return;
            }

            // Milestones with both target amounts zero: only the milestone progress is drawn.
            if (program.getParticipant().getMilestones().size() > 0 && program.getMaximumTarget().getAmount() == 0 && program.getIntermediateTarget().getAmount() == 0)
            {
                applyMilestoneProgress(program);
            }

            else if (program.getParticipant().getMilestones().size() > 0 && (program.getMaximumTarget().getAmount() >= 0 || program.getIntermediateTarget().getAmount() >= 0))
            {
                // Reached for milestones with any non-negative target amount; with non-negative
                // amounts, the branch above leaves only cases where at least one target is
                // positive. The milestone progress is drawn first, and the target sections below
                // then adjust the max part of the bar.
                applyMilestoneProgress(program);

                // A program with zero progress has both parts of the bar cleared, even if
                // applyMilestoneProgress had just drawn a milestone percent.
                if(program.getProgress().intValue() == 0)
                {
                    progressBar.setProgress(0);
                    progressBar.setMaxProgress(0);
                }


                // Both targets positive: an orange max section with one marker. Reaching the
                // maximum fills it to 100 in colorPrimary, reaching only the intermediate shows
                // the target percentage, and otherwise any progress above 100 shows as the excess.
                if (program.getMaximumTarget().getAmount() > 0 && program.getIntermediateTarget().getAmount() > 0)
                {


                    progressBar.setMaxEnabled(true);

                    progressBar.setMaxProgressColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorTextOrange));

                    progressBar.setMaxMileStoneCount(1);

                    if(RetailUtils.hasReachedMaximumTarget(program))
                    {
                        progressBar.setMaxAchieved(true);
                        progressBar.setMaxProgress(100);

                        progressBar.setMaxProgressColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorPrimary));
                    }

                    else if(RetailUtils.hasReachedIntermediateTarget(program))
                    {
                        progressBar.setIntermediateAchieved(true);
                        progressBar.setMaxProgress(RetailUtils.getTargetPercentage(program));
                    }

                    else if(program.getProgress().intValue() >= 100)
                    {
                        progressBar.setMaxProgress(program.getProgress().intValue() - 100);
                    }

                    else{}

                }

                // Only a maximum target: handled like the case above but with no intermediate
                // check, and the excess drawn is capped.
                if (program.getMaximumTarget().getAmount() > 0 && program.getIntermediateTarget().getAmount() == 0)
                {


                    progressBar.setMaxEnabled(true);

                    progressBar.setMaxProgressColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorTextOrange));

                    if(RetailUtils.hasReachedMaximumTarget(program))
                    {
                        progressBar.setMaxAchieved(true);
                        progressBar.setMaxProgress(100);

                        progressBar.setMaxProgressColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorPrimary));
                    }


                    else if (program.getProgress().intValue() >= 100)
                    {

                        int progress = program.getProgress().intValue() - 100;

                        // An excess of 100 or more is drawn as 85. For example, progress 250 gives
                        // 150 and is drawn as 85, while progress 160 draws 60.
                        if(progress >= 100)
                            progress = 85;

                        progressBar.setMaxProgress(progress);
                    }

                    else {}

                }


                // Only an intermediate target: the max section is enabled but its bitmap and line
                // are not drawn. It shows the target percentage once the intermediate target is
                // reached, or else the excess over 100.
                if (program.getMaximumTarget().getAmount() == 0 && program.getIntermediateTarget().getAmount() > 0 )
                {

                   progressBar.setMaxEnabled(true);
                   progressBar.setDrawMaxBitmapAndLine(false);

                   progressBar.setMaxProgressColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorTextOrange));

                    if (RetailUtils.hasReachedIntermediateTarget(program))
                    {

                        progressBar.setIntermediateAchieved(true);
                        progressBar.setMaxProgress(RetailUtils.getTargetPercentage(program));
                    }


                    else if (program.getProgress().intValue() >= 100)
                    {
                        progressBar.setMaxProgress(program.getProgress().intValue() -100);
                    }
                }

                }

            else if (program.getParticipant().getMilestones().size() == 0) {

                // No milestones: applyMaxProgress sets up a max section with one marker whenever
                // the intermediate target is positive. With only a maximum target, or no positive
                // target, no max section is configured.
                if (program.getMaximumTarget().getAmount() > 0 && program.getIntermediateTarget().getAmount() > 0) {

                    applyMaxProgress(program);

                    // The check below repeats the branch condition, so the marker count here
                    // always ends up 1.
                    int mileStones = 0;

                    if(program.getIntermediateTarget().getAmount() > 0)
                    {
                        mileStones = 1;
                    }

                    progressBar.setMaxMileStoneCount(mileStones);
                }


                else if (program.getMaximumTarget().getAmount() == 0 && program.getIntermediateTarget().getAmount() > 0)
                {

                    applyMaxProgress(program);

                    progressBar.setMaxMileStoneCount(1);
                    progressBar.setDrawMaxBitmapAndLine(false);
                }

                // Runs for every milestone-free row, whichever target branch ran. The final
                // setProgress replaces the 100 that applyMaxProgress set with the program's own
                // progress.
                progressBar.setLayoutParams(new LinearLayout.LayoutParams(barWidth, barHeight));
                progressBar.setProgress(program.getProgress().intValue());

            }
        }



        /**
         * Fills the Regular row and draws its progress bar last. Listeners are replaced on every
         * bind so they act on the program this row shows now.
         */
        public final void bindRow(final SEProgramData program)
        {

            if(program != null)
            {
                rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(getActivity(ProgramHistoryAdapter.this), SEProgramsHistoryDetailsActivity.class);
                        intent.putExtra("BUNDLE_PROGRAM_DATA", program);

                        getActivity(ProgramHistoryAdapter.this).startActivity(intent);
                    }
                });


                statusIcon.setImageResource(getStatusIcon(ProgramHistoryAdapter.this, program.getStatus()));

                if(program.getParticipant() != null)
                {
                    statusInfoView.setText(getStatusText(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program));
                    statusInfoView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(getStatusColor(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program)));
                }

                if(program.getParticipant() != null)
                {

                    if(program.getParticipant().getLastRefreshed() != null)
                    {
                        lastRefreshLayout.setVisibility(View.VISIBLE);
                        lastRefreshValue.setText(RetailUtils.formatDateDayMonthYear(program.getParticipant().getLastRefreshed()));
                    }

                    else
                    {
                        lastRefreshLayout.setVisibility(View.GONE);
                    }
                }



                titleView.setText(program.getTitle());
                startDateView.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
                endDateView.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

                if (program.getTarget() != null)
                {
                    targetValueView.setText(RetailUtils.formatCurrency(new BigDecimal(program.getTarget().getAmount().doubleValue())));
                }


                if (program.getCondition() != null && program.getCondition().getSlabType() != null)
                {
                    conditionLabel.setVisibility(View.VISIBLE);
                    conditionLabel.setText("(" + getActivity(ProgramHistoryAdapter.this).getString(R.string.condition_txt) + " : " + getActivity(ProgramHistoryAdapter.this).getString(R.string.atleast_txt) + " "
                            + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount().doubleValue())) + " " + program.getCondition().getSlabType() + ")");

                }

                else
                {
                    conditionLabel.setVisibility(View.GONE);
                }



                viewDetailsView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        if(fragment instanceof SEProgramsHistoryFragment)
                        {
                            ((SEProgramsHistoryFragment)fragment).downloadPdf(program.getPdf());
                        }


                    }
                });


                graphDropdown.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // The expanded state is read from the graph container's visibility rather
                        // than stored, so it follows whatever state the recycled row's container
                        // is in.
                        if(getSellInGraph(RegularRowHolder.this).getVisibility() == View.GONE)
                        {

                            getSellInGraph(RegularRowHolder.this).setVisibility(View.VISIBLE);
                            getGraphDropdown(RegularRowHolder.this).setRotation(180);


                            if(fragment instanceof SEProgramsHistoryFragment)
                            {
                                ((SEProgramsHistoryFragment)fragment).addProgramFragment(getSellInGraph(RegularRowHolder.this), program, getAdapterPosition());
                            }

                        }
                        else
                        {
                            getSellInGraph(RegularRowHolder.this).setVisibility(View.GONE);
                            getGraphDropdown(RegularRowHolder.this).setRotation(0);


                            if(fragment instanceof SEProgramsHistoryFragment)
                            {
                                ((SEProgramsHistoryFragment)fragment).removeProgramFragment(getSellInGraph(RegularRowHolder.this), program);
                            }

                            getSellInGraph(RegularRowHolder.this).removeAllViews();
                        }
                    }
                });

                // Shows total sell-through as currency followed by the truncated progress percent,
                // for example 32000 (64%) in the app's currency format.
                if(program.getParticipant() != null)
                {
                    achievedValueView.setText(RetailUtils.formatCurrency(new BigDecimal(program.getParticipant().getTotalSellThrough().longValue())) + " (" +(program.getProgress()).intValue() + "%)");

                    // Remaining is the target amount minus total sell-through, both as whole
                    // numbers; a target of 50000 with 32000 sold gives 18000. The target is read
                    // here without a null check, so a program with a participant needs a target.
                    long remaining = program.getTarget().getAmount().longValue() - program.getParticipant().getTotalSellThrough();

                    if(remaining >= 0)
                    {
                        remainingLayout.setVisibility(View.VISIBLE);
                        remainingValue.setText(RetailUtils.formatCurrency(new BigDecimal(remaining)) );
                    }

                    else
                    {

                        // Overachievement makes remaining negative. The layout is then made
                        // INVISIBLE, which keeps its space, rather than GONE.
                        remainingLayout.setVisibility(View.INVISIBLE);
                    }



                }




                // Drawn after the text fields; bindProgressBar leaves the bar untouched when the
                // participant or its milestones are missing.
                bindProgressBar(program);

            }
        }



        public static LinearLayout getSellInGraph(final RegularRowHolder holder)
        {
            return holder.sellInGraph;
        }



        public static ImageView getGraphDropdown(final RegularRowHolder holder)
        {
            return holder.graphDropdown;
        }
    }



    /**
     * Row for a Pending Amount program of type Repeated Target Cycle. It shows total sales, the
     * number of whole targets covered by total sell-through, and a bar with only the raw progress.
     */
    public class RepeatedRowHolder extends RecyclerView.ViewHolder
    {
        public View rootView = null;
        public ImageView statusIcon, graphDropdown;

        public TextView titleView, startDateView, endDateView, conditionLabel, viewDetailsView, targetValueView, achievedValueView, milestoneValueView;
        public TextView remainingValue, totalSalesView, statusInfoView, lastRefreshValue;

        public LinearLayout sellInGraph, remainingLayout, lastRefreshLayout;

        public SEProgramProgressBar progressBar;

        public RepeatedRowHolder(View view)
        {
            super(view);
            rootView = view;

            statusIcon = view.findViewById(R.id.iv_status_icon);
            graphDropdown = view.findViewById(R.id.iv_graph_dropdown);

            // The graph dropdown is made visible here, whatever visibility the layout declares.
            graphDropdown.setVisibility(View.VISIBLE);
            sellInGraph = view.findViewById(R.id.ll_sellin_graph);

            titleView = view.findViewById(R.id.tv_program_title);
            startDateView = view.findViewById(R.id.tv_start_date_info);
            endDateView = view.findViewById(R.id.tv_end_date_info);
            conditionLabel = view.findViewById(R.id.tv_condition_label);
            viewDetailsView = view.findViewById(R.id.tv_view_details);
            targetValueView = view.findViewById(R.id.tv_target_value_txt);
            achievedValueView = view.findViewById(R.id.tv_achieved_value_txt);
            milestoneValueView = view.findViewById(R.id.tv_acheived_milestone_txt);
            remainingLayout = view.findViewById(R.id.ll_remaining_layout);
            remainingValue = view.findViewById(R.id.tv_remaining_value_txt);
            totalSalesView = view.findViewById(R.id.tv_total_sales_txt);
            statusInfoView = view.findViewById(R.id.tv_status_info);
            progressBar = view.findViewById(R.id.progressBar);
            lastRefreshLayout = view.findViewById(R.id.ll_last_refresh_date);
            lastRefreshValue = view.findViewById(R.id.tv_last_refresh_date_value);

            RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");
        }



        public static void bind(RepeatedRowHolder holder, SEProgramData program)
        {

            holder.bindRow(program);
        }



        /**
         * Unlike the Regular row, there are no milestone or target sections here: the bar gets the
         * shared static size and the program's progress as an int.
         */
        public final void bindProgressBar(final SEProgramData program)
        {

            progressBar.setGoalReachedColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorTextOrange));
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(barWidth, barHeight));
            progressBar.setProgress(program.getProgress().intValue());
        }



        /**
         * Static accessor that the click listener uses to rotate this holder's dropdown icon.
         */
        public static ImageView getGraphIcon(RepeatedRowHolder holder)
        {
            return holder.graphDropdown;
        }



        public final void bindRow(final SEProgramData program)
        {

            if(program != null)
            {
                rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(getActivity(ProgramHistoryAdapter.this), SEProgramsHistoryDetailsActivity.class);
                        intent.putExtra("BUNDLE_PROGRAM_DATA", program);

                        getActivity(ProgramHistoryAdapter.this).startActivity(intent);
                    }
                });





                // Same toggle as the other graph rows: a GONE container is shown and filled by the
                // fragment at this adapter position; otherwise the fragment is asked to remove the
                // graph and the container is emptied.
                graphDropdown.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        if(sellInGraph.getVisibility() == View.GONE)
                        {

                            sellInGraph.setVisibility(View.VISIBLE);
                            getGraphIcon(RepeatedRowHolder.this).setRotation(180);


                            if(fragment instanceof SEProgramsHistoryFragment)
                            {
                                ((SEProgramsHistoryFragment)fragment).addProgramFragment(sellInGraph, program, getAdapterPosition());
                            }

                        }
                        else
                        {
                            sellInGraph.setVisibility(View.GONE);
                            getGraphIcon(RepeatedRowHolder.this).setRotation(0);


                            if(fragment instanceof SEProgramsHistoryFragment)
                            {
                                ((SEProgramsHistoryFragment)fragment).removeProgramFragment(sellInGraph, program);
                            }

                            sellInGraph.removeAllViews();
                        }
                    }
                });


                statusIcon.setImageResource(getStatusIcon(ProgramHistoryAdapter.this, program.getStatus()));


                if(program.getParticipant() != null)
                {
                    statusInfoView.setText(getStatusText(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program));
                    statusInfoView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(getStatusColor(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program)));
                }

                if(program.getParticipant() != null)
                {

                    if(program.getParticipant().getLastRefreshed() != null)
                    {
                        lastRefreshLayout.setVisibility(View.VISIBLE);
                        lastRefreshValue.setText(RetailUtils.formatDateDayMonthYear(program.getParticipant().getLastRefreshed()));
                    }

                    else
                    {
                        lastRefreshLayout.setVisibility(View.GONE);
                    }
                }

                titleView.setText(program.getTitle());
                startDateView.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
                endDateView.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

                if (program.getTarget() != null)
                {
                    targetValueView.setText(RetailUtils.formatCurrency(new BigDecimal(program.getTarget().getAmount().doubleValue())));
                }


                if (program.getCondition() != null && program.getCondition().getSlabType() != null)
                {
                    conditionLabel.setVisibility(View.VISIBLE);
                    conditionLabel.setText("(" + getActivity(ProgramHistoryAdapter.this).getString(R.string.condition_txt) + " : " + getActivity(ProgramHistoryAdapter.this).getString(R.string.atleast_txt) + " "
                            + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount().doubleValue())) + " " + program.getCondition().getSlabType() + ")");
                }

                else
                {
                    conditionLabel.setVisibility(View.GONE);
                }

                viewDetailsView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(fragment instanceof SEProgramsHistoryFragment)
                        {
                            ((SEProgramsHistoryFragment)fragment).downloadPdf(program.getPdf());
                        }


                    }
                });



                // This row needs a non-null participant and a non-null target, because both are
                // dereferenced here and in the lines that follow without a check.
                achievedValueView.setText(RetailUtils.formatCurrency(new BigDecimal(program.getParticipant().getTotalSellThrough().longValue())) + " ("+ program.getProgress().intValue() + "%)");


                long remaining = program.getTarget().getAmount().longValue() - program.getParticipant().getTotalSellThrough();


                if(program.getParticipant() != null)
                {

                    if(remaining >= 0)
                    {
                        remainingLayout.setVisibility(View.VISIBLE);
                        remainingValue.setText(RetailUtils.formatCurrency(new BigDecimal(remaining)));
                    }

                    else
                    {
                        remainingLayout.setVisibility(View.INVISIBLE);
                    }

                }


                totalSalesView.setText(RetailUtils.formatCurrency(new BigDecimal(program.getParticipant().getTotalSellThrough().longValue())));
                // Integer division of total sell-through by the target gives the number of whole
                // targets reached; 125000 sold against a target of 50000 shows 2. A target whose
                // int value is 0 throws ArithmeticException.
                milestoneValueView.setText(String.valueOf(program .getParticipant().getTotalSellThrough().intValue()/ program.getTarget().getAmount().intValue()));

                bindProgressBar(program);
            }
        }
    }



    /**
     * Maps a status string to an icon: Inactive and Rejected share the rejected icon, Verified
     * gets the verified one, and Pending or any unmatched value gets the pending icon. A null
     * status throws NullPointerException from the switch.
     */
    public final int resolveStatusIcon(final String status)
    {
        int icon = R.drawable.ic_pending;

        switch(status)
        {
            case "Inactive":
            case "Rejected":

                icon = R.drawable.ic_rejected;
                break;

            case "Pending":

                icon = R.drawable.ic_pending;
                break;

            case "Verified":

                icon = R.drawable.ic_verified;
                break;

        }

        return icon;

    }



    /**
     * Maps a status to a colour resource id: Inactive and Rejected are red, Verified is
     * colorPrimary, and anything else is orange. Pending turns red when the program's own status
     * is Inactive, ignoring case, which requires data.getStatus() to be non-null.
     */
    public final int resolveStatusColor(final String status, final SEProgramData data)
    {

        int icon = R.color.colorTextOrange;

        switch(status)
        {
            case "Inactive":
            case "Rejected":

                icon = R.color.colorTextRed;
                break;

            case "Pending":

                if(!data.getStatus().equalsIgnoreCase("Inactive"))
                    icon = R.color.colorTextOrange;

                else
                    icon = R.color.colorTextRed;

                break;

            case "Verified":

                icon = R.color.colorPrimary;
                break;

        }

        return icon;
    }



    /**
     * Turns a status into display text. The four known values map to string resources, and Pending
     * is shown as deactivated when the program is Inactive. Any other value is returned as given,
     * and a null status throws from the switch.
     */
    public final String resolveStatusText(final String status, final SEProgramData data)
    {

        String statusText = status;

        switch (status)
        {
            case "Pending":

                if(!data.getStatus().equalsIgnoreCase("Inactive"))
                statusText  = activity.getString(R.string.pending_str);

                else
                    statusText = activity.getString(R.string.deactivated_str);

                break;

            case "Verified":

                statusText = activity.getString(R.string.verified_str);
                break;

            case "Rejected":

                statusText = activity.getString(R.string.rejected_str);
                break;

            case "Inactive":

                statusText = activity.getString(R.string.deactivated_str);
                break;
        }

        return statusText;
    }



    /**
     * Row for finished programs and for any program that matches no other row type. It shows
     * dates, the status, the verification comment and an achievement line listing the rewards.
     */
    public class ProgramRowHolder extends RecyclerView.ViewHolder
    {
        public View rootView = null;
        public TextView titleView, startDateView, endDateView, statusView, verificationNoteView, achievementView;
        public ImageView tickIcon;

        public ProgramRowHolder(View view)
        {
            super(view);
            rootView = view;

            titleView = view.findViewById(R.id.tv_program_title);
            startDateView = view.findViewById(R.id.tv_start_date_value);
            endDateView = view.findViewById(R.id.tv_end_date_value);
            statusView = view.findViewById(R.id.tv_status_value);
            verificationNoteView = view.findViewById(R.id.tv_verification_note_value);
            achievementView = view.findViewById(R.id.tv_achivement_value);
            tickIcon = view.findViewById(R.id.iv_tick);

            RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");
        }



        public static void bind(ProgramRowHolder holder, SEProgramData program)
        {

            holder.bindRow(program);
        }


        /**
         * Fills the completed row. Nothing tied to status is set when the participant is null.
         * Otherwise the participant's verification status must be non-null, since equalsIgnoreCase
         * is called on it.
         */
        public final void bindRow(final SEProgramData program)
        {
            if(program != null)
            {
                rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(getActivity(ProgramHistoryAdapter.this), SEProgramsHistoryDetailsActivity.class);
                        intent.putExtra("BUNDLE_PROGRAM_DATA", program);

                        getActivity(ProgramHistoryAdapter.this).startActivity(intent);;

                    }
                });

                titleView.setText(program.getTitle());
                startDateView.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
                endDateView.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));


                if(program.getParticipant() != null)
                {

                    // An Inactive program shows its own status, and any other program status shows
                    // the participant's verification status. An empty or null program status
                    // leaves the status view unchanged.
                    final String status = program.getStatus();

                    if(!TextUtils.isEmpty(status))
                    {
                        if(status.equalsIgnoreCase("Inactive"))
                        {
                            statusView.setText(getStatusText(ProgramHistoryAdapter.this, status, program));
                            statusView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(getStatusColor(ProgramHistoryAdapter.this, status, program)));
                        }

                        else
                        {
                            statusView.setText(getStatusText(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program));
                            statusView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(getStatusColor(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus(), program)));
                        }
                    }



                    // The tick icon always follows the verification status, even when the text
                    // shows Inactive.
                    tickIcon.setImageResource(getStatusIcon(ProgramHistoryAdapter.this, program.getParticipant().getVerificationStatus()));
                    verificationNoteView.setText(program.getParticipant().getVerifiedComment());

                    // Compared ignoring case, unlike the exact switch in getItemViewType. Rejected
                    // shows the no-rewards text in red, Verified lists the rewards, and any other
                    // status leaves the achievement view as it was.
                    if(program.getParticipant().getVerificationStatus().equalsIgnoreCase("Rejected"))
                    {
                        achievementView.setText(getActivity(ProgramHistoryAdapter.this).getResources().getString(R.string.no_rewards_str));
                        achievementView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorTextRed));
                    }

                    else if (program.getParticipant().getVerificationStatus().equalsIgnoreCase("Verified"))
                    {

                        // Once a gift exists, gift.getGifts() must be non-null, because its size
                        // is read directly.
                        FinalGift gift = program.getParticipant().getFinalGift();

                        // With no final gift, the row shows the no-rewards text and binding stops
                        // early.
                        if(gift == null)
                        {
                            achievementView.setText(getActivity(ProgramHistoryAdapter.this).getResources().getString(R.string.no_rewards_str));
                            achievementView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.red));
                            return;
                        }

                        List<String> giftList = gift.getGifts();

                        // Builds the reward text from the gift names joined by commas and the gift
                        // value as whole points. Gifts Drill and Bag with a value of 250 give
                        // Drill, Bag& 250 followed by the points string. A value of 250 with no
                        // gifts gives a leading space, then 250 and the points string.
                        if(giftList.size() > 0 || gift.getGiftValue() > 0 )
                        {
                            StringBuilder giftText = new StringBuilder();

                            if (giftList.size() > 0)
                            {

                                String concatenatedText = TextUtils.join(", ", giftList);
                                giftText.append(concatenatedText);
                            }

                            if (gift.getGiftValue() > 0)
                            {

                                String concatenatedText = " " + (gift.getGiftValue()).intValue() + " " + getActivity(ProgramHistoryAdapter.this).getString(R.string.program_points_txt);

                                if (giftText.length() > 0)
                                {
                                    // The ampersand links the points to the names only when names
                                    // were appended first.
                                    concatenatedText = "&" + concatenatedText;
                                }

                                giftText.append(concatenatedText);
                            }

                            achievementView.setText(giftText);
                            achievementView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.colorPrimary));
                        }

                        else
                            {
                                // Neither any gift names nor a positive value: the no-rewards text
                                // is shown in red.
                                achievementView.setText(getActivity(ProgramHistoryAdapter.this).getResources().getString(R.string.no_rewards_str));
                                achievementView.setTextColor(getActivity(ProgramHistoryAdapter.this).getResources().getColor(R.color.red));

                            }


                    }

                    else {}
                }
            }
    }
}



    /**
     * Holder for the contract layout used by the default view type. It looks up its views into
     * local variables and keeps none of them, and onBindViewHolder never binds it.
     */
    public class NewContractHolder extends RecyclerView.ViewHolder
    {

        public View rootView = null;


        public NewContractHolder(View view)
        {
            super(view);

            rootView = view;

            TextView titleView = view.findViewById(R.id.tv_program_title);
            TextView statusView = view.findViewById(R.id.tv_start_date_info);
            TextView plansValueView = view.findViewById(R.id.tv_end_date_info);
            TextView periodLabel = view.findViewById(R.id.tv_condition_label);
            TextView downloadQuote = view.findViewById(R.id.tv_view_details);
            TextView viewMore = view.findViewById(R.id.tv_view_more);

            RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");
        }
    }



    /**
     * Holder for the loading row shown for null list entries. It keeps no state and is never
     * bound.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder
    {

        public LoadingHolder(View itemView)
        {
            super(itemView);

            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_progress_item);
        }
    }



    /**
     * Static accessors and setters that expose the adapter's state to its holders and to other
     * callers.
     */
    public static Activity getActivity(final ProgramHistoryAdapter adapter)
    {
        return adapter.activity;
    }



    public static Fragment getFragment(final ProgramHistoryAdapter adapter)
    {
        return adapter.fragment;
    }



    /**
     * Static wrappers around the three status resolvers, used throughout the holders' bind code.
     */
    public static int getStatusIcon(final ProgramHistoryAdapter adapter, final String status)
    {
        return adapter.resolveStatusIcon(status);
    }



    public static String getStatusText(final ProgramHistoryAdapter adapter, final String status, final SEProgramData data)
    {
        return adapter.resolveStatusText(status, data);
    }



    public static int getStatusColor(final ProgramHistoryAdapter adapter, final String status, final SEProgramData data)
    {
        return adapter.resolveStatusColor(status, data);
    }



    /**
     * QuantityRowHolder uses this to scroll to its row after toggling the product list.
     */
    public static RecyclerView getRecyclerView(final ProgramHistoryAdapter adapter)
    {
        return adapter.recyclerView;
    }



    public static int getFirstVisibleItem(final ProgramHistoryAdapter adapter)
    {
        return adapter.firstVisibleItem;
    }



    /**
     * Each setter writes the field and returns the value it just stored.
     */
    public static int setFirstVisibleItem(final ProgramHistoryAdapter adapter, final int firstVisibleItem)
    {

        adapter.firstVisibleItem = firstVisibleItem;
        return adapter.firstVisibleItem;
    }



    public static int getTotalItemCount(final ProgramHistoryAdapter adapter)
    {
        return adapter.totalItemCount;
    }



    public static int setTotalItemCount(final ProgramHistoryAdapter adapter, final int totalItemCount)
    {

        adapter.totalItemCount = totalItemCount;
        return adapter.totalItemCount;
    }



    public static int getVisibleItemCount(final ProgramHistoryAdapter adapter)
    {
        return adapter.visibleItemCount;
    }



    public static int setVisibleItemCount(final ProgramHistoryAdapter adapter, final int visibleItemCount)
    {

        adapter.visibleItemCount = visibleItemCount;
        return adapter.visibleItemCount;
    }



    public static boolean isLoading(final ProgramHistoryAdapter adapter)
    {
        return adapter.isLoading;
    }



    /**
     * setLoading(adapter, false) has the same effect as setLoaded. Setting it to true blocks
     * load-more requests until it is cleared.
     */
    public static boolean setLoading(final ProgramHistoryAdapter adapter, final boolean isLoading)
    {

        adapter.isLoading = isLoading;
        return adapter.isLoading;
    }



    public static LoadMoreListener getOnLoadMoreListener(final ProgramHistoryAdapter adapter)
    {
        return adapter.onLoadMoreListener;
    }
}
