/*
 * Backs a country-code list built from a sorted list of CountryCodeBean rows, rendering each row
 * through a recycled ViewHolder. getView calls getPositionForSection for each non-header row, so a
 * row shows its letter header only when it is the first non-header row with that upper-cased first
 * letter. A click on a row's pick area sends the position last stored in its holder to the
 * OnItemClickListener. countries stays unset until setCountries runs, and getCount dereferences
 * it.
 */
package com.fentafen.me.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentafen.me.R;

import com.fentafen.me.bean.CountryCodeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * 排序后的国家数据
     */
    private List<CountryCodeBean> countries;
    private OnItemClickListener onItemClickListener;

    /**
     * 设置数据
     */
    public void setCountries(List<CountryCodeBean> countries) {
        // A null argument becomes an empty list so getCount and getView never dereference null. A
        // non-null list is kept by reference, not copied.
        if (countries == null) {
            this.countries = new ArrayList<>();
        } else {
            this.countries = countries;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int section) {
        // section is a char code, so '*' (the value 42) maps to the top row.
        if (section == '*') {
            return 0;
        }

        // Linear scan over all rows. For example, with rows [header, "a", "a", "b"] and section
        // 'A', index 0 is skipped as a header and 1 is returned.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = countries.get(i).sortLetters;

            // Header rows (isHeader) never start a section, and the first char is upper-cased
            // before comparing. Returns -1 when no row matches.
            if (countries.get(i).isHeader == false && sortStr.toUpperCase(Locale.CHINESE).charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CountryCodeBean country = countries.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_code_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is reset on every bind because convertView may be a recycled row.
        convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.transparent));
        if (country.isHeader) {
            holder.country_sortName.setVisibility(View.GONE);
            holder.splitLine.setVisibility(View.GONE);
        } else {
            // The char widens to its code, so sortLetters "b" upper-cases to 'B' and gives 66.
            int section = country.sortLetters.toUpperCase(Locale.CHINESE).charAt(0);

            // If rows 1 and 2 both start with 'A', the lookup returns 1. Row 1 then shows the
            // header and row 2 hides it.
            if (position == getPositionForSection(section)) {
                holder.country_sortName.setVisibility(View.VISIBLE);
                holder.country_sortName.setText(country.sortLetters);
                holder.splitLine.setVisibility(View.VISIBLE);
            } else {
                holder.country_sortName.setVisibility(View.GONE);
                holder.splitLine.setVisibility(View.GONE);
            }
        }

        holder.country_name.setText(countries.get(position).countryName);
        holder.country_number.setText(countries.get(position).countryNumber);
        // The position is refreshed on every bind so a recycled holder reports the row it now
        // shows when clicked.
        holder.position = position;
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first char without upper-casing, and header rows are not skipped here.
        return countries.get(position).sortLetters.charAt(0);

    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied.
        return null;
    }

    class ViewHolder {
        /**
         * 当前Item 的position
         */
        int position;
        @BindView(R.id.country_name)
        TextView country_name;
        @BindView(R.id.country_number)
        TextView country_number;
        @BindView(R.id.country_catalog)
        TextView country_sortName;
        @BindView(R.id.country_catalog_split_line)
        View splitLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.country_code_pick_ly)
        void onItemClick() {
            // Clicks that arrive before a listener is set are dropped.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick2(position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick2(int position);
    }
}
