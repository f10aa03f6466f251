package com.fentafen.videoedit.business.media.drafts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fentafen.videoedit.business.media.data.VSDraftEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The 7-day draft clean-up: drafts not changed for seven days are removed (once a day at most);
 * newer ones stay.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftCleanerTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static String draft(VSDraftManager manager, long modified) {
        VSDraftEntity entity = new VSDraftEntity();
        entity.setModified(modified);
        return manager.add(entity);
    }

    @Test
    public void draftsUnchangedForSevenDaysAreRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VSDraftManager manager = VSDraftManager.initialize(context);
        long now = System.currentTimeMillis();
        String expired = draft(manager, now - 8 * DAY);
        String recent = draft(manager, now - 6 * DAY);

        DraftCleaner.getInstance(context).startClean();
        for (int i = 0; i < 100 && manager.hasDraft(expired); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(manager.hasDraft(expired));
        assertTrue(manager.hasDraft(recent));

        // The clean-up runs at most once a day: a draft that expires now waits for tomorrow.
        String expiredLater = draft(manager, now - 9 * DAY);
        DraftCleaner.getInstance(context).startClean();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.hasDraft(expiredLater));
    }
}
