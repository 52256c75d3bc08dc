package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base class for interstitial ad helpers. Also holds a receiver that captures the audio item of
 * a paused playback broadcast.
 */
public abstract class InterstitialHelperBase {
	/**
	 * Broadcast receiver that listens for audio playback state broadcasts.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		/**
		 * Respond to a playback state broadcast.
		 *
		 * @param context A context.
		 * @param intent An intent.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent is ignored, so no capture happens and the pending flag stays set.
			if (intent == null) {
				return;
			}

			String action = intent.getAction();

			if (!"".equals(action)) {
				return;
			}

			String status = intent.getStringExtra("");

			switch (AudioService.PlaybackState.valueOf(status)) {
			case Paused:
				// Only the first paused broadcast after capturePending is set is captured;
				// clearing the flag keeps later broadcasts from overwriting pausedAudioItem.
				if (capturePending) {
					pausedAudioItem = intent.getParcelableExtra("");
					capturePending = false;
				}
				break;
			default:
				break;
			}
		}
	}

	static Context appContext;

	/** Receiver for playback state broadcasts. */
	static AudioServiceReceiver audioServiceReceiver;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;

	/** True while the audio item of the next paused broadcast should be captured. */
	static boolean capturePending;

	/** Audio item captured from the last paused playback broadcast. */
	static AudioItem pausedAudioItem;

	/** The ad enabled status. */
	boolean enabled = true;

	/** The action to perform after showing the ad. */
	private Runnable pendingAction;

	/** Run the pending action once, if there is one. */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			// Cleared after running, so one action runs at most once even if several paths reach
			// this method.
			pendingAction = null;
		}
	}

	/**
	 * Check if ads are enabled in the current app instance.
	 *
	 * @return True if ads are enabled.
	 */
	protected abstract boolean isAvailable();

	/**
	 * Check if ads are enabled for a particular activity.
	 *
	 * @param activity
	 *            An activity.
	 * @return True if ads are enabled.
	 */
	protected abstract boolean isAvailableIn(Activity activity);

	/**
	 * Try to show the interstitial ad.
	 *
	 * @param action
	 *            The Runnable to execute upon the interstitial's dismissal.
	 * @return True if the ad can be shown. If it cannot, or is still loading, the action is
	 *         executed right away.
	 */
	public final boolean show(Runnable action) {
		// Stored first so onFailed or onDismissed can run it later when the ad closes.
		pendingAction = action;

		// With no ad the action runs now; the call below then finds nothing pending and does not
		// run it again.
		if (getState() == AdState.NONE) {
			runPendingAction();
			AdManager.refresh();
		}

		boolean shown = canShow();

		// While still loading, the action runs now instead of waiting for dismissal, even if
		// canShow returned true.
		if (!shown || getState() == AdState.LOADING) {
			runPendingAction();
			AdManager.refresh();
		}

		return shown;
	}

	/**
	 * Retrieve the ad state.
	 *
	 * @return The ad state.
	 */
	protected abstract int getState();

	/**
	 * Indicate whether the interstitial is loaded.
	 *
	 * @return True if the interstitial is loaded.
	 */
	protected abstract boolean isReady();

	/**
	 * Indicate whether the interstitial can be shown.
	 *
	 * @return True if the interstitial can be shown.
	 */
	protected abstract boolean canShow();

	/**
	 * Load the interstitial.
	 */
	protected abstract void load();

	/** Called when the interstitial has been hidden. */
	protected void onHidden() {
	}

	/**
	 * Called when the interstitial has failed; runs the pending action if the state is failed.
	 */
	protected final void onFailed() {
		// In any other state the action stays pending for a later callback; a refresh is requested
		// either way.
		if (getState() == AdState.FAILED) {
			runPendingAction();
		}

		AdManager.refresh();
	}

	/** Called when the interstitial is dismissed. */
	protected final void onDismissed() {
		if (getState() == AdState.LOADED || getState() == AdState.FAILED) {
			runPendingAction();
		}

		AdManager.refresh();
	}
}
