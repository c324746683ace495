/*
 * Lists the options of one survey question as rows with tinted checkboxes, showing the box for
 * multichoice questions and hiding it for singlechoice. Checked option texts are collected in
 * selectedAnswers, and after every change that list is handed to the question as its answer.
 */
package survey;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.survey.models.GeneralQuestion;

import java.util.ArrayList;
import java.util.List;

import androidx.core.widget.CompoundButtonCompat;

public class SurveyOptionsAdapter extends RecyclerView.Adapter<SurveyOptionsAdapter.OptionViewHolder> {
    private GeneralQuestion question;

    /**
     * Static, so shared by all instances; each constructor overwrites these arrays, and each
     * holder reads them when it is created.
     */
    private static int[][] colorStates;

    private static int[] colors;

    private List<Object> selectedAnswers = new ArrayList<>();

    public SurveyOptionsAdapter(Activity activity, GeneralQuestion question) {
        this.question = question;

        // ColorStateList matches state sets in order: a checked box matches the first and gets
        // colorPrimary, while any other state falls to the empty set, which matches everything,
        // and gets the grey.
        colorStates = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}                              // unchecked
        };

        colors = new int[]{
                activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.colorChatGrey)
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final OptionViewHolder holder, int position) {
        try {
            if (question.getOptions() == null || question.getQuestionType() == null)
                return;
            holder.optionText.setText(question.getOptions().get(position).toString());

            // Type names compare ignoring case; any other type leaves the checkbox's visibility as
            // the layout or an earlier bind left it.
            if (question.getQuestionType().equalsIgnoreCase("singlechoice")) {
                holder.checkBox.setVisibility(View.GONE);
            }

            if (question.getQuestionType().equalsIgnoreCase("multichoice")) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }

            // The old listener is cleared before the box shows this option's saved state, so it
            // cannot change the answers.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Saved state is matched by the row's displayed text, so options with equal text share
            // one checked state.
            holder.checkBox.setChecked(selectedAnswers.contains(holder.optionText.getText()));

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the CharSequence from getText rather than the option object;
                    // unchecking removes the first entry equal to it.
                    if (isChecked)
                        selectedAnswers.add(holder.optionText.getText());
                    else
                        selectedAnswers.remove(holder.optionText.getText());

                    // Passed on every check or uncheck, so the question's answer follows the
                    // current selection.
                    question.setAnswer(selectedAnswers);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_customsurvey_options, parent, false);
        return new OptionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null question or null options yields zero rows, so onBindViewHolder is never reached
        // in that case.
        if (question != null && question.getOptions() != null)
            return question.getOptions().size();
        else return 0;
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView optionText;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);

            optionText = itemView.findViewById(R.id.option);
            checkBox = itemView.findViewById(R.id.checkBox);
            // Reads the static arrays, so an adapter must be constructed before any holder is
            // created.
            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(colorStates, colors));
        }
    }
}
