/*
 * Puts the twitter group's auth and social routes into the caller's map as custom-service entries;
 * the group name twitter in each RouteMeta matches the key under which the twitter root class
 * lists this group.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.functions.twitter.handler.TwitterAuthHandlder;
import com.lanrato.riversdk.functions.twitter.handler.TwitterSocialHandler;
import com.lanrato.riversdk.router.annotation.model.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IRouteGroup;

import java.util.Map;

public class RiverRouter$$Group$$twitter$$riversdk_twitter_sdk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/twitter/auth", RouteMeta.build(RouteType.CUSTOM_SERVICE, TwitterAuthHandlder.class, "/twitter/auth", "twitter", null));
    atlas.put("/twitter/social", RouteMeta.build(RouteType.CUSTOM_SERVICE, TwitterSocialHandler.class, "/twitter/social", "twitter", null));
  }
}
