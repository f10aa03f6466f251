/*
 * Grid card showing one music item's large list cover, with a tag shown only at the first adapter
 * position; tapping it sends CMD_ADD_GROUP as a card event.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.utils.system.UIUtils;

public class CardMusicItemView extends ICardItemViewForPlayer {

    TextView tag;
    ImageView musicPic;

    public CardMusicItemView(Context context) {
        super(context);
    }

    public CardMusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardMusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_music_item_layout;
    }

    @Override
    protected void initUi() {
        tag = (TextView) findViewById(R.id.tag);
        musicPic = (ImageView) findViewById(R.id.music_pic);
        setOnClickListener(this);

        // Three equal columns with a 3:4 cover: screen width minus 3 dp, divided by 3; on a 1080
        // px screen at 3x density, (1080 - 9) / 3 = 357 px wide and 357 * 4 / 3 = 476 px tall.
        int width = (UIUtils.getScreenWidth(getContext()) - UIUtils.dipToPx(getContext(), 3)) / 3;
        musicPic.getLayoutParams().width = width;
        musicPic.getLayoutParams().height = width * 4 / 3;
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer itemData) {
        // Reads the card's stored data item rather than the argument.
        CardDataItemForPlayer videoCardDataItem = getCardDataItem();
        if (videoCardDataItem != null) {
            tag.setVisibility(videoCardDataItem.getIndexAtAdapter() == 0 ? View.VISIBLE : View.GONE);
            // Without a media item the tag is still set, but no cover is loaded.
            if (videoCardDataItem.getOseaMediaItem() == null) {
                return;
            }
            OseaVideoItem muitem = videoCardDataItem.getOseaMediaItem();
            if (muitem != null && muitem.getListLogoBig() != null) {
                ImageDisplayProxy.getInstance().loadImage(getContext(), musicPic, muitem.getListLogoBig(), ImageDisplayOption.getDafaultOptionForUserVideo());
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        jump2Detail();
    }

    private void jump2Detail() {
        // Sends the bare command code; the receiver decides what the tap does.
        sendCardEvent(CardCommandDef.CMD_ADD_GROUP);
    }

    @Override
    public Object command(int command, Object... param) {
        return null;
    }
}
