/*
 * A Builder collects a TextView, its text, the words to link, a link colour and a click listener.
 * build marks every occurrence of each word with a ClickableSpan and sets the result on the view
 * with a LinkMovementMethod so that taps reach the spans. It also returns the spannable.
 */
package textlink;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the given words of a TextView's text into clickable links.
 */
public final class TextLinkHelper {

    public interface ClickListener {
        void onLinkClick(String text, Object... data);
    }

    public static final class Builder {
        private final TextView textView;
        private final String text;
        private final List<String> links = new ArrayList<>();
        private int linkColor;
        private ClickListener clickListener;

        public Builder(TextView textView, String text) {
            this.textView = textView;
            this.text = text;
            // The link colour defaults to the view's current text colour, so unless linkColor is
            // called, links differ from plain text only by their underline.
            this.linkColor = textView.getCurrentTextColor();
        }

        public Builder links(List<String> links) {
            // Words are appended, so a second call adds to the first list; a word listed twice
            // gets two spans over the same ranges.
            this.links.addAll(links);
            return this;
        }

        public Builder linkColor(int color) {
            this.linkColor = color;
            return this;
        }

        public Builder clickListener(ClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * Sets the text on the view with every occurrence of each link made clickable.
         */
        public SpannableString build() {
            SpannableString spannable = new SpannableString(text);
            for (final String link : links) {
                // Null and empty words are skipped; an empty word would match at the same index
                // again and again, and the search would never end.
                if (link == null || link.isEmpty()) {
                    continue;
                }
                int start = text.indexOf(link);
                while (start >= 0) {
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickListener != null) {
                                // The listener receives only the matched word, with no data
                                // arguments.
                                clickListener.onLinkClick(link);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            paint.setColor(linkColor);
                            paint.setUnderlineText(true);
                        }
                    }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes after the end of each match, so overlapping occurrences
                    // are not linked: in "aaa" the word "aa" is linked once, at index 0.
                    start = text.indexOf(link, start + link.length());
                }
            }
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return spannable;
        }
    }

    private TextLinkHelper() {
    }
}
