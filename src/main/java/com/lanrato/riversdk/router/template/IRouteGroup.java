package com.lanrato.riversdk.router.template;

import com.lanrato.riversdk.router.annotation.model.RouteMeta;

import java.util.Map;

/**
 * A group of routes. Each implementation puts path-to-RouteMeta entries into the atlas it is
 * given.
 */
public interface IRouteGroup {

    /**
     * Load routes to input
     *
     * @param atlas input
     */
    void loadInto(Map<String, RouteMeta> atlas);

}
