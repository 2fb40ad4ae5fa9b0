/*
 * Adds the line group's auth and social routes to the caller's map as custom-service entries, each
 * keyed by its path and tagged with the group name line, which matches the key the line root class
 * registers.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.functions.line.handler.LineAuthHandler;
import com.lanrato.riversdk.functions.line.handler.LineSocialHandler;
import com.lanrato.riversdk.router.annotation.model.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IRouteGroup;

import java.util.Map;

public class RiverRouter$$Group$$line$$riversdk_line_sdk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/line/auth", RouteMeta.build(RouteType.CUSTOM_SERVICE, LineAuthHandler.class, "/line/auth", "line", null));
    atlas.put("/line/social", RouteMeta.build(RouteType.CUSTOM_SERVICE, LineSocialHandler.class, "/line/social", "line", null));
  }
}
