/*
 * Shows a completion message for a user level. newInstance stores the level string in the fragment
 * arguments, and onCreate reads it back into a field. onViewCreated writes the string resource
 * pending_approval_msg_1, a space and that level into the message view, then applies a font loaded
 * from the app assets to both text views. The level travels through the arguments because onCreate
 * runs before onViewCreated reads the field.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.welvibex.myschneider_electrician.R;


public final class SEUserLevelCompletedFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private String level_param;

    public static final class Companion {
        private Companion() {
        }

        public final SEUserLevelCompletedFragment newInstance(String param1) {
            SEUserLevelCompletedFragment fragment = new SEUserLevelCompletedFragment();
            Bundle bundle = new Bundle();
            // This is the same key that onCreate reads, so changing one requires changing the
            // other.
            bundle.putString("user_level", param1);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public static final SEUserLevelCompletedFragment newInstance(String param1) {
        return Companion.newInstance(param1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // Null when the key is missing.
            this.level_param = arguments != null ? arguments.getString("user_level") : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_s_e_user_level_completed, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The font file is read from the activity's assets each time the view is created.
        Typeface typeface = Typeface.createFromAsset(getActivity() == null ? null : getActivity().getAssets(), "nunito-regular.ttf");
        ((AppCompatTextView) view.findViewById(R.id.levelMessageText)).setText(getString(R.string.pending_approval_msg_1) + ' ' + this.level_param);
        ((AppCompatTextView) view.findViewById(R.id.levelMessageText)).setTypeface(typeface);
        ((AppCompatTextView) view.findViewById(R.id.levelSubText)).setTypeface(typeface);
    }
}
