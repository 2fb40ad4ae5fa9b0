/*
 * Adds no service entries for the facebook module; calling loadInto leaves the given map
 * unchanged.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.router.annotation.model.RouteMeta;
import com.lanrato.riversdk.router.template.IServicesGroup;

import java.util.Map;

public class RiverRouter$$Serivces$$riversdk_facebook_sdk implements IServicesGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> services) {
  }
}
