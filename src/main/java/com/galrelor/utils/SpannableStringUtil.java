package com.galrelor.utils;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class SpannableStringUtil {

    /**
     * Shows fullText in the TextView with the first occurrence of linkText drawn in linkColor and
     * clickable. When linkText is not inside fullText, the text is shown without a link.
     */
    public static void setClickableSpan(TextView textView, String fullText, String linkText,
                                        final int linkColor, final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(fullText);
        // Only the first match becomes a link, and the match is case-sensitive.
        int start = fullText.indexOf(linkText);
        if (start >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the theme's link color and underline; setting the color
                    // afterwards replaces only the color and keeps the underline.
                    super.updateDrawState(ds);
                    ds.setColor(linkColor);
                }
            }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Spans only receive clicks through a link movement method.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
