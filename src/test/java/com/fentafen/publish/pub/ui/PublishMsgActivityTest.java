package com.fentafen.publish.pub.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.core.util.Utils;
import com.fentafen.publish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The photo/text post page keeps what was typed as a draft when it goes to the background, and a
 * new post page opens with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMsgActivityTest {

    @Test
    public void typedTextIsKeptAsADraftForTheNextPost() throws Exception {
        // What the app's start sets up.
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());

        ActivityController<PublishMsgActivity> first = Robolectric.buildActivity(PublishMsgActivity.class).setup();
        EditText message = first.get().findViewById(R.id.et_message);
        message.setText("Hello friends");
        first.pause();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        first.stop().destroy();

        PublishMsgActivity second = Robolectric.buildActivity(PublishMsgActivity.class).setup().get();
        EditText restored = second.findViewById(R.id.et_message);
        assertEquals("Hello friends", restored.getText().toString());
    }
}
