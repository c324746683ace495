/*
 * A vertical layout that shows a title above a message, built from two inflated layouts and filled
 * through setTitle and setMessage.
 */
package com.welvibex.retailexperienceapp.components.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;

public class MessageView extends LinearLayout {

    private TextView title;
    private TextView message;

    public MessageView(final Context context) {
        this(context, null);
    }

    public MessageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // control_view is inflated first because it supplies the content container that
        // spinner_text is inflated into next.
        inflate(context, R.layout.control_view, this);
        final ViewGroup content = findViewById(R.id.content);
        inflate(context, R.layout.spinner_text, content);
        title = findViewById(R.id.title);
        // Takes the first child of content as the message view. This needs spinner_text's root to
        // be a TextView and content to hold no earlier children, otherwise the cast fails or the
        // wrong view is picked.
        message = (TextView) content.getChildAt(0);
    }

    public void setMessage(final String text) {
        message.setText(text);
    }

    public void setTitle(final String text) {
        title.setText(text);
    }
}
