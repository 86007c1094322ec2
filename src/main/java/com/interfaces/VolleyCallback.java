/*
 * Receives the response string of a request through a single callback.
 */
package com.interfaces;

public interface VolleyCallback
{
    void requestResponse(String response);
}
