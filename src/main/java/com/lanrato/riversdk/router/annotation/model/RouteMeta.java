/*
 * build ignores every argument except destination, so a route carries nothing but its class. Both
 * indexes of RiverRouter rely only on getDestination.
 */
package com.lanrato.riversdk.router.annotation.model;

import java.util.Map;

/**
 * One route of the tables: the class registered under a path of a group.
 */
public class RouteMeta {
    private final Class<?> destination;

    private RouteMeta(Class<?> destination) {
        this.destination = destination;
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group, Map<String, Integer> paramsType) {
        return new RouteMeta(destination);
    }

    public Class<?> getDestination() {
        return destination;
    }
}
