package android.support.v7.media;

/**
 * Stand-in for mediarouter-v7's MediaRouteSelector (not served here): the stand-in cast device
 * offers every control category, so the categories asked for are not kept.
 */
public class MediaRouteSelector {

	public static final class Builder {

		public Builder addControlCategory(String category) {
			return this;
		}

		public MediaRouteSelector build() {
			return new MediaRouteSelector();
		}
	}
}
