/*
 * Checks the draft box against the drafts store, with no other page involved. Two drafts are
 * written straight through DraftHelper under one package key, then the box is built and polled
 * until its list shows both. The list is laid out, the first row's title is read and that row's
 * delete button is tapped. The adapter must drop to one at once, while the store is polled until
 * the id behind that title has no status. The test never assumes which draft the box lists first.
 */
package com.fentafen.publish.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.publish.R;
import com.fentafen.videoedit.business.media.data.DraftHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The draft box: it lists the saved drafts, and deleting one removes it from the drafts store.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxActivityTest {

    /**
     * update and getDraftStatusByID must both get this same key, or the lookup would not see the
     * saved drafts.
     */
    private static final String PKG = "com.fentafen.core";

    /**
     * Polls up to 150 times, 20 ms apart (about 3 s of wall time). It returns quietly on timeout,
     * so callers assert the count themselves.
     */
    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(20);
            // idle() runs only main-looper work already due; the sleep gives background loading
            // time to post it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savedDraftsAreListedAndOneIsDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The two drafts differ only in id and title, so a row's title tells which id it belongs
        // to.
        DraftHelper.update(context, true, "d1", PKG, "com.fentafen.publish.VSPublishActivity", "", "first", DraftHelper.STATUS_NEW);
        DraftHelper.update(context, true, "d2", PKG, "com.fentafen.publish.VSPublishActivity", "", "second", DraftHelper.STATUS_NEW);

        DraftBoxActivity activity = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Read before the delete, since the row is gone afterwards.
        String first = ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_draft_title)).getText().toString();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_draft_delete).performClick();
        // The count is checked with no wait: the adapter drops the row within the click.
        assertEquals(1, list.getAdapter().getItemCount());

        // A title of "first" means d1 was deleted; any other title means d2.
        String deletedId = "first".equals(first) ? "d1" : "d2";
        // Removal from the store may lag behind the list. This loop only sleeps, up to 100 × 20
        // ms, without idling the looper.
        for (int i = 0; i < 100 && DraftHelper.getDraftStatusByID(context, PKG, deletedId) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(DraftHelper.getDraftStatusByID(context, PKG, deletedId));
    }
}
