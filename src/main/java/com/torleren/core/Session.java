/*
 * Holds process-wide static state for media routing: whether a route is selected, the chosen
 * MediaRouter.RouteInfo, and a launched flag. The fields are plain statics with no
 * synchronization, and setting the route does not touch the selected flag, so callers keep them in
 * step themselves.
 */
package com.torleren.core;

import android.support.v7.media.MediaRouter;

public class Session {

    private static boolean routeSelected = false;
    private static MediaRouter.RouteInfo routeInfo = null;
    public static boolean launched = false;

    public static boolean getRouteSelected() {
        return Session.routeSelected;
    }

    public static void setRouteSelected(boolean routeSelected) {
        Session.routeSelected = routeSelected;
    }

    public static void setRoute(MediaRouter.RouteInfo routeInfo) {
        Session.routeInfo = routeInfo;
    }

    public static MediaRouter.RouteInfo getRoute() {
        return Session.routeInfo;
    }

}
