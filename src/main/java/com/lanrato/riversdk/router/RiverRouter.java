/*
 * Lookups run in two stages. init fills groupsIndex and providersIndex from each module's tables,
 * and find(path) copies a group's routes into atlas only the first time that group is needed. Both
 * find methods end in create, so path and service lookups share one handler cache. Every public
 * method synchronizes on the instance, and init must run before any find so that handlers get a
 * context.
 */
package com.lanrato.riversdk.router;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.router.annotation.model.RouteMeta;
import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IRouteRoot;
import com.lanrato.riversdk.router.template.IServicesGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the route tables of the modules in router/routes, finds a handler by path or by service
 * interface, creates it once and calls init(Context). A module whose tables are absent is skipped.
 */
public class RiverRouter {
    private static final String TAG = "RiverRouter";
    /**
     * Table class names are built as ROUTES + "Root$$" + module and ROUTES + "Serivces$$" +
     * module; for example, the core module's root table is ...RiverRouter$$Root$$core.
     */
    private static final String ROUTES = "com.lanrato.riversdk.router.routes.RiverRouter$$";
    private static final String[] MODULES = {"core", "riversdk_facebook_sdk", "riversdk_googleplay_sdk",
            "riversdk_line_sdk", "riversdk_twitter_sdk"};

    private static volatile RiverRouter instance;

    /**
     * Maps a group name to its group class until that group is loaded, when the entry is removed.
     */
    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    private final Map<String, RouteMeta> providersIndex = new HashMap<>();
    private final Map<String, RouteMeta> atlas = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private Context context;

    public static RiverRouter getInstance() {
        if (instance == null) {
            synchronized (RiverRouter.class) {
                if (instance == null) {
                    instance = new RiverRouter();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // A second init is ignored, so the first context is kept and the tables load only once.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        for (String module : MODULES) {
            // Both loads share one try block. If the root table loads but the service table fails,
            // that module's groups stay registered without its services, and the failure is only
            // logged.
            try {
                ((IRouteRoot) Class.forName(ROUTES + "Root$$" + module).newInstance()).loadInto(groupsIndex);
                ((IServicesGroup) Class.forName(ROUTES + "Serivces$$" + module).newInstance()).loadInto(providersIndex);
            } catch (Exception e) {
                LogHelper.w(TAG, "no routes of " + module + ": " + e);
            }
        }
    }

    /**
     * @param path "/group/name"
     * @return the initialised handler, or null when no module routes the path
     */
    public synchronized Object find(String path) {
        if (!atlas.containsKey(path)) {
            // The group is the segment after the first slash: "/account/login" splits to ["",
            // "account", "login"], giving "account", so paths must start with "/group/".
            String group = path.split("/")[1];
            // remove means each group is loaded at most once, even when its load fails. A path
            // missing from an already loaded group finds nothing in atlas, and create then returns
            // null.
            Class<? extends IRouteGroup> groupClass = groupsIndex.remove(group);
            if (groupClass != null) {
                try {
                    groupClass.newInstance().loadInto(atlas);
                } catch (Exception e) {
                    LogHelper.e(TAG, "group " + group + ": " + e);
                }
            }
        }
        return create(atlas.get(path));
    }

    public synchronized <T> T find(Class<T> service) {
        // Services are keyed by their fully qualified interface name; a missing entry gives null,
        // and cast leaves null unchanged.
        return service.cast(create(providersIndex.get(service.getName())));
    }

    private Object create(RouteMeta meta) {
        if (meta == null) {
            return null;
        }
        Object handler = instances.get(meta.getDestination());
        if (handler == null) {
            try {
                // If construction fails, nothing is cached, so the next lookup tries again.
                handler = meta.getDestination().newInstance();
            } catch (Exception e) {
                LogHelper.e(TAG, "create " + meta.getDestination() + ": " + e);
                return null;
            }
            // Only ComponentHandler instances get init(context), and it runs before the handler is
            // cached and returned.
            if (handler instanceof ComponentHandler) {
                ((ComponentHandler) handler).init(context);
            }
            instances.put(meta.getDestination(), handler);
        }
        return handler;
    }
}
