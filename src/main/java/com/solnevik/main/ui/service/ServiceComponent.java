package com.solnevik.main.ui.service;

import com.solnevik.main.ui.network.RetrofitManager;

/**
 * Hands out the services of the new API; UniApplication.serviceComponent() returns the one
 * instance.
 */
public class ServiceComponent {

    public ZtkService getZtkService() {
        return RetrofitManager.getInstance().getZtkService();
    }
}
