/*
 * Loads, on first use, the routed handler of each platform for a component and returns a checker.
 * The checker says whether a platform has both a handler and a PlatformInfo entry.
 */
package com.lanrato.riversdk.component.core;

import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.router.RiverRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the component managers: holds the routed handlers of one component by platform.
 */
public class ComponentCore {

    /**
     * Answers for one platform at a time, from the state of the handlers and platform entries when
     * it is asked.
     */
    public interface PlatformChecker {
        /**
         * @return true when the platform has a routed handler and its params
         */
        boolean checked(PlatformInfo.Platform platform);
    }

    /**
     * Filled once per instance; subclasses can read it.
     */
    protected Map<PlatformInfo.Platform, ComponentHandler> componentHandlers = new HashMap<>();

    public PlatformChecker getPlatformChecker(ComponentType type) {
        synchronized (this) {
            // Filled on first use, once the router has been initialised.
            if (componentHandlers.isEmpty()) {
                // Refreshing first makes sure the Facebook and Google Play entries exist before
                // any checker looks at platformEntries.
                PlatformInfo.refresh();
                for (PlatformInfo.Platform platform : PlatformInfo.Platform.values()) {
                    // The route is the platform name in lower case followed by the component path;
                    // for example GOOGLEPLAY with PURCHASE gives "/googleplay/purchasev9".
                    Object handler = RiverRouter.getInstance().find("/" + platform.name().toLowerCase() + "/" + type.path);
                    // A route that returns nothing, or an object that is not a ComponentHandler,
                    // leaves that platform without a handler.
                    if (handler instanceof ComponentHandler) {
                        componentHandlers.put(platform, (ComponentHandler) handler);
                    }
                }
            }
        }
        return new PlatformChecker() {
            @Override
            public boolean checked(PlatformInfo.Platform platform) {
                // Both lookups happen when checked is called, so an entry added after this method
                // returns still counts.
                return componentHandlers.get(platform) != null && PlatformInfo.platformEntries.get(platform) != null;
            }
        };
    }

    public PlatformChecker getComponentConfig(ComponentType type) {
        return getPlatformChecker(type);
    }
}
