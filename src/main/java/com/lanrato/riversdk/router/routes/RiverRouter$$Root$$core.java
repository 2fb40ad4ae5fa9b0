/*
 * Maps the group name core to its group class, so a lookup by that name can find the class whose
 * loadInto adds the core route.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IRouteRoot;

import java.util.Map;

public class RiverRouter$$Root$$core implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("core", RiverRouter$$Group$$core$$core.class);
  }
}
