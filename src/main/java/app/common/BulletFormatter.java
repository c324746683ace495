/*
 * Joins several text items into one styled block, one line per item, each line drawn with a bullet
 * in the app's primary colour and the given gap width.
 */
package app.common;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;

public class BulletFormatter {

    public static CharSequence buildBulletList(int gapWidth, CharSequence... textList) {

        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < textList.length; i++) {
            // A newline follows every item but the last, so items "a" and "b" give "a\nb" with no
            // trailing blank line, and each span covers exactly its own line.
            CharSequence spannableText = textList[i] + ((i < textList.length - 1) ? "\n" : "");
            Spannable spannable = new SpannableString(spannableText);
            spannable.setSpan(new BulletSpan(
                            gapWidth,
                            SERetailApp.getAppContext().getResources().getColor(R.color.colorPrimary)),
                    0,
                    spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );

            sb.append(spannable);
        }
        return sb;
    }
}
