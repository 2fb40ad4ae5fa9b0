/*
 * The single route kind; RouteMeta.build accepts it but does not keep it.
 */
package com.lanrato.riversdk.router.annotation.model;

public enum RouteType {
    CUSTOM_SERVICE
}
