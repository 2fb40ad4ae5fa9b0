/*
 * Registers the googleplay group name against its group class, which holds three routes; the key
 * equals the group name carried inside those routes.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IRouteRoot;

import java.util.Map;

public class RiverRouter$$Root$$riversdk_googleplay_sdk implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("googleplay", RiverRouter$$Group$$googleplay$$riversdk_googleplay_sdk.class);
  }
}
