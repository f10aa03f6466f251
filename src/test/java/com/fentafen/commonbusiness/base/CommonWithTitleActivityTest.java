/*
 * Starts CommonWithTitleActivity through Robolectric with an intent that names a fragment class in
 * the page extra and carries that fragment's arguments in the bundle extra. It then looks in
 * common_ui_container for an instance of that class whose view shows the passed argument.
 */
package com.fentafen.commonbusiness.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.global.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWithTitleActivityTest {

    /**
     * The fragment is public and static with an implicit no-argument constructor, so it can be
     * created from its class name alone. Its TextView shows the word argument, which lets the test
     * see that the bundle reached it.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            text.setText(getArguments().getString("word"));
            return text;
        }
    }

    @Test
    public void hostsTheNamedPage() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        Bundle args = new Bundle();
        args.putString("word", "hello");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class)
                .putExtra("page", PageFragment.class.getName()).putExtra("bundle", args);
        // setup() drives the activity through create, start and resume, so the fragment is
        // attached and has its view before the lookup.
        CommonWithTitleActivity activity = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.common_ui_container);
        assertTrue(page instanceof PageFragment);
        assertEquals("hello", ((TextView) page.getView()).getText().toString());
    }
}
