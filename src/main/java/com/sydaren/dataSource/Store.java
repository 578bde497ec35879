/*
 * Gives subclasses the shared UbbApplication by casting its static context.
 */
package com.sydaren.dataSource;

import com.sydaren.UbbApplication;

public class Store {
    protected UbbApplication getApp() {
        return (UbbApplication) UbbApplication.getContext();
    }
}
