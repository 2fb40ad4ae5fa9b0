/*
 * Lists the facebook group under the key facebook, pointing to the class that adds the social and
 * auth routes; only the class is stored, not an instance.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IRouteRoot;

import java.util.Map;

public class RiverRouter$$Root$$riversdk_facebook_sdk implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("facebook", RiverRouter$$Group$$facebook$$riversdk_facebook_sdk.class);
  }
}
