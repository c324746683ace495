/*
 * Shows a grid of text options that toggle between a selected and an unselected style on tap,
 * collecting the selected option strings in a list read back through getSelectedOptions. Binding
 * restyles each cell from that list, while the click handler uses the cell's current text color as
 * its record of whether it is selected.
 */
package survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsGridAdapter extends RecyclerView.Adapter<OptionsGridAdapter.GridViewHolder> {
    private Context context;
    private List<String> options;
    /**
     * Only Strings are added, though typed as Object; an option counts as selected when any equal
     * string is in it, so options with equal text share one state.
     */
    private List<Object> selectedOptions = new ArrayList<>();

    public OptionsGridAdapter(Context context, List<String> options) {
        this.options = options;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final GridViewHolder holder, int position) {
        holder.textView.setText(options.get(position));
        // The default style is applied first because holders are reused and may still carry a
        // selected style.
        holder.textView.setTextColor(context.getResources().getColor(R.color.colorTextBlack2));
        holder.textView.setBackground(context.getResources().getDrawable(R.drawable.circlebackground));

        if (selectedOptions.size() > 0) {
            for (String selectedOption : (List<String>) (List) selectedOptions) {
                if (selectedOption.equals(options.get(position))) {
                    holder.textView.setBackground(context.getResources().getDrawable(R.drawable.green_circleedge_rectangle));
                    holder.textView.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is read from the text color, so the selected and unselected styles
                // must keep different text colors.
                if (holder.textView.getCurrentTextColor() == context.getResources().getColor(R.color.white)){
                    holder.textView.setTextColor(context.getResources().getColor(R.color.colorTextBlack2));
                    holder.textView.setBackground(context.getResources().getDrawable(R.drawable.circlebackground));
                    // remove(Object) takes out the first equal string; if none matches, the list
                    // is unchanged.
                    selectedOptions.remove(holder.textView.getText().toString());
                } else {
                    selectedOptions.add(holder.textView.getText().toString());
                    holder.textView.setBackground(context.getResources().getDrawable(R.drawable.green_circleedge_rectangle));
                    holder.textView.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        });
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.options_gridview, parent, false);
        // The cast holds when the RecyclerView uses a GridLayoutManager, which supplies these
        // params during inflate; height is then forced to wrap content whatever the layout
        // declares.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        return new GridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.optionTextView);
        }
    }

    /**
     * Returns the live list, not a copy, so later taps keep changing what the caller holds.
     */
    public List<Object> getSelectedOptions(){
        return selectedOptions;
    }
}
