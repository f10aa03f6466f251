package com.fentafen.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentafen.upload.VSUploadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The upload service as Android runs it: Robolectric only records the app's service starts, so
 * run() hands the starts of VSUploadService, in order, to one running service and then lets the
 * main looper deliver what the service reports.
 */
public final class UploadService {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<VSUploadService> service;

    public void run() {
        for (Intent start = shadowOf(app).getNextStartedService(); start != null; start = shadowOf(app).getNextStartedService()) {
            if (start.getComponent() != null && VSUploadService.class.getName().equals(start.getComponent().getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(VSUploadService.class).create();
                }
                service.get().onStartCommand(start, 0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
