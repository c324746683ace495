/*
 * Shows a list of programs as cards in a RecyclerView that sits inside a NestedScrollView, picking
 * one of several card layouts per list entry from its enrollment, target type and program type,
 * with a null entry shown as a loading row. A scroll listener on the outer scroll view asks a
 * LoadMoreListener for the next page each time the user reaches the bottom; the loading flag then
 * blocks further requests until setLoaded is called. Each card holder fills its views from one
 * SEProgramData and hands graph panels, PDF download, enrollment and search highlighting to the
 * hosting SEProgramsActiveFragment. Progress-bar cards share one static width and height.
 */
package app.programs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AnalyticsLogger;
import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.SEProgramsActiveFragment;
import com.welvibex.retailexperienceapp.programs.SEProgramsHistoryDetailsActivity;
import com.welvibex.retailexperienceapp.programs.models.SEProgamQuantitySkuTarget;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.programs.models.SEProgramParticipant;
import com.welvibex.retailexperienceapp.programs.models.SEProgramProduct;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.utils.SEProgramProgressBar;

import java.math.BigDecimal;
import java.util.List;

/**
 * Every bind path casts fragment to SEProgramsActiveFragment to read the search query, so the
 * adapter must be built with that fragment type. The RecyclerView must already have a
 * LinearLayoutManager when the constructor runs, because the load-more setup reads it at once.
 */
public class ProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read directly by position on every bind and type lookup, so changes the caller makes to this
     * list are what the adapter shows. A null element stands for the loading row.
     */
    private List<SEProgramData> programs = null;
    private Activity activity = null;
    private RecyclerView recyclerView = null;
    /**
     * Snapshot of the layout manager taken only at the moment the bottom is reached, used to
     * decide whether the last item is on screen.
     */
    private int visibleItemCount, firstVisibleItemPosition, totalItemCount;
    private LoadMoreListener onLoadMoreListener;
    /**
     * Set once a load-more request goes out and cleared only by setLoaded or by the single-item
     * case, so one bottom arrival cannot start a second request while the first is pending.
     */
    private boolean loading;
    private NestedScrollView scrollView;
    private String tag = ProgramsAdapter.class.getSimpleName();
    public Fragment fragment = null;
    /**
     * Static, so every adapter instance and every progress bar shares the same size; -1 is the
     * value of LayoutParams.MATCH_PARENT. bindMilestones is the only place that widens it, and
     * nothing in this class sets it back.
     */
    private static int progressBarWidth = -1, progressBarHeight = -1;
    /**
     * Edge latch for reaching the bottom: cleared when the bottom is reached and set again only
     * after the view scrolls away from it, so resting at the bottom fires at most one check.
     */
    private boolean canLoadMore = true;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * methods must agree on these values.
     */
    private static final int ITEM_TYPE_NEW_CONTRACT = 0;
    private static final int ITEM_TYPE_LOADING = 1;
    private static final int ITEM_TYPE_REGULAR = 2;
    private static final int ITEM_TYPE_REPEATED = 3;
    private static final int ITEM_TYPE_QUANTITY = 4;
    private static final int ITEM_TYPE_NO_TARGET = 5;

    /**
     * Stores the shared references and wires the load-more scroll listener straight away, so the
     * RecyclerView and scroll view must be ready before construction.
     */
    public ProgramsAdapter(Activity activity_, Fragment fragment_, List<SEProgramData> programs_, RecyclerView recyclerView_, NestedScrollView scrollView_) {
        this.programs = programs_;
        this.activity = activity_;
        this.recyclerView = recyclerView_;
        this.fragment = fragment_;
        scrollView = scrollView_;
        initRecyclerViewLoadMore();
    }

    /**
     * Uses the NestedScrollView's scroll events, not the RecyclerView's, to detect the end of the
     * list, since here the outer view is the one that scrolls.
     */
    private void initRecyclerViewLoadMore() {
        // Cast fails if the RecyclerView uses any other kind of layout manager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        // Added to the view tree observer and not removed here, which is why the listener first
        // checks that it still belongs to the shown adapter.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // An adapter that the list no longer shows, left from an earlier load, loads nothing.
                if (recyclerView.getAdapter() != ProgramsAdapter.this)
                    return;

                // The last child of the scroll view is its content; its bottom edge is compared
                // with the visible window below.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                // Distance from the bottom of the visible window to the bottom of the content.
                // Example: content bottom 3000, scroll view height 1200, scrollY 1800 gives 0,
                // meaning the user is at the very end.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));

                // Zero or less means the window has reached the end of the content.
                if (diff <= 0) {

                    // Only the first scroll event at the bottom passes; later events at the same
                    // position are ignored until the view leaves the bottom.
                    if(canLoadMore) {

                        // Cleared before any checks so even the early return below still consumes
                        // this bottom arrival.
                        canLoadMore = false;

                        // With a single entry there is nothing to page after, so no request is
                        // sent and the loading flag is cleared.
                        if(getItemCount() == 1) {
                            loading = false;
                            return;
                        }

                        // Counts come from the layout manager at this moment; the request fires
                        // only when the first visible position plus the visible count reaches the
                        // total.
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                        // Example: 10 items, first visible at 4 and 6 on screen gives 6 + 4 = 10
                        // >= 10, so the next page is requested. With 3 on screen, 7 < 10 and
                        // nothing happens.
                        if (!loading && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so further pages stay
                            // blocked until setLoaded is called.
                            loading = true;
                        }
                    }

                }else{
                    // Leaving the bottom re-arms the latch for the next arrival.
                    canLoadMore = true;
                }
            }
        });
    }

    /**
     * Inflates the card layout matching the code from getItemViewType, attached to the parent only
     * for layout parameters.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case ITEM_TYPE_NEW_CONTRACT:
                holder = new NewContractViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_type_new_contract, parent, false));
                break;
            case ITEM_TYPE_LOADING:
                holder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item_progress, parent, false));
                break;
            case ITEM_TYPE_REGULAR:
                holder = new TargetOnlyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_type_target_only, parent, false));
                break;
            case ITEM_TYPE_REPEATED:
                holder = new RepeatedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_type_repeated, parent, false));
                break;
            case ITEM_TYPE_QUANTITY:
                holder = new QuantityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_type_quantity, parent, false));
                break;
            case ITEM_TYPE_NO_TARGET:
                holder = new NoTargetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_no_target, parent, false));
                break;
            // Unknown codes get the new-contract card, the same default getItemViewType uses.
            default:
                holder = new NewContractViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_type_new_contract, parent, false));
                break;
        }

        return holder;
    }

    /**
     * Dispatches by holder class, not by view type; a LoadingViewHolder matches none of the
     * branches, so loading rows get no data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {

        // -1 is RecyclerView.NO_POSITION, a position with no backing entry, for which nothing is
        // bound.
        if(position != -1) {
            if (holder_ instanceof NewContractViewHolder) {
                ((NewContractViewHolder) holder_).bindProgram(programs.get(position));
            } else if (holder_ instanceof TargetOnlyViewHolder) {
                ((TargetOnlyViewHolder) holder_).bindProgram(programs.get(position));
            } else if (holder_ instanceof QuantityViewHolder) {
                ((QuantityViewHolder) holder_).bindProgram(programs.get(position));
            } else if (holder_ instanceof RepeatedViewHolder) {
                ((RepeatedViewHolder) holder_).bindProgram(programs.get(position));
            } else if (holder_ instanceof NoTargetViewHolder) {
                ((NoTargetViewHolder) holder_).bindProgram(programs.get(position));
            }
        }
    }

    /**
     * Decision order: null entry gives the loading row; a program nobody is enrolled in gives the
     * new-contract card; otherwise the target type picks the card, and for "Amount" targets the
     * program type decides between regular and repeated.
     */
    @Override
    public int getItemViewType(int position) {

        SEProgramData program;

        // Null entries are placeholders the caller appends while a page loads.
        if(programs.get(position) == null) return ITEM_TYPE_LOADING;

        program = programs.get(position);

        // An empty or missing enrolled-by list means the user has not joined, so the new-contract
        // card is shown whatever the target type.
        if(program != null && program.getEnrolledBy() != null && program.getEnrolledBy().size() > 0) {
            // Matching is exact and case-sensitive on these literal strings; any other target type
            // falls to the new-contract card.
            switch (program.getTargetType()) {
                case "No Target":
                    return ITEM_TYPE_NO_TARGET;
                case "Quantity (SKU)":
                    return ITEM_TYPE_QUANTITY;
                case "Amount":

                    // Example: target "Amount" with program type "Repeated Target Cycle" gives the
                    // repeated card; "Amount" with any type other than the two listed gives the
                    // new-contract card.
                    switch (program.getProgramType()) {
                        case "Regular":
                            return ITEM_TYPE_REGULAR;
                        case "Repeated Target Cycle":
                            return ITEM_TYPE_REPEATED;
                        default:
                            return ITEM_TYPE_NEW_CONTRACT;
                    }
                // Target types other than the three listed use the new-contract card.
                default:
                    return ITEM_TYPE_NEW_CONTRACT;
            }
        }

        // Reached for programs with no enrolment.
        return ITEM_TYPE_NEW_CONTRACT;
    }

    /**
     * Includes any null loading placeholder, so the loading row counts as an item.
     */
    @Override
    public int getItemCount() {
        return programs.size();
    }


    /**
     * Card for enrolled programs whose target type is "No Target": it shows points earned instead
     * of achievement progress and offers the expandable graph panel.
     */
    public class NoTargetViewHolder extends RecyclerView.ViewHolder {

        public View view = null;
        public TextView titleText, startDateText, endDateText, conditionLabel, viewDetailsText, targetValueText, pointsEarnedText;
        public ImageView dropdownIcon;
        public LinearLayout dateLayout;
        public LinearLayout sellInGraphLayout, lastRefreshLayout;

        /**
         * Looks up every child view once per holder so bindProgram can reuse them when the holder
         * is recycled.
         */
        public NoTargetViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            dateLayout = itemView.findViewById(R.id.ll_date_layout);
            titleText = itemView.findViewById(R.id.tv_program_title);
            startDateText = itemView.findViewById(R.id.tv_start_date_info);
            endDateText = itemView.findViewById(R.id.tv_end_date_info);
            conditionLabel = itemView.findViewById(R.id.tv_condition_label);
            viewDetailsText = itemView.findViewById(R.id.tv_view_details);
            targetValueText = itemView.findViewById(R.id.tv_target_value_txt);
            pointsEarnedText = itemView.findViewById(R.id.tv_points_earned_value_txt);
            sellInGraphLayout = itemView.findViewById(R.id.ll_sellin_graph);
            dropdownIcon = itemView.findViewById(R.id.iv_graph_dropdown);
            lastRefreshLayout = itemView.findViewById(R.id.ll_last_refresh_date);

            // Applies the font to the whole card tree, so views added later in bindProgram do not
            // get it from here.
            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }

        /**
         * Rebinds every field for the given program; fields whose data is missing are left as the
         * last bound program set them, because holders are reused.
         */
        public void bindProgram(final SEProgramData program) {

            if (program == null)
                return;

            // An empty listener, so a tap on the date row does nothing.
            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Points earned are the final gift value cut to a whole number with the star suffix
            // appended; for example 120.7 shows as "120" followed by the star string. Without a
            // final gift the text keeps its earlier value.
            if (program.getParticipant() != null && program.getParticipant().getFinalGift() != null) {
                pointsEarnedText.setText(program.getParticipant().getFinalGift().getGiftValue().intValue() + activity.getString(R.string.star_str));
            }

            // The title is set first because the highlight step reads it back from the view.
            titleText.setText(program.getTitle());

            // TextUtils.isEmpty already returns true for null, so highlighting runs only for a
            // non-empty query.
            if (!TextUtils.isEmpty(((SEProgramsActiveFragment) fragment).currentSearchQuery()) && ((SEProgramsActiveFragment) fragment).currentSearchQuery() != null) {

                RetailUtils.highlightSearchText(titleText, titleText.getText().toString(),
                        ((SEProgramsActiveFragment) fragment).currentSearchQuery(),
                        activity.getResources().getColor(R.color.colorTextBlue));
            }

            // Dates use the shared day-month-year formatter.
            startDateText.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
            endDateText.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

            // The amount is wrapped in a BigDecimal before currency formatting.
            if (program.getTarget() != null)
                targetValueText.setText(RetailUtils.formatCurrency(new BigDecimal(program.getTarget().getAmount())));

            // The condition label shows only when both the condition and its slab type exist; it
            // joins the condition and at-least strings, the formatted amount and the slab type
            // inside parentheses.
            if (program.getCondition() != null && program.getCondition().getSlabType() != null) {
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setText("(" + activity.getString(R.string.condition_txt) + " : " + activity.getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount())) + " " + program.getCondition().getSlabType() + ")");
            } else {
                conditionLabel.setVisibility(View.GONE);
            }

            // Opens the history details screen with the whole program passed as an extra under
            // "BUNDLE_PROGRAM_DATA".
            viewDetailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SEProgramsHistoryDetailsActivity.class);
                    intent.putExtra("BUNDLE_PROGRAM_DATA", program);
                    activity.startActivity(intent);
                }
            });
            // The expanded state lives only in the layout's visibility and the icon's rotation, so
            // it stays with the holder, not the program, when the holder is recycled.
            dropdownIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opening shows the panel and turns the arrow; the fragment fills the panel
                    // for this program at the holder's current adapter position.
                    if (sellInGraphLayout.getVisibility() == View.GONE) {
                        sellInGraphLayout.setVisibility(View.VISIBLE);
                        dropdownIcon.setRotation(180);

                        // The fragment is told the position so it can tie the added content to
                        // this row.
                        if (fragment instanceof SEProgramsActiveFragment) {
                            ((SEProgramsActiveFragment) fragment).addProgramFragment(sellInGraphLayout, program, getAdapterPosition());
                        }

                    } else {
                        sellInGraphLayout.setVisibility(View.GONE);
                        dropdownIcon.setRotation(0);

                        if (fragment instanceof SEProgramsActiveFragment) {
                            ((SEProgramsActiveFragment) fragment).removeProgramFragment(sellInGraphLayout, program);
                        }

                        // Clearing the panel after the fragment detaches its content leaves it
                        // empty for the next open or for a recycled use.
                        sellInGraphLayout.removeAllViews();
                    }
                }
            });
            // Shared helper that shows or hides the last-refreshed row.
            bindLastRefreshDate(lastRefreshLayout, program);
        }
    }

    /**
     * Card for programs the user has not joined, and the fallback for unmatched types; it offers a
     * PDF download and an enrollment entry point instead of progress.
     */
    public class NewContractViewHolder extends RecyclerView.ViewHolder {
        public View view = null;
        public TextView titleText, startDateText, endDateText, conditionLabel, viewDetailsText, viewMoreText;

        public NewContractViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            titleText = itemView.findViewById(R.id.tv_program_title);
            startDateText = itemView.findViewById(R.id.tv_start_date_info);
            endDateText = itemView.findViewById(R.id.tv_end_date_info);
            conditionLabel = itemView.findViewById(R.id.tv_condition_label);
            viewDetailsText = itemView.findViewById(R.id.tv_view_details);
            viewMoreText = itemView.findViewById(R.id.tv_view_more);

            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }

        /**
         * Fills title, dates and condition, and wires the two action links to the fragment.
         */
        public void bindProgram(final SEProgramData program) {

            if (program == null) return;

            titleText.setText(program.getTitle());

            // Highlights the part of the title that matches the active search query.
            if (!TextUtils.isEmpty(((SEProgramsActiveFragment) fragment).currentSearchQuery()) && ((SEProgramsActiveFragment) fragment).currentSearchQuery() != null) {
                RetailUtils.highlightSearchText(titleText, titleText.getText().toString(),
                        ((SEProgramsActiveFragment) fragment).currentSearchQuery(),
                        activity.getResources().getColor(R.color.colorTextBlue));
            }

            // debug strings, built but not logged
            new StringBuilder().append("*****getStartDate**").append(program.getStartDate());
            new StringBuilder().append("*****getStartDate2**").append(RetailUtils.formatDayMonthYearDefault(program.getStartDate()));
            new StringBuilder().append("*****getEndDate**").append(program.getEndDate());
            new StringBuilder().append("*****getEndDate2**").append(RetailUtils.formatDayMonthYearDefault(program.getEndDate()));

            // These two dates are what the card shows; the debug builders above do not change
            // them.
            startDateText.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
            endDateText.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

            if (program.getCondition() != null && program.getCondition().getSlabType() != null) {
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setText("(" + activity.getString(R.string.condition_txt) + " : " + activity.getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount())) + " " + program.getCondition().getSlabType() + ")");
            } else {
                conditionLabel.setVisibility(View.GONE);
            }

            // The details link here downloads the program PDF through the fragment rather than
            // opening the details screen.
            viewDetailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment instanceof SEProgramsActiveFragment) {
                        ((SEProgramsActiveFragment) fragment).downloadPdf(program.getPdf());
                    }
                }
            });

            // Tapping view-more records an analytics event before opening enrollment.
            viewMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // logEvent sends this label as the name, id and type of the selected content.
                    logEvent("Number of times Reward Program Details is tapped");
                    if (fragment instanceof SEProgramsActiveFragment) {
                        ((SEProgramsActiveFragment) fragment).openProgramEnroll(program);
                    }
                }
            });
        }
    }

    /**
     * Card for enrolled "Amount" programs of type "Regular": achieved and remaining amounts plus a
     * progress bar that can show milestones and intermediate or maximum targets.
     */
    public class TargetOnlyViewHolder extends RecyclerView.ViewHolder {
        public View view = null;
        public TextView titleText, startDateText, endDateText, conditionLabel, viewDetailsText, targetValueText, achievedValueText,
                remainingValueText, milestoneAchievedText;
        public LinearLayout remainingLayout, sellInGraphLayout, dateLayout, lastRefreshLayout;
        public SEProgramProgressBar progressBar;
        public ImageView dropdownIcon;

        public TargetOnlyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            dateLayout = itemView.findViewById(R.id.ll_date_layout);
            titleText = itemView.findViewById(R.id.tv_program_title);
            startDateText = itemView.findViewById(R.id.tv_start_date_info);
            endDateText = itemView.findViewById(R.id.tv_end_date_info);
            conditionLabel = itemView.findViewById(R.id.tv_condition_label);
            viewDetailsText = itemView.findViewById(R.id.tv_view_details);
            targetValueText = itemView.findViewById(R.id.tv_target_value_txt);
            achievedValueText = itemView.findViewById(R.id.tv_achieved_value_txt);
            milestoneAchievedText = itemView.findViewById(R.id.tv_acheived_milestone_txt);
            sellInGraphLayout = itemView.findViewById(R.id.ll_sellin_graph);
            progressBar = itemView.findViewById(R.id.progressBar);
            dropdownIcon = itemView.findViewById(R.id.iv_graph_dropdown);
            remainingValueText = itemView.findViewById(R.id.tv_remaining_value_txt);
            remainingLayout = itemView.findViewById(R.id.ll_remaining_layout);
            lastRefreshLayout = itemView.findViewById(R.id.ll_last_refresh_date);

            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }

        /**
         * Fills text fields first, then the progress bar and the last-refresh row, so all labels
         * are set before the bar is laid out.
         */
        public void bindProgram(final SEProgramData program) {

            if(program == null) return;

            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            titleText.setText(program.getTitle());

            if (!TextUtils.isEmpty(((SEProgramsActiveFragment) fragment).currentSearchQuery()) && ((SEProgramsActiveFragment) fragment).currentSearchQuery() != null) {

                RetailUtils.highlightSearchText(titleText, titleText.getText().toString(),
                        ((SEProgramsActiveFragment) fragment).currentSearchQuery(),
                        activity.getResources().getColor(R.color.colorTextBlue));
            }

            // debug strings, built but not logged
            new StringBuilder().append("**Start date*********").append(program.getStartDate());
            new StringBuilder().append("**Start date2*********").append(RetailUtils.formatDayMonthYearDefault(program.getStartDate()));
            new StringBuilder().append("**end date*********").append(program.getEndDate());
            new StringBuilder().append("**end date2*********").append(RetailUtils.formatDayMonthYearDefault(program.getStartDate()));

            startDateText.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
            endDateText.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

            // Target amount is shown only when a target exists.
            if (program.getTarget() != null)
                targetValueText.setText(RetailUtils.formatCurrency(new BigDecimal(program.getTarget().getAmount())));

            if (program.getCondition() != null && program.getCondition().getSlabType() != null) {
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setText("(" + activity.getString(R.string.condition_txt) + " : " + activity.getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount())) + " " + program.getCondition().getSlabType() + ")");
            } else {
                conditionLabel.setVisibility(View.GONE);
            }

            viewDetailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SEProgramsHistoryDetailsActivity.class);
                    intent.putExtra("BUNDLE_PROGRAM_DATA", program);
                    activity.startActivity(intent);
                }
            });

            dropdownIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(sellInGraphLayout.getVisibility() == View.GONE) {
                        sellInGraphLayout.setVisibility(View.VISIBLE);
                        dropdownIcon.setRotation(180);

                        if(fragment instanceof SEProgramsActiveFragment) {
                            ((SEProgramsActiveFragment) fragment).addProgramFragment(sellInGraphLayout, program, getAdapterPosition());
                        }

                    }else{
                        sellInGraphLayout.setVisibility(View.GONE);
                        dropdownIcon.setRotation(0);

                        if(fragment instanceof SEProgramsActiveFragment) {
                            ((SEProgramsActiveFragment) fragment).removeProgramFragment(sellInGraphLayout, program);
                        }

                        sellInGraphLayout.removeAllViews();
                    }
                }
            });

            // Achieved shows formatted sell-through plus the whole-number progress, for example
            // "32,000 (64%)" when the formatter groups thousands.
            if (program.getParticipant() != null) {
                achievedValueText.setText(RetailUtils.formatCurrency(new BigDecimal(program.getParticipant().getTotalSellThrough()))+" ("+program.getProgress().intValue()+"%)" );
                // Remaining is target minus sell-through. Example: target 50000 and sold 32000
                // gives 18000, shown; sold 60000 gives -10000, so the row is hidden.
                long remainingAmount = program.getTarget().getAmount().longValue() - program.getParticipant().getTotalSellThrough();

                // INVISIBLE is used instead of GONE so the row keeps its space and the card height
                // stays the same.
                if(remainingAmount >=0){
                    remainingLayout.setVisibility(View.VISIBLE);
                    remainingValueText.setText(RetailUtils.formatCurrency(new BigDecimal(remainingAmount)));
                }else {
                    remainingLayout.setVisibility(View.INVISIBLE);
                }
            }

            // Bound after the texts so the bar uses the full program state.
            bindProgressBar(program);
            bindLastRefreshDate(lastRefreshLayout, program);
        }

        /**
         * Chooses among three layouts: milestone-only, milestones with intermediate or maximum
         * overlays, and a plain bar when there are no milestones. The goal colour starts orange
         * and milestone layouts switch it to the primary colour.
         */
        private void bindProgressBar(SEProgramData program) {


            // Default colour for a reached goal; bindMilestones replaces it when milestones are
            // drawn.
            progressBar.setGoalReachedColor(activity.getResources().getColor(R.color.colorTextOrange));

            // Without a participant or milestone list, the bar is left unconfigured for this bind.
            if (program.getParticipant() != null && program.getParticipant().getMilestones() != null) {
                // Milestones with neither a maximum nor an intermediate target: only the milestone
                // bar is drawn.
                if (program.getParticipant().getMilestones().size() > 0 && program.getMaximumTarget().getAmount() == 0 && program.getIntermediateTarget().getAmount() == 0) {
                    bindMilestoneProgress(program);
                } else if (program.getParticipant().getMilestones().size() > 0 && (program.getMaximumTarget().getAmount() >= 0 || program.getIntermediateTarget().getAmount() >= 0)) {

                    // Draws the milestones first; the blocks below then add an overlay depending
                    // on which targets are positive.
                    bindMilestoneProgress(program);

                    // Both targets set: one extra max marker. At or over maximum fills the overlay
                    // fully in the primary colour; past intermediate uses the target percentage;
                    // otherwise overachievement beyond 100 percent is shown, for example progress
                    // 130 gives an overlay of 30.
                    if (program.getMaximumTarget().getAmount() > 0 && program.getIntermediateTarget().getAmount() > 0) {

                        progressBar.setMaxEnabled(true);
                        progressBar.setMaxProgressColor(activity.getResources().getColor(R.color.colorTextOrange));
                        progressBar.setMaxMileStoneCount(1);

                        // The maximum check comes first so a program past both targets is shown as
                        // fully achieved.
                        if (RetailUtils.hasReachedMaximumTarget(program)) {
                            progressBar.setMaxAchieved(true);
                            progressBar.setMaxProgress(100);
                            progressBar.setMaxProgressColor(activity.getResources().getColor(R.color.colorPrimary));
                        } else if (RetailUtils.hasReachedIntermediateTarget(program)) {
                            // Marks the intermediate target as reached and sizes the overlay from
                            // the target percentage.
                            progressBar.setIntermediateAchieved(true);
                            progressBar.setMaxProgress(RetailUtils.getTargetPercentage(program));
                        } else if (program.getProgress().intValue() >= 100) {
                            // Only the part above 100 percent fills the overlay.
                            progressBar.setMaxProgress(program.getProgress().intValue() - 100);
                        }

                    }

                    // Only a maximum target: the surplus above 100 percent fills the overlay
                    // unless the maximum is already reached.
                    if (program.getMaximumTarget().getAmount() > 0 && program.getIntermediateTarget().getAmount() == 0) {
                        progressBar.setMaxEnabled(true);
                        progressBar.setMaxProgressColor(activity.getResources().getColor(R.color.colorTextOrange));

                        if (RetailUtils.hasReachedMaximumTarget(program)) {
                            progressBar.setMaxAchieved(true);
                            progressBar.setMaxProgress(100);
                            progressBar.setMaxProgressColor(activity.getResources().getColor(R.color.colorPrimary));
                        } else if (program.getProgress().intValue() >= 100) {
                            int surplusProgress;

                            // Example: progress 150 gives 50; progress 230 gives 130, which the
                            // next check lowers to 85.
                            surplusProgress = program.getProgress().intValue() - 100;

                            // A surplus of 100 or more is capped at 85 so the overlay never draws
                            // as full while the maximum is still unreached.
                            if (surplusProgress >= 100) {
                                surplusProgress = 85;
                            }

                            progressBar.setMaxProgress(surplusProgress);
                        }
                    }

                    // Only an intermediate target: the overlay is on but the maximum marker and
                    // its line are not drawn.
                    if (program.getMaximumTarget().getAmount() == 0 && program.getIntermediateTarget().getAmount() > 0) {

                        progressBar.setMaxEnabled(true);
                        // No maximum exists, so its icon and line are hidden.
                        progressBar.setDrawMaxBitmapAndLine(false);
                        progressBar.setMaxProgressColor(activity.getResources().getColor(R.color.colorTextOrange));

                        if (RetailUtils.hasReachedIntermediateTarget(program)) {
                            progressBar.setIntermediateAchieved(true);
                            progressBar.setMaxProgress(RetailUtils.getTargetPercentage(program));
                        } else if (program.getProgress().intValue() >= 100) {
                            progressBar.setMaxProgress(program.getProgress().intValue() - 100);
                        }
                    }

                } else if (program.getParticipant().getMilestones().size() == 0) {

                    // Without milestones the max overlay is drawn with a single marker; the
                    // ternary here always gives 1 because this branch needs a positive
                    // intermediate target.
                    if (program.getMaximumTarget().getAmount() > 0 && program.getIntermediateTarget().getAmount() > 0) {
                        bindMaxProgress(program);
                        // One marker for the intermediate target.
                        progressBar.setMaxMileStoneCount(program.getIntermediateTarget().getAmount() > 0 ? 1 : 0);
                    } else if (program.getMaximumTarget().getAmount() == 0 && program.getIntermediateTarget().getAmount() > 0) {
                        // Same as above, but without the maximum icon and line because no maximum
                        // exists.
                        bindMaxProgress(program);
                        progressBar.setMaxMileStoneCount(1);
                        progressBar.setDrawMaxBitmapAndLine(false);
                    }

                    // Resets to the shared size, which may still hold a width widened by an
                    // earlier milestone bar.
                    progressBar.setLayoutParams(new LinearLayout.LayoutParams(progressBarWidth, progressBarHeight));
                    // Runs after bindMaxProgress, so this raw progress replaces the 100 that
                    // bindMaxProgress set on the base bar.
                    progressBar.setProgress(program.getProgress().intValue());
                }
            }
        }

        /**
         * Turns on the max overlay in the primary colour; only progress above 100 percent changes
         * it, filling the base bar and showing the surplus on the overlay.
         */
        private void bindMaxProgress(SEProgramData program) {

            progressBar.setMaxEnabled(true);
            progressBar.setMaxProgressColor(activity.getResources().getColor(R.color.colorPrimary));

            // At or below 100 percent only the overlay is switched on, with no surplus drawn.
            if (program.getProgress() > 100) {

                progressBar.setMaxProgressColor(activity.getResources().getColor(R.color.colorTextOrange));

                // Order matters: reaching the maximum wins over reaching the intermediate target.
                if (RetailUtils.hasReachedMaximumTarget(program)) {
                    progressBar.setMaxProgress(100);
                    progressBar.setMaxAchieved(true);
                    progressBar.setMaxProgressColor(activity.getResources().getColor(R.color.colorPrimary));
                } else if (RetailUtils.hasReachedIntermediateTarget(program)) {
                    // Past the intermediate target the overlay uses the over-achievement percent
                    // from RetailUtils.
                    progressBar.setMaxProgress(RetailUtils.getOverAchievementPercent(program));
                    progressBar.setIntermediateAchieved(true);
                } else if (program.getProgress().intValue() >= 100) {
                    // Here progress is above 100, so for example 140 puts 40 on the overlay.
                    progressBar.setMaxProgress(program.getProgress().intValue() - 100);
                }

                // The base bar is shown full while the label keeps the real number, for example
                // "140".
                progressBar.setProgress(100);
                progressBar.setActualProgressText(String.valueOf(program.getProgress().intValue()));
            }
        }

        /**
         * Lays out the milestone bar, then sets its fill from the share of milestones achieved,
         * falling back to overall progress when none are achieved yet.
         */
        private void bindMilestoneProgress(SEProgramData program) {

            int milestones = program.getParticipant().getMilestones().size();

            if (milestones > 0) {

                bindMilestones(program, milestones);

                if (program.getParticipant() != null) {
                    // Example: 2 of 5 milestones achieved gives 2 / 5 * 100 = 40, so the bar fills
                    // to 40.
                    float percentage = (float) (Double.valueOf(program.getParticipant().getAcheivedMilestones().longValue()) / milestones) * 100;
                    progressBar.setlastCoveredMileStone(program.getParticipant().getAcheivedMilestones().intValue());
                    // With no milestone reached the bar would be empty, so raw progress is shown
                    // instead.
                    if (percentage == 0) {
                        percentage = program.getProgress().intValue();
                    }
                    // The fraction is cut to a whole number, so 1 of 3 gives 33.
                    progressBar.setProgress((int) percentage);
                } else {
                    progressBar.setProgress(program.getProgress().intValue());
                }

                // The label shows the program's own progress even when the fill comes from
                // milestones.
                progressBar.setActualProgressText(String.valueOf(program.getProgress().intValue()));

            } else {
                progressBar.setProgress(program.getProgress().intValue());
            }
        }

        /**
         * Sizes and styles the bar for milestone display and shows the achieved-milestones text.
         */
        @SuppressLint("StringFormatMatches")
        private void bindMilestones(SEProgramData program, int milestones) {

            // More than five milestones widens the shared bar to 250 pixels each; for example 8
            // milestones gives 2000. The width stays in the static field afterwards.
            if (milestones > 5) {
                progressBarWidth = 250 * milestones;
            }

            // The width stays -1 (match parent) until a bar with more than five milestones has
            // been bound.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(progressBarWidth, progressBarHeight));
            progressBar.setMileStoneCount(milestones);
            progressBar.setMileStoneLineThickness(20);
            progressBar.setMileStoneType(RetailUtils.parseProgressBarType(program.getRewardScheme()));
            // Replaces the orange colour set at the start of bindProgressBar.
            progressBar.setGoalReachedColor(activity.getResources().getColor(R.color.colorPrimary));
            milestoneAchievedText.setVisibility(View.VISIBLE);
            // The status text from RetailUtils fills the format argument of the
            // achieved-milestones string.
            milestoneAchievedText.setText(activity.getString(R.string.acheived_milestones_txt, RetailUtils.getProgramStatusText(program)));
            progressBar.setProgressTextColor(activity.getResources().getColor(R.color.black));
            progressBar.setProgress(program.getProgress().intValue());
        }
    }

    /**
     * Card for enrolled "Amount" programs of type "Repeated Target Cycle": achieved, remaining and
     * total sales, the number of whole target cycles reached, a simple progress bar and the graph
     * panel.
     */
    public class RepeatedViewHolder extends RecyclerView.ViewHolder {
        public View view = null;
        public TextView titleText, startDateText, endDateText, conditionLabel, viewDetailsText,
                targetValueText, achievedValueText, remainingValueText, milestoneAchievedText, totalSalesText;
        public LinearLayout remainingLayout, sellInGraphLayout, dateLayout, lastRefreshLayout;
        public ImageView dropdownIcon;
        public SEProgramProgressBar progressBar;

        public RepeatedViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            dateLayout = itemView.findViewById(R.id.ll_date_layout);
            dropdownIcon = itemView.findViewById(R.id.iv_graph_dropdown);
            // The graph dropdown is forced visible for this card whatever the layout file sets.
            dropdownIcon.setVisibility(View.VISIBLE);
            sellInGraphLayout = itemView.findViewById(R.id.ll_sellin_graph);
            titleText = itemView.findViewById(R.id.tv_program_title);
            startDateText = itemView.findViewById(R.id.tv_start_date_info);
            endDateText = itemView.findViewById(R.id.tv_end_date_info);
            conditionLabel = itemView.findViewById(R.id.tv_condition_label);
            viewDetailsText = itemView.findViewById(R.id.tv_view_details);
            targetValueText = itemView.findViewById(R.id.tv_target_value_txt);
            achievedValueText = itemView.findViewById(R.id.tv_achieved_value_txt);
            milestoneAchievedText = itemView.findViewById(R.id.tv_acheived_milestone_txt);
            remainingLayout = itemView.findViewById(R.id.ll_remaining_layout);
            remainingValueText = itemView.findViewById(R.id.tv_remaining_value_txt);
            totalSalesText = itemView.findViewById(R.id.tv_total_sales_txt);
            progressBar = itemView.findViewById(R.id.progressBar);
            lastRefreshLayout = itemView.findViewById(R.id.ll_last_refresh_date);

            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");

        }

        /**
         * Binds listeners first, then texts, then the progress bar and last-refresh row.
         */
        public void bindProgram(final SEProgramData program) {

            if(program == null) return;

            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Same toggle as the other graph cards: the panel's visibility holds the expanded
            // state and the fragment fills or detaches the panel.
            dropdownIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(sellInGraphLayout.getVisibility() == View.GONE){
                        sellInGraphLayout.setVisibility(View.VISIBLE);
                        dropdownIcon.setRotation(180);

                        if(fragment instanceof SEProgramsActiveFragment) {
                            ((SEProgramsActiveFragment) fragment).addProgramFragment(sellInGraphLayout, program, getAdapterPosition());
                        }
                    }else{
                        sellInGraphLayout.setVisibility(View.GONE);
                        dropdownIcon.setRotation(0);

                        if(fragment instanceof SEProgramsActiveFragment) {
                            ((SEProgramsActiveFragment) fragment).removeProgramFragment(sellInGraphLayout, program);
                        }

                        sellInGraphLayout.removeAllViews();

                    }
                }
            });

            titleText.setText(program.getTitle());

            if (!TextUtils.isEmpty(((SEProgramsActiveFragment) fragment).currentSearchQuery()) && ((SEProgramsActiveFragment) fragment).currentSearchQuery() != null) {
                RetailUtils.highlightSearchText(titleText, titleText.getText().toString(),
                        ((SEProgramsActiveFragment) fragment).currentSearchQuery(),
                        activity.getResources().getColor(R.color.colorTextBlue));
            }

            startDateText.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
            endDateText.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

            if (program.getTarget() != null)
                targetValueText.setText(RetailUtils.formatCurrency(new BigDecimal(program.getTarget().getAmount())));

            if (program.getCondition() != null && program.getCondition().getSlabType() != null) {
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setText("(" + activity.getString(R.string.condition_txt) + " : " + activity.getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount())) + " " + program.getCondition().getSlabType() + ")");
            } else {
                conditionLabel.setVisibility(View.GONE);
            }

            viewDetailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SEProgramsHistoryDetailsActivity.class);
                    intent.putExtra("BUNDLE_PROGRAM_DATA", program);
                    activity.startActivity(intent);
                }
            });

            // All sales figures need a participant; without one these views keep their earlier
            // values.
            if(program.getParticipant() != null) {
                achievedValueText.setText(RetailUtils.formatCurrency(new BigDecimal(program.getParticipant().getTotalSellThrough()))+ " ("+program.getProgress().intValue()+"%)" );
                // Remaining to the current target, hidden when the target is passed; for example
                // target 10000 and sold 12500 gives -2500, so the row becomes invisible.
                long remainingAmount = program.getTarget().getAmount().longValue() - program.getParticipant().getTotalSellThrough();
                if (remainingAmount >= 0) {
                    remainingLayout.setVisibility(View.VISIBLE);
                    remainingValueText.setText(RetailUtils.formatCurrency(new BigDecimal(remainingAmount)));
                } else {
                    remainingLayout.setVisibility(View.INVISIBLE);
                }
                // Total sales repeats the participant's sell-through as a currency figure.
                totalSalesText.setText(RetailUtils.formatCurrency(new BigDecimal(program.getParticipant().getTotalSellThrough())));
                // Whole cycles reached by integer division; example: sold 25000 against a 10000
                // target gives "2".
                String milestonesAchieved = String.valueOf(program.getParticipant().getTotalSellThrough().intValue() / program.getTarget().getAmount().intValue());
                milestoneAchievedText.setText(milestonesAchieved);
                milestoneAchievedText.setVisibility(milestonesAchieved.trim().isEmpty() ? View.GONE : View.VISIBLE);
            }

            // Progress bar and refresh row are bound after the texts.
            bindProgressBar(program);
            bindLastRefreshDate(lastRefreshLayout, program);
        }

        /**
         * Plain bar with the orange goal colour and raw progress; no milestones or overlays.
         */
        private void bindProgressBar(SEProgramData program) {
            progressBar.setGoalReachedColor(activity.getResources().getColor(R.color.colorTextOrange));
            // Uses the shared size, which may have been widened by an earlier milestone card.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(progressBarWidth, progressBarHeight));
            progressBar.setProgress(program.getProgress().intValue());
        }
    }

    /**
     * Card for enrolled "Quantity (SKU)" programs: total sales plus one row per product with its
     * achieved quantity, folded to two rows behind a dropdown when there are more.
     */
    public class QuantityViewHolder extends RecyclerView.ViewHolder {
        public View view = null;
        public TextView titleText, startDateText, endDateText, conditionLabel, viewDetailsText, totalSalesText;
        public LinearLayout productQuantityLayout, dateLayout, lastRefreshLayout;

        public QuantityViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            dateLayout = itemView.findViewById(R.id.ll_date_layout);
            titleText = itemView.findViewById(R.id.tv_program_title);
            startDateText = itemView.findViewById(R.id.tv_start_date_info);
            endDateText = itemView.findViewById(R.id.tv_end_date_info);
            conditionLabel = itemView.findViewById(R.id.tv_condition_label);
            viewDetailsText = itemView.findViewById(R.id.tv_view_details);
            totalSalesText = itemView.findViewById(R.id.tv_total_sales_txt);
            productQuantityLayout = itemView.findViewById(R.id.ll_product_quantity);
            lastRefreshLayout = itemView.findViewById(R.id.ll_last_refresh_date);

            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }

        /**
         * Shows or hides every product row from the third on; rows with no tag, such as the
         * dropdown row whose tag is set on its inner icon, are left alone.
         */
        private void setProductRowsVisibility(int visibility) {

            int count = productQuantityLayout.getChildCount();

            for (int index = 0; index < count; index++) {
                // The first two rows always stay visible.
                if (index >= 2) {
                    View view = productQuantityLayout.getChildAt(index);
                    String tag = (String) view.getTag();

                    // Only rows tagged in bindProducts are toggled.
                    if (tag != null && !tag.equalsIgnoreCase("iv_drop_down")) {
                        view.setVisibility(visibility);
                    }
                }
            }
        }

        /**
         * Rebuilds the product rows from the participant's quantity target, adds the dropdown row
         * only when there are more than two products, and starts folded.
         */
        private void bindProducts(final SEProgramData program) {

            SEProgramParticipant participant = program.getParticipant();

            if(participant != null){
                SEProgamQuantitySkuTarget quantityTarget =participant.getQuantitySkuTarget();

                if(quantityTarget != null){
                    List<SEProgramProduct> products = quantityTarget.getProgramProducts();

                    if(products != null) {

                        // Cleared first because the holder may hold rows from a previously bound
                        // program.
                        productQuantityLayout.removeAllViews();

                        for (SEProgramProduct product : products) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.layout_product_quantity_row, null, false);
                            TextView textView = view.findViewById(R.id.tv_product_name);
                            textView.setText(product.getProduct().getCommercialReference());
                            textView = view.findViewById(R.id.tv_quantity);
                            textView.setText(product.getAcheived()+ "");

                            // Row tag is "product_" plus the product id, which marks it for
                            // setProductRowsVisibility.
                            view.setTag("product_" + product.get_id());
                            productQuantityLayout.addView(view);
                        }
                        // Inflated every bind, but added to the layout only in the branch below.
                        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dropdown_row, null, false);
                        final ImageView dropdownIcon = view.findViewById(R.id.iv_drop_down);

                        // Example: 5 products gives rows 0 to 4 and the dropdown row at index 5;
                        // rows 2 to 4 start hidden. With two or fewer, no dropdown row is added.
                        if (products.size() > 2) {
                            dropdownIcon.setTag("iv_drop_down");
                            productQuantityLayout.addView(view);
                        }
                        // Starts folded so the rotation test in the click listener matches the
                        // hidden rows.
                        dropdownIcon.setRotation(0);
                        // Runs after the rows are added so the rows past the second exist to be
                        // hidden.
                        setProductRowsVisibility(View.GONE);
                        dropdownIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The icon's rotation is the only record of whether the list is
                                // expanded.
                                if (dropdownIcon.getRotation() == 0) {
                                    dropdownIcon.setRotation(180);
                                    setProductRowsVisibility(View.VISIBLE);
                                } else {
                                    dropdownIcon.setRotation(0);
                                    setProductRowsVisibility(View.GONE);
                                }

                                // After expanding or folding, scrolls the list to this card so its
                                // new height stays in view.
                                recyclerView.smoothScrollToPosition(getAdapterPosition());
                            }
                        });
                    }
                }
            }
        }

        /**
         * The whole bind runs inside a try block, so an exception during it is printed and the
         * card stays partly bound.
         */
        private void bindProgram(final SEProgramData program) {
            if (program == null) return;
            else {
                // Any runtime error stops the remaining steps, including product rows and the
                // refresh date.
                try {
                    dateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });


                    titleText.setText(program.getTitle());

                    if (!TextUtils.isEmpty(((SEProgramsActiveFragment) fragment).currentSearchQuery()) && ((SEProgramsActiveFragment) fragment).currentSearchQuery() != null) {
                        RetailUtils.highlightSearchText(titleText, titleText.getText().toString(),
                                ((SEProgramsActiveFragment) fragment).currentSearchQuery(),
                                activity.getResources().getColor(R.color.colorTextBlue));
                    }

                    startDateText.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
                    endDateText.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

                    // Total sales appear only when a participant exists.
                    if (program.getParticipant() != null)
                        totalSalesText.setText(RetailUtils.formatCurrency(new BigDecimal(program.getParticipant().getTotalSellThrough())));

                    if (program.getCondition() != null && program.getCondition().getSlabType() != null) {
                        conditionLabel.setVisibility(View.VISIBLE);
                        conditionLabel.setText("(" + activity.getString(R.string.condition_txt) + " : " + activity.getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(program.getCondition().getAmount())) + " " + program.getCondition().getSlabType() + ")");
                    } else {
                        conditionLabel.setVisibility(View.GONE);
                    }

                    viewDetailsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, SEProgramsHistoryDetailsActivity.class);
                            intent.putExtra("BUNDLE_PROGRAM_DATA", program);
                            activity.startActivity(intent);
                        }
                    });

                    // Product rows are rebuilt only when a quantity target exists; otherwise the
                    // rows from a previous bind stay.
                    SEProgramParticipant participant = program.getParticipant();
                    if (participant != null && participant.getQuantitySkuTarget() != null) {
                        bindProducts(program);
                    }
                    // Runs last, after the product rows.
                    bindLastRefreshDate(lastRefreshLayout, program);
                } catch (Exception e) {
                    // The exception is only printed; nothing is shown to the user.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holder for the row a null list entry produces; nothing is bound to it.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its progress indicator comes from the layout as inflated.
         */
        public LoadingViewHolder(View itemView_) {
            super(itemView_);
            ProgressBar progressBar = itemView_.findViewById(R.id.pb_loading_progress_item);
        }
    }

    /**
     * Sends the label as name, id and type to the analytics logger.
     */
    private void logEvent(String content_name_) {

        AnalyticsLogger.logContentSelected(content_name_,content_name_,content_name_);
    }

    /**
     * Shows the formatted last-refreshed date when the participant has one and hides the row
     * otherwise.
     */
    private void bindLastRefreshDate(LinearLayout lastRefreshLayout_, SEProgramData program_) {

        // Without a participant the row's visibility is left as the last bound program set it.
        if (program_.getParticipant() != null) {

            // The value view is looked up inside the passed layout, so each card layout must
            // include it.
            if (program_.getParticipant().getLastRefreshed() != null) {
                lastRefreshLayout_.setVisibility(View.VISIBLE);
                TextView textview = lastRefreshLayout_.findViewById(R.id.tv_last_refresh_date_value);
                textview.setText(RetailUtils.formatDateDayMonthYear(program_.getParticipant().getLastRefreshed()));
            } else {
                lastRefreshLayout_.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be called once a requested page has been added, or no later bottom arrival can start
     * another load.
     */
    public void setLoaded(){
        loading = false;
    }

    /**
     * Replacing the listener does not reset the loading flag.
     */
    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener_){
        onLoadMoreListener = onLoadMoreListener_;
    }
}
