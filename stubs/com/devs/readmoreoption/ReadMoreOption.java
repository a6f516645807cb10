/*
 * Stand-in for com.devs.readmoreoption.ReadMoreOption (the library is served in no version).
 * addReadMoreTo(TextView, text) shows a text longer than textLength(length, type) - type 1 counts
 * lines of the laid-out TextView, any other type characters - cut, followed by "... " and the more
 * label (a ClickableSpan in its colour, underlined or not as built) that unfolds it; the unfolded
 * text ends with the less label that folds it back. A text within the length is shown whole.
 * Counting lines needs the TextView's layout, so that cut is made once it is laid out; where the
 * layout does not wrap (Robolectric's legacy graphics) the cut is where the measured text outgrows
 * that many widths.
 */
package com.devs.readmoreoption;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class ReadMoreOption {
    public static final int TYPE_CHARACTER = 0;
    public static final int TYPE_LINE = 1;
    /** The text each TextView should show now; a later addReadMoreTo wins over a pending cut. */
    private static final Map<TextView, CharSequence> CURRENT = new WeakHashMap<>();

    private final int length;
    private final int type;
    private final String moreLabel;
    private final String lessLabel;
    private final int moreColor;
    private final int lessColor;
    private final boolean underline;

    private ReadMoreOption(Builder b) {
        length = b.length;
        type = b.type;
        moreLabel = b.moreLabel;
        lessLabel = b.lessLabel;
        moreColor = b.moreColor;
        lessColor = b.lessColor;
        underline = b.underline;
    }

    public void addReadMoreTo(final TextView view, final CharSequence text) {
        CURRENT.put(view, text);
        view.setText(text);
        if (type != TYPE_LINE) {
            if (text.length() > length) fold(view, text, Math.max(0, length));
            return;
        }
        if (view.getLayout() != null && view.getWidth() > 0) {
            foldLines(view, text);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (view.getLayout() == null) return;
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (CURRENT.get(view) == text) foldLines(view, text);
            }
        });
    }

    private void foldLines(TextView view, CharSequence text) {
        Layout layout = view.getLayout();
        if (length <= 0) return;
        int end;
        if (layout.getLineCount() > length) {
            end = layout.getLineEnd(length - 1);
        } else {
            // A layout that does not wrap (Robolectric's legacy graphics) is caught by measuring:
            // the cut is where the text outgrows the room of `length` lines.
            float room = layout.getWidth() * (float) length;
            if (view.getPaint().measureText(text, 0, text.length()) <= room) return;
            int lo = 0, hi = text.length();
            while (lo < hi) {
                int mid = (lo + hi + 1) / 2;
                if (view.getPaint().measureText(text, 0, mid) <= room) lo = mid; else hi = mid - 1;
            }
            end = lo;
        }
        end = Math.max(0, Math.min(end - (moreLabel.length() + 4), text.length()));
        int space = end;
        while (space > 0 && !Character.isWhitespace(text.charAt(space - 1))) space--;
        fold(view, text, space > 0 ? space - 1 : end);
    }

    private void fold(final TextView view, final CharSequence text, int end) {
        SpannableStringBuilder s = new SpannableStringBuilder(text.subSequence(0, end)).append("... ");
        append(s, moreLabel, moreColor, () -> unfold(view, text));
        show(view, s);
    }

    private void unfold(final TextView view, final CharSequence text) {
        SpannableStringBuilder s = new SpannableStringBuilder(text).append(" ");
        append(s, lessLabel, lessColor, () -> {
            view.setText(text);
            if (type == TYPE_LINE) foldLines(view, text);
            else fold(view, text, Math.max(0, length));
        });
        show(view, s);
    }

    private void append(SpannableStringBuilder s, String label, final int color, final Runnable action) {
        int start = s.length();
        s.append(label);
        s.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                action.run();
            }

            @Override public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(underline);
                paint.setColor(color);
            }
        }, start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void show(TextView view, CharSequence s) {
        view.setText(s, TextView.BufferType.SPANNABLE);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
    }

    public static class Builder {
        private int length = 100;
        private int type = TYPE_CHARACTER;
        private String moreLabel = "read more";
        private String lessLabel = "read less";
        private int moreColor = Color.BLUE;
        private int lessColor = Color.BLUE;
        private boolean underline;

        public Builder(Context context) {
        }

        public Builder textLength(int length, int type) {
            this.length = length;
            this.type = type;
            return this;
        }

        public Builder moreLabel(String label) {
            moreLabel = label;
            return this;
        }

        public Builder lessLabel(String label) {
            lessLabel = label;
            return this;
        }

        public Builder moreLabelColor(int color) {
            moreColor = color;
            return this;
        }

        public Builder lessLabelColor(int color) {
            lessColor = color;
            return this;
        }

        public Builder labelUnderLine(boolean underline) {
            this.underline = underline;
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
