/*
 * Records the twitter group class under the key twitter, the same group name its two routes carry,
 * without creating an instance of it.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IRouteRoot;

import java.util.Map;

public class RiverRouter$$Root$$riversdk_twitter_sdk implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("twitter", RiverRouter$$Group$$twitter$$riversdk_twitter_sdk.class);
  }
}
