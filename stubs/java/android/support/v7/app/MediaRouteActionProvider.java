package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for mediarouter-v7's route button provider (not served here): a "Cast" button that
 * selects the stand-in cast device and, pressed again, unselects it. With no selector set it does
 * nothing.
 */
public class MediaRouteActionProvider extends ActionProvider {

	private final MediaRouter router;
	private MediaRouteSelector selector;

	public MediaRouteActionProvider(Context context) {
		super(context);
		router = MediaRouter.getInstance(context);
	}

	public void setRouteSelector(MediaRouteSelector selector) {
		this.selector = selector;
	}

	@Override
	public View onCreateActionView() {
		final Button button = new Button(getContext());
		button.setText("Cast");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (selector == null) {
					return;
				}
				if (router.getSelectedRoute() == null) {
					router.selectRoute(router.getCastDevice());
					button.setText("Cast: " + router.getCastDevice().getName());
				} else {
					router.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
					button.setText("Cast");
				}
			}
		});
		return button;
	}
}
