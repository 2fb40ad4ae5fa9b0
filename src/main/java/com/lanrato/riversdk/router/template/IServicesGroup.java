package com.lanrato.riversdk.router.template;

import com.lanrato.riversdk.router.annotation.model.RouteMeta;

import java.util.Map;

/**
 * A group of services. Each implementation puts interface-name-to-RouteMeta entries into the map.
 */
public interface IServicesGroup {

    /**
     * Load service meta to input
     *
     * @param services input
     */
    void loadInto(Map<String, RouteMeta> services);

}
