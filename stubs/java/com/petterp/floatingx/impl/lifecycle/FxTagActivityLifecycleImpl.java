// Stand-in for FloatingX's FxTagActivityLifecycleImpl: callbacks for the activities the floating view is shown over.
package com.petterp.floatingx.impl.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public class FxTagActivityLifecycleImpl {
    public void onCreated(Activity activity, Bundle savedInstanceState) {
    }
}
