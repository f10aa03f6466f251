/*
 * Limits edited text by a weighted length rather than a character count: each character that
 * WordsNumUtils.checkLetters accepts costs 1 and every other character costs 2. filter() weighs
 * the dest text that stays, then compares the remaining budget with the incoming source. It then
 * keeps, drops or trims that source through subSequence. The optional listener is called when
 * non-empty input is dropped or trimmed, except when not even the first character fits.
 */
package com.fentafen.publish.pub.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.fentafen.publish.pub.util.WordsNumUtils;

public class BBLengthFilter extends InputFilter.LengthFilter {
    private static final String TAG = "BBLengthFilter";
    /**
     * Weighted limit that filter() checks against, instead of the plain character count the parent
     * class uses.
     */
    int selfMax;
    private OnMaxFontNumListener mOnMaxFontNumListener;

    public BBLengthFilter(int max) {
        super(max);
        selfMax = max;
    }

    /**
     * One character checkLetters accepts followed by one it rejects weighs 1 + 2 = 3; null or
     * empty gives 0.
     */
    private int getSequenceLength(CharSequence source) {
        if (source != null && source.length() != 0) {
            int length = 0;
            for (int i = 0; i < source.length(); i++) {
                if (WordsNumUtils.checkLetters(source.charAt(i))) {
                    length += 1;
                } else {
                    length += 2;
                }
            }
            return length;
        }
        return 0;
    }

    private CharSequence subSequence(CharSequence source, int total) {
        if (source == null || source.length() <= 0) {
            return "";
        }
        int len = 0;
        for (int i = 0; i < source.length(); i++) {
            if (WordsNumUtils.checkLetters(source.charAt(i))) {
                len = len + 1;
            } else {
                len = len + 2;
            }
            // Cuts at the first character that pushes the running weight past total. For example,
            // with total 3 and two characters weighing 2 each, the second one overflows, so only
            // the first is kept.
            if (len > total) {
                // When even the first character is over budget, nothing is kept and the listener
                // is not called.
                if (i == 0) {
                    return "";
                }
                if (mOnMaxFontNumListener != null) {
                    mOnMaxFontNumListener.onMaxFontNum();
                }

                return source.subSequence(0, i);
            }
        }
        return source;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Weight of dest once the span dstart..dend that this edit replaces is taken out.
        int destLength = getSequenceLength(dest) - getSequenceLength(dest.subSequence(dstart, dend));
        int sourceLength = getSequenceLength(source);

        // Remaining weighted budget after the existing text. The source is weighed whole; the
        // part of dest being replaced is not counted.
        int keep = selfMax - destLength;
        // No budget is left, so the whole insertion is rejected, and the listener is notified only
        // if the source was non-empty.
        if (keep <= 0) {
            if (sourceLength != 0 && mOnMaxFontNumListener != null) {
                mOnMaxFontNumListener.onMaxFontNum();
            }
            return "";
        } else if (keep >= sourceLength) {
            return null; // keep original
        } else {
            return subSequence(source, keep);
        }
    }

    public void setOnMaxFontNumListener(OnMaxFontNumListener listener) {
        mOnMaxFontNumListener = listener;
    }

    public interface OnMaxFontNumListener {
        void onMaxFontNum();
    }
}
