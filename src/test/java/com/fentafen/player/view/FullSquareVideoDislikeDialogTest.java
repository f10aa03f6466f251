/*
 * Opens FullSquareVideoDislikeDialog twice, once with the fourth choice hidden and once with it
 * shown, and records every listener callback as a string in calls. Type reasons are stored as the
 * bare code, media dislikes with a "media " prefix and custom ones as first/second tag, so the
 * final list shows both which callback fired and its argument.
 */
package com.fentafen.player.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.player.R;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The dislike sheet of a full-screen feed card: reasons send their type codes, and "not this
 * author" shows only when asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullSquareVideoDislikeDialogTest {

    /**
     * Collects callbacks from both dialogs in order; the single assertion at the end checks the
     * whole sequence.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The dialog code reads the global context, so it is pointed at the Robolectric
        // application before any dialog is built.
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
    }

    private FullSquareVideoDislikeDialog show(boolean showDislike4) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The media id 102 given here is what onDislikeMedia later receives, which produces the
        // entry "media 102".
        FullSquareVideoDislikeDialog dialog = new FullSquareVideoDislikeDialog(activity, "music", "dance", "102", showDislike4,
                new FullSquareVideoDislikeDialog.DislikeListener() {
                    @Override
                    public void onDislikeType(String type) {
                        calls.add(type);
                    }

                    @Override
                    public void onDislikeMedia(String mediaId) {
                        calls.add("media " + mediaId);
                    }

                    @Override
                    public void onCustomDislike(String firstTag, String secondTag) {
                        calls.add(firstTag + "/" + secondTag);
                    }
                });
        dialog.show();
        // Idling lets any work posted during show finish before views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void reasonsSendTheirCodesAndAuthorChoiceFollowsTheFlag() {
        FullSquareVideoDislikeDialog hidden = show(false);
        assertEquals(View.GONE, hidden.findViewById(R.id.choose_dislike_4).getVisibility());
        // The second reason reports code 202 through onDislikeType.
        hidden.findViewById(R.id.choose_dislike_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FullSquareVideoDislikeDialog shown = show(true);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.choose_dislike_4).getVisibility());
        // The fourth choice, shown only when the flag is true, sends the dialog's media id instead
        // of a type code.
        shown.findViewById(R.id.choose_dislike_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two entries are expected, so the custom-dislike callback never fires and the
        // hidden dialog's click adds only its type code.
        assertEquals(List.of("202", "media 102"), calls);
    }
}
