package com.mivorio.dev230557.app223248;

import android.app.Service;
import android.os.Binder;

/**
 * Local binder handing the bound service to its client.
 */
public class ServiceBinder extends Binder {
    private final Service service;

    public ServiceBinder(Service service) {
        this.service = service;
    }

    /**
     * A local binder: callers in the same process cast this to the concrete service.
     */
    public Service getService() {
        return service;
    }
}
