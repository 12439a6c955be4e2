/*
 * Thrown when the install service binder is missing or has died.
 */
package com.sytadex.offlineinstall;

/**
 * 服务已死
 */
public class ServiceDeathException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceDeathException() {
        super();
    }

}
