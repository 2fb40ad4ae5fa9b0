/*
 * Common contract of the auth, social and purchase handlers that the router creates and
 * ComponentCore collects by platform.
 */
package com.lanrato.riversdk.component.handler;

import android.content.Context;

/**
 * A routed handler of one component (auth, social, purchase) for one platform.
 */
public interface ComponentHandler {

    /**
     * SignInAuthHandler uses this as the tag of its log lines.
     */
    String getName();

    /**
     * Called once by the router when it creates the handler.
     */
    void init(Context context);
}
