/*
 * Spaces letters apart by rebuilding the shown text. Each character is lower-cased and followed by
 * a no-break space. Every such space is shrunk horizontally with a ScaleXSpan derived from
 * letterSpacing. setText and setLetterSpacing both store their input and call applyLetterSpacing,
 * which hands the result to the superclass. getText returns the stored input unchanged.
 */
package com.pelteno.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fentafen.commonview.R;

public class LetterSpacingTextView extends TextView {

    private float letterSpacing = SpacingLevel.LEVEL_LARGE;
    private CharSequence pendingText;

    public LetterSpacingTextView(Context context) {
        this(context, null);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 替代父类的，做拦截
        pendingText = pendingText == null ? "" : pendingText;

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterSpacingTextView, defStyleAttr, 0);
        letterSpacing = a.getFloat(R.styleable.LetterSpacingTextView_letterSpacingExtra, SpacingLevel.LEVEL_LARGE);
        a.recycle();

        // Renders again with the attribute value, since any rendering inside the superclass
        // constructor ran while letterSpacing was still 0.
        applyLetterSpacing();
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is stored as empty; the buffer type is ignored because applyLetterSpacing always
        // sets the text as SPANNABLE.
        pendingText = text == null ? "" : text;
        applyLetterSpacing();
    }

    @Override
    public CharSequence getText() {
        return pendingText;
    }

    private void applyLetterSpacing() {
        if (pendingText == null) {
            return;
        }

        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pendingText.length(); i++) {
            builder.append(("" + pendingText.charAt(i)).toLowerCase());
            if (i + 1 < pendingText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // The spaces sit at the odd indices. With the default 0.2 the scale is (0.2 + 1) / 10
            // = 0.12, so "ab" becomes a, no-break space, b, with the space at 12% of its normal
            // width.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    // 预设的字间距值
    public class SpacingLevel {
        public static final float LEVEL_NONE = 0;
        public static final float LEVEL_SMALL = 0.025f;
        public static final float LEVEL_MEDIUM = 0.05f;
        public static final float LEVEL_LARGE = 0.2f;
    }

}
