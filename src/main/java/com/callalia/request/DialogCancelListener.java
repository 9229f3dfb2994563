/*
 * When the loading dialog is cancelled, cancels every queued request tagged with the shared JSON
 * request tag, not just the one that opened the dialog.
 */
package com.callalia.request;

import android.content.DialogInterface;

import com.callalia.cache.RequestManager;

class DialogCancelListener implements DialogInterface.OnCancelListener {
		final JsonRequest owner;

		DialogCancelListener(JsonRequest request) {
			this.owner = request;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			RequestManager.getInstance().getRequestQueue(owner.context)
					.cancelAll(JsonRequest.TAG);
		}
	}
