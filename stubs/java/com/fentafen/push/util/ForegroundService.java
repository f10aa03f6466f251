// Stand-in for the push SDK's ForegroundService: the keep-alive service; instance is set while it runs (never here).
package com.fentafen.push.util;

import android.app.Service;

public class ForegroundService {
    public static Service instance;
}
