/* Stand-in for Vitamio's media controller widget (io.vov.vitamio.widget, cannot be had): the
 * framework controller already has the members the app calls (show, hide, isShowing, setEnabled). */
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
	public MediaController(Context context) {
		super(context);
	}
}
