package com.lanrato.riversdk.router.template;

import java.util.Map;

/**
 * A module's root. It maps group names to group classes without loading their routes.
 */
public interface IRouteRoot {

    /**
     * Load routes to input
     *
     * @param routes input
     */
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);

}
