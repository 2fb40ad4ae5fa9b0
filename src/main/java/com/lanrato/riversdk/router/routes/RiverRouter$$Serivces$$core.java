/*
 * Registers the purchase-analyze implementation as a service keyed by a fully qualified type name
 * rather than by path, while its RouteMeta repeats the path and group of the core route.
 */
package com.lanrato.riversdk.router.routes;

import com.lanrato.riversdk.core.purchase.dao.PurchaseAnalyzeHandlerImpl;
import com.lanrato.riversdk.router.annotation.model.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IServicesGroup;

import java.util.Map;

public class RiverRouter$$Serivces$$core implements IServicesGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> services) {
    services.put("com.lanrato.riversdk.core.purchase.utils.PurchaseAnalyzeHandler", RouteMeta.build(RouteType.CUSTOM_SERVICE, PurchaseAnalyzeHandlerImpl.class, "/analyze/purchase", "core", null));
  }
}
