package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for mediarouter-v7's MediaRouteSelector (not served here): the control categories that
 * a route must offer to be shown.
 */
public class MediaRouteSelector {

	private final List<String> controlCategories;

	private MediaRouteSelector(List<String> controlCategories) {
		this.controlCategories = controlCategories;
	}

	public static final class Builder {

		private final ArrayList<String> controlCategories = new ArrayList<String>();

		public Builder addControlCategory(String category) {
			controlCategories.add(category);
			return this;
		}

		public MediaRouteSelector build() {
			return new MediaRouteSelector(controlCategories);
		}
	}

	@Override
	public String toString() {
		return "MediaRouteSelector " + controlCategories;
	}
}
