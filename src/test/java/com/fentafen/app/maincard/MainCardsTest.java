/*
 * Builds card views directly on a bare activity, binds hand-made data items, and checks both the
 * texts shown and the event codes passed to the card listener. A card comes either from the
 * FollowUserCardViewImpl constructor or from the main card factory by card type, and the data item
 * is created with the same type. Clicks are spaced out with sleeps because the cards drop taps
 * that come too soon after the previous one.
 */
package com.fentafen.app.maincard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.fentafen.app.R;
import com.fentafen.app.maincard.view.FollowUserCardViewImpl;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.model.GossipDetailBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A user card of the app's lists: it shows the user and the follow state; a tap on the card asks
 * to show the user, a tap on the follow button asks to follow.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCardsTest {

    @Test
    public void userCardShowsTheUserAndSendsItsActions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowUserCardViewImpl card = new FollowUserCardViewImpl(activity);
        // Keeps the event codes in click order, so both the count and the sequence can be checked.
        final List<Integer> events = new ArrayList<>();
        card.setCardEventListener(new CardEventListener<CardDataItemForMain, CardEventParamsForMain>() {
            @Override
            public void onItemClick(CardDataItemForMain item, CardEventParamsForMain params) {
                events.add(params.getCardEvent());
            }
        });
        UserBasic user = new UserBasic();
        user.setUserId("102");
        user.setUserName("Mia");
        user.setSummary("Street food");
        user.setFollow(false);
        CardDataItemForMain item = new CardDataItemForMain(3);
        item.setUser(user);
        card.bindCardData2CardView(item);

        assertEquals("Mia", ((TextView) card.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(activity.getString(R.string.main_tab_follow), ((TextView) card.findViewById(R.id.add_follow_tx)).getText().toString());
        // Rebinding after changing the same user object shows that the follow text is read again
        // on each bind.
        user.setFollow(true);
        card.bindCardData2CardView(item);
        assertEquals(activity.getString(R.string.pv_index_followed), ((TextView) card.findViewById(R.id.add_follow_tx)).getText().toString());

        SystemClock.sleep(600);              // taps closer than 500 ms to the last one are dropped
        card.findViewById(R.id.item_container).performClick();
        // Both clocks are moved forward: SystemClock.sleep advances Robolectric's clock and
        // Thread.sleep advances real time, so the second tap passes the gap whichever clock the
        // card checks.
        SystemClock.sleep(600);
        Thread.sleep(350);
        card.findViewById(R.id.right_ly).performClick();
        // Exactly two events are expected: the card tap maps to show-user and the follow button to
        // follow-user.
        assertEquals(2, events.size());
        assertEquals(CardEventParamsForMain.cardEvent_ShowUser, (int) events.get(0));
        assertEquals(CardEventParamsForMain.cardEvent_FollowUser, (int) events.get(1));
    }

    @Test
    public void myGroupCardOpensTheGroupOnATapOnItsMainPart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ICardItemView<CardDataItemForMain, CardEventParamsForMain> card = CardItemViewFactoryForMain.getFactory().createCardViewByCardItem(activity, CardItemViewFactoryForMain.CardType_MINE_GROUP);
        final List<Integer> events = new ArrayList<>();
        card.setCardEventListener((item, params) -> events.add(params.getCardEvent()));
        OseaVideoItem group = new OseaVideoItem();
        group.setBasic(new OseaMediaBasic());
        group.getBasic().setTitle("Noodles");
        CardDataItemForMain item = new CardDataItemForMain(CardItemViewFactoryForMain.CardType_MINE_GROUP);
        item.setOseaMediaItem(group);
        card.bindCardData2CardView(item);
        // Moves the clock past the tap gap before the only click.
        SystemClock.sleep(600);
        card.getView().findViewById(R.id.group_main_part_view).performClick();
        assertEquals(1, events.size());
        assertEquals(19, (int) events.get(0));
    }

    @Test
    public void followGossipWithoutItsUserShowsTheFollowedUsers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ICardItemView<CardDataItemForMain, CardEventParamsForMain> card = CardItemViewFactoryForMain.getFactory().createCardViewByCardItem(activity, CardItemViewFactoryForMain.CardType_Gossip_forUser);
        CardDataItemForMain item = new CardDataItemForMain(CardItemViewFactoryForMain.CardType_Gossip_forUser);
        // The JSON holds a user list inside its content but no user of its own, so the card has to
        // name the followed users.
        item.setGossipDetail(new Gson().fromJson("{\"addTime\":\"1h\",\"baguaType\":2010,\"content\":{\"userList\":[{\"userName\":\"Ann\"}]}}", GossipDetailBean.class));
        card.bindCardData2CardView(item);
        // The expected text is the followed prefix joined directly to the listed name, with no
        // separator.
        assertEquals(activity.getString(R.string.followed_has) + "Ann", ((TextView) card.getView().findViewById(R.id.gossip_data_item)).getText().toString());
    }
}
