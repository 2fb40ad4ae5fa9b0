/*
 * Names the components, each with the last segment of its handlers' routes.
 */
package com.lanrato.riversdk.component.core.model;

/**
 * A component's handlers are routed at "/<platform>/<path>".
 */
public enum ComponentType {
    AUTH("auth"),
    SOCIAL("social"),
    PURCHASE("purchasev9");

    public final String path;

    ComponentType(String path) {
        this.path = path;
    }
}
