/*
 * Builds the banner and native ad card views from the player card factory inside a bare activity.
 * The banner is bound with a data item of its own card type and must end with an fl_root height of
 * 0. The native card is not bound; the test only checks that its fl_container exists.
 */
package com.fentafen.player.playercard.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed's ad cards: the ad networks serve nothing here, so a banner card stays collapsed and
 * takes no room in the list, and a native card still builds its frame.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCardsTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    @Test
    public void adCardsTakeNoRoomWithoutAnAd() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ICardItemView<CardDataItemForPlayer, ?> banner = CardItemViewFactoryForPlayer.getFactory()
                .createCardViewByCardItem(feed, CardItemViewFactoryForPlayer.CardType_AdCard_Banner);
        // The collapsed height is read right after this bind, without idling any looper, so the
        // test expects the bind itself to set it.
        banner.bindCardData2CardView(new CardDataItemForPlayer(CardItemViewFactoryForPlayer.CardType_AdCard_Banner));
        // The cast to View expects the factory to return a View subclass; anything else throws
        // ClassCastException here.
        assertEquals(0, ((View) banner).findViewById(R.id.fl_root).getLayoutParams().height);

        ICardItemView<CardDataItemForPlayer, ?> nativeAd = CardItemViewFactoryForPlayer.getFactory()
                .createCardViewByCardItem(feed, CardItemViewFactoryForPlayer.CardType_AdCard_Native);
        assertNotNull(((View) nativeAd).findViewById(R.id.fl_container));
    }
}
