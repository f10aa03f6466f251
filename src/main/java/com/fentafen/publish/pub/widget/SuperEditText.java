/*
 * Wraps every filter handed to setFilters, so the listener hears about it whenever a filter
 * returns less text than was typed. This also covers filters the EditText sets up while it is
 * being constructed. Those wrappers read mOnMaxFontNumListener at filter time, so a listener set
 * later still hears about them.
 */
package com.fentafen.publish.pub.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that tells a listener when one of its input filters cuts what was typed (the text
 * has reached its maximum length).
 */
public class SuperEditText extends EditText {

    private BBLengthFilter.OnMaxFontNumListener mOnMaxFontNumListener;

    public SuperEditText(Context context) {
        super(context);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMaxFontNumListener(BBLengthFilter.OnMaxFontNumListener listener) {
        mOnMaxFontNumListener = listener;
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        InputFilter[] watched = new InputFilter[filters.length];
        for (int i = 0; i < filters.length; i++) {
            final InputFilter filter = filters[i];
            watched[i] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    CharSequence result = filter.filter(source, start, end, dest, dstart, dend);
                    // A null result means the input was accepted unchanged. Example: if 5
                    // characters are typed and the filter keeps 2, then 2 < 5 and the listener is
                    // called; an empty result when the text is full also calls it.
                    if (result != null && result.length() < end - start && mOnMaxFontNumListener != null) {
                        mOnMaxFontNumListener.onMaxFontNum();
                    }
                    return result;
                }
            };
        }
        // getFilters will then return the wrappers, not the filters that were passed in.
        super.setFilters(watched);
    }
}
