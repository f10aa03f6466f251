/*
 * Tests the drafts provider through DraftHelper: a ContentObserver on the draft base URI counts
 * notifications while one draft for package PKG is saved, saved again with a new caption, and then
 * deleted. After each step the draft list and title are read back through DraftHelper.
 */
package com.fentafen.videoedit.ui.drafts.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;
import android.util.Pair;

import com.fentafen.videoedit.business.media.data.DraftHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The drafts provider as the publish page uses it: saving a draft lists it, saving again replaces
 * it, listeners hear every change, and a deleted draft is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftContentProviderTest {

    private static final String PKG = "com.fentafen.core";
    private static final String PAGE = "com.fentafen.publish.VSPublishActivity";

    @Test
    public void savedDraftIsListedReplacedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous observer increment a count the test method can
        // read.
        final int[] changes = new int[1];
        // notifyForDescendants is true, so changes posted to child URIs under the base URI also
        // count.
        context.getContentResolver().registerContentObserver(ProviderAuthorityAdapter.buildDraftBaseContentUri(context), true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes[0]++;
                    }
                });

        DraftHelper.update(context, true, "d1", PKG, PAGE, "/covers/1.jpg", "first caption", DraftHelper.STATUS_NEW);
        List<Pair<String, String>> drafts = DraftHelper.getDraftIDsAndStatus(context, PKG);
        assertEquals(1, drafts.size());
        assertEquals("d1", drafts.get(0).first);
        assertEquals(DraftHelper.STATUS_NEW, drafts.get(0).second);
        assertEquals("first caption", DraftHelper.getDrafTitleByID(context, PKG, "d1"));

        // Same id "d1" with a new caption replaces the row; the list size stays at 1.
        DraftHelper.update(context, true, "d1", PKG, PAGE, "/covers/1.jpg", "second caption", DraftHelper.STATUS_NEW);
        assertEquals(1, DraftHelper.getDraftIDsAndStatus(context, PKG).size());
        assertEquals("second caption", DraftHelper.getDrafTitleByID(context, PKG, "d1"));

        DraftHelper.delete(context, "d1", PKG);
        // Once the only draft is deleted, the id list comes back as null, not as an empty list.
        assertNull(DraftHelper.getDraftIDsAndStatus(context, PKG));
        // Three writes ran, so at least three notifications are expected; more are allowed.
        assertTrue(changes[0] >= 3);
    }
}
