package com.fentafen.commonbusiness.base;

import androidx.fragment.app.Fragment;

/**
 * Looks up child fragments.
 */
public class FragmentUtils {

    /** The child fragment with that tag, or null (also when the fragment is not added). */
    public static Object findFragmentByTag(Fragment fragment, String tag) {
        if (!fragment.isAdded()) {
            return null;
        }
        return fragment.getChildFragmentManager().findFragmentByTag(tag);
    }
}
