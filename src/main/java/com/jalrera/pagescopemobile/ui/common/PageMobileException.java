package com.jalrera.pagescopemobile.ui.common;

/**
 * The app's checked exception around a failure of the XML (EWS) requests.
 */
public class PageMobileException extends Exception {
    public PageMobileException(Throwable cause) {
        super(cause);
    }
}
