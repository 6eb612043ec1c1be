/*
 * Concatenates the items in list order into one spannable string and sets it on the text view.
 */
package cn.brivavex.c.sdj.view.span;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 把多段 SpanItem 依次拼成一段文字显示到 TextView。
 */
public class SpanRenderer {

    public static void render(TextView textView, ArrayList<SpanItem> items) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SpanItem item : items) {
            // Each span covers exactly its own item's characters: for items "A" and "BC", the
            // second gets start 1 and end 3. The exclusive flags keep a span from spreading onto
            // text appended after it.
            int start = builder.length();
            builder.append(item.text);
            int end = builder.length();
            // A color of 0 counts as no color, so a fully transparent black can never be applied.
            if (item.color != 0) {
                builder.setSpan(new ForegroundColorSpan(item.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (item.bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }
}
