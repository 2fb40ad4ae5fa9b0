/*
 * Maps the key line to the class that loads the line auth and social routes; a second put under
 * line would replace it.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IRouteRoot;

import java.util.Map;

public class RiverRouter$$Root$$riversdk_line_sdk implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("line", RiverRouter$$Group$$line$$riversdk_line_sdk.class);
  }
}
