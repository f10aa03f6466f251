/*
 * Follow-tab version of the square player screen: it swaps in its own layout and sets up its views
 * after the parent's view setup in onViewCreated. It hides the user-search row, enlarges the
 * title, and sends a tap on that row to a statistics event and the search screen.
 */
package com.fentafen.player.player;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.player.R;
import com.fentafen.player.module.PlayerModuleCooperation;

public class PlayerFragmentForSquareFollow extends PlayerFragmentForSquare implements View.OnClickListener {

    private TextView title;
    private RelativeLayout searchUserLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.player_module_fragment_square_play_follow;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's setup must run first so the inherited views are ready before this class
        // looks up and changes its own.
        super.onViewCreated(view, savedInstanceState);
        searchUserLayout = view.findViewById(R.id.search_user_layout);
        searchUserLayout.setVisibility(View.GONE);
        title = view.findViewById(R.id.title);
        // The size is set in raw pixels, so the 18sp dimension is first turned into pixels for the
        // device and then scaled. For example, 54px becomes 64.8px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_18) * 1.2f);
        searchUserLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the search row is handled; taps on any other view that uses this listener are
        // ignored.
        if (v.getId() == R.id.search_user_layout) {
            // The event is recorded before the search screen opens, and null is passed as its
            // extra argument.
            Statistics.onEventDeliverForAll("search_click");
            PlayerModuleCooperation.getInstance().showSearchActivity(getActivity(), null);
        }
    }

    @Override
    public int getPageDef() {
        return 19;
    }
}
