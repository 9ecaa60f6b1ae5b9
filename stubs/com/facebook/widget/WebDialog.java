package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK's web dialog. Facebook's service is not here: a plain Dialog
 * shows the request's message, and its listener hears when it ends, with a FacebookException
 * when it was cancelled.
 */
public class WebDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Bundle params;
	private final OnCompleteListener listener;
	private boolean cancelled;

	WebDialog(Context context, Bundle params, OnCompleteListener listener) {
		super(context);
		this.params = params;
		this.listener = listener;
		setTitle("Requests");
		TextView message = new TextView(context);
		message.setId(android.R.id.message);
		message.setText(params.getString("message"));
		setContentView(message);
		setOnCancelListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelled = true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onComplete(cancelled ? null : params, cancelled ? new FacebookException("cancelled") : null);
		}
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is ignored here, unlike the SDK's builder, which reads its access token.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, listener);
		}
	}
}
