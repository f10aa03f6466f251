/*
 * Wraps ListDialog under country names. Titles go to setTitles and lists go to addList. A pick
 * listener is adapted to ListDialog's onSelectListener, so the name of the tapped country reaches
 * onPick.
 */
package com.fentafen.commonbusiness.ui;

import android.content.Context;

import java.util.List;

/**
 * Bottom list of countries to pick one from (a ListDialog with a title).
 */
public class CountryPicker extends ListDialog {

    public interface OnPickListener {
        void onPick(String countryName);
    }

    public CountryPicker(Context context) {
        super(context);
    }

    /**
     * setTitle and setTitleText do the same thing; setData and setItems likewise.
     */
    public void setTitle(String title) {
        setTitles(title);
    }

    public void setTitleText(String title) {
        setTitles(title);
    }

    public void setData(List<String> countries) {
        addList(countries);
    }

    public void setItems(List<String> countries) {
        addList(countries);
    }

    public void setOnPickListener(final OnPickListener listener) {
        addSelectTabListener(new onSelectListener() {
            @Override
            public void onSelectTab(String countryName) {
                // listener is not checked, so a null listener fails only when a country is tapped.
                listener.onPick(countryName);
            }
        });
    }
}
