/*
 * Shows the details of one program passed in the launching intent. onCreate sets the layout and
 * calls initView, which binds the title and comment views, wires the back button and font, and
 * ends by calling handleBundle to fill those views from the serialized SEProgramData. When the
 * extras hold no program data, the views keep their layout text.
 */
package com.welvibex.retailexperienceapp.programs;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class SEProgramRemovedActivity extends SEBaseLocActivity {

    /**
     * Stays null unless the extras hold BUNDLE_PROGRAM_DATA, and handleBundle writes to the views
     * only when it is set.
     */
    public SEProgramData programData = null;
    public TextView adminCommentView;
    public TextView titleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_removed);

        initView();

    }


    /**
     * Relies on titleView and adminCommentView already being bound, which is why initView calls it
     * last.
     */
    public final void handleBundle() {

        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("BUNDLE_PROGRAM_ID")) {
            bundle.getString("BUNDLE_PROGRAM_ID");
        }
        if (bundle.containsKey("BUNDLE_PROGRAM_DATA")) {
            programData = (SEProgramData) bundle.getSerializable("BUNDLE_PROGRAM_DATA");
        }
        if (programData != null) {
            titleView.setText(programData.getTitle());
            // adminCommentView receives getComment(), while the separate tv_admin_comment view
            // below carries getAdminComment().
            adminCommentView.setText(programData.getComment());

            ((TextView) findViewById(R.id.tv_achievement)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_screen_title)).setText(programData.getProgramTitle());

            // The admin comment row is shown only for a non-null, non-empty value, so an empty
            // string hides it just as null does.
            if (programData.getAdminComment() != null && !programData.getAdminComment().isEmpty()) {
                TextView adminComment = (TextView) findViewById(R.id.tv_admin_comment);
                adminComment.setVisibility(View.VISIBLE);
                adminComment.setText(programData.getAdminComment());
                adminComment.setTextSize(15);
            } else {
                findViewById(R.id.tv_admin_comment).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds views, wires the back button and applies the font, then fills the content.
     * viewDetailsText and progressBar are looked up here but not used.
     */
    public final void initView() {

        adminCommentView = (TextView) findViewById(R.id.tvAdminComment);
        titleView = (TextView) findViewById(R.id.tv_program_title);
        final TextView viewDetailsText = findViewById(R.id.tv_view_details);
        final ProgressBar progressBar = findViewById(R.id.paginationProgressBar);
        final View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        handleBundle();

    }

}
