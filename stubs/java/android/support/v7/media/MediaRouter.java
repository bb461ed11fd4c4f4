package android.support.v7.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for mediarouter-v7's MediaRouter (not served here). It knows one cast device, which
 * MediaRouteActionProvider's button selects and unselects; the registered callbacks hear of it.
 * The device accepts every control request it is sent and logs it under the tag "MediaRouter".
 */
public class MediaRouter {

	public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;
	public static final int UNSELECT_REASON_DISCONNECTED = 1;

	private static MediaRouter instance;

	private final ArrayList<Callback> callbacks = new ArrayList<Callback>();
	private final RouteInfo castDevice = new RouteInfo("Chromecast");
	private RouteInfo selectedRoute;

	public static synchronized MediaRouter getInstance(Context context) {
		if (instance == null) {
			instance = new MediaRouter();
		}
		return instance;
	}

	/** Adding a callback that is already registered keeps a single registration. */
	public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	public RouteInfo getCastDevice() {
		return castDevice;
	}

	public RouteInfo getSelectedRoute() {
		return selectedRoute;
	}

	public void selectRoute(RouteInfo route) {
		selectedRoute = route;
		for (Callback callback : new ArrayList<Callback>(callbacks)) {
			callback.onRouteSelected(this, route);
		}
	}

	public void unselect(int reason) {
		RouteInfo route = selectedRoute;
		selectedRoute = null;
		for (Callback callback : new ArrayList<Callback>(callbacks)) {
			callback.onRouteUnselected(this, route);
		}
	}

	public abstract static class Callback {
		public void onRouteSelected(MediaRouter router, RouteInfo route) {
		}

		public void onRouteUnselected(MediaRouter router, RouteInfo route) {
		}

		public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
		}
	}

	public abstract static class ControlRequestCallback {
		public void onResult(Bundle data) {
		}

		public void onError(String error, Bundle data) {
		}
	}

	public static class RouteInfo {

		private final String name;

		RouteInfo(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendControlRequest(Intent intent, ControlRequestCallback callback) {
			Log.i("MediaRouter", name + " " + intent.getAction() + " " + intent.getData());
			callback.onResult(new Bundle());
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
