/*
 * Lets a screen part hand an ActionRequest to the screen that hosts it.
 */
package com.jalrera.pagescopemobile.ui.common;

public interface ActionRequestHandler {
    void handleRequest(ActionRequest request);
}
