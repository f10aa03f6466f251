/*
 * setUp points the app at TestServer and builds a plain Activity to host every UpgradeDialog. The
 * first test runs the real check against the server and waits for the latest dialog Robolectric
 * saw, pumping the main looper so that work posted there runs. The other two build UpgradeDialog
 * directly in forced mode and drive it through showUpgrade, the confirm button and setDownloadId.
 * Order matters: setDownloadId after showUpgrade turns the button into progress, and the last test
 * checks that a dismissed dialog shown again follows a new download id.
 */
package com.fentafen.commonbusiness.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update prompt: the check asks the server for the newest version and shows it; a forced
 * update can't be put off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckTest {

    private Activity activity;

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each pass sleeps 30 ms and then idles the main looper, so a dialog posted to the main thread
     * after the server replies is really shown. After 100 passes the latest dialog is returned,
     * which may be null.
     */
    private Dialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkShowsTheNewVersionFromTheServer() throws Exception {
        // The message compared below comes from the test server's newest-version reply, not from
        // this call.
        UpdateCheck.getInstance().check(activity, false, null);

        Dialog dialog = waitForDialog();
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tv_update_dialog_messageTx);
        assertEquals("Version 1.1.0 is out", message.getText().toString());
        // an optional update can be closed
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_update_dialog_cancel).getVisibility());
        dialog.findViewById(R.id.iv_update_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        final boolean[] confirmed = {false};
        // true builds the dialog in forced mode, with no cancel icon and no closing on back.
        UpgradeDialog dialog = new UpgradeDialog(activity, true);
        dialog.setUpgradeCallback(new UpgradeDialog.UpgradeDialogCallback() {
            @Override
            public void onClickCancelBtn() {
            }

            @Override
            public void onClickConfirmBtn(boolean isForce) {
                // The callback passes on the dialog's forced flag, so confirmed turns true only if
                // the dialog reports itself as forced.
                confirmed[0] = isForce;
            }

            @Override
            public void onDialogCancel() {
            }

            @Override
            public void onDialogDismiss(android.content.DialogInterface dialogInterface) {
            }
        });
        dialog.showUpgrade("New version 2.0", "Please update");

        assertEquals(View.GONE, dialog.findViewById(R.id.iv_update_dialog_cancel).getVisibility());
        // Back is pressed by a direct call; a forced dialog is expected to stay open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_update_dialog_confirmTx).performClick();
        assertTrue(confirmed[0]);
        // once the download runs, the dialog stays and shows its progress instead of the button
        dialog.setDownloadId(42);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_dialog_confirmTx).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_update_dialog_progress).getVisibility());
    }

    @Test
    public void forcedDialogShownAgainFollowsItsNewDownload() {
        UpgradeDialog dialog = new UpgradeDialog(activity, true);
        dialog.setUpgradeCallback(new UpgradeDialog.UpgradeDialogCallback() {
            @Override
            public void onClickConfirmBtn(boolean force) {
            }

            @Override
            public void onClickCancelBtn() {
            }

            @Override
            public void onDialogCancel() {
            }

            @Override
            public void onDialogDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.showUpgrade("New version 2.0", "Please update");
        // A first download id is set before dismissing, so the second show starts from a dialog
        // that already had a download.
        dialog.setDownloadId(42);
        dialog.dismiss();
        // Idling the main looper lets the dismissal and anything it posted finish before the
        // dialog is shown again.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.showUpgrade("New version 2.0", "Please update");
        dialog.setDownloadId(43);
        // a change of the downloads starts the progress polling again, without an error
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/43"), null);
        // Idling runs whatever the change notice posted to the main thread; the dialog must still
        // be showing afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Idled once more so that nothing posted by the dismissal stays pending when the test
        // ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
