package com.fentafen.commonbusiness.model.v3.media;

import android.text.SpannableStringBuilder;

/**
 * A search result whose text shows the searched word highlighted.
 */
public interface IHightlightItem {
    String getHightLightStr();

    SpannableStringBuilder getSpannableStringBuilder();

    void setSpannableStringBuilder(SpannableStringBuilder builder);
}
