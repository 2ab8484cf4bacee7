/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves): the points
 * service and the door to the ad wall. The balance starts at 0 (unpaid) and nothing in the app or
 * here raises it; only a test's own call to setBalance does.
 */
package com.quametra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quametra.sdk.core.StatReporter;
import com.quametra.sdk.show.ShowWallActivity;
import com.quametra.sdk.wall.widget.UpdateScordNotifier;

public class QuameTra {
	private static final String UNIT = "积分";
	private static QuameTra instance;

	private final Context context;
	private int balance;

	private QuameTra(Context context) {
		this.context = context;
	}

	public static synchronized QuameTra getInstance(Context context) {
		if (instance == null) {
			instance = new QuameTra(context.getApplicationContext());
		}
		return instance;
	}

	/** For tests only. */
	public void setBalance(int balance) {
		this.balance = balance;
	}

	/** Answers type 0 with the balance. */
	public void initInstance(Context context) {
		answer(context, 0, true, 0, null);
	}

	/** Answers type 1 with the balance. */
	public void querryBalance(Context context) {
		answer(context, 1, true, 0, null);
	}

	/** Spends amount points when the balance covers it, and answers type 2. */
	public void showVerify(Activity activity, int amount) {
		if (balance >= amount) {
			balance -= amount;
			answer(activity, 2, true, amount, null);
		} else {
			answer(activity, 2, false, 0, UNIT + "余额不足");
		}
	}

	public void showAdWall(Activity activity) {
		activity.startActivity(new Intent(activity, ShowWallActivity.class));
	}

	public void recordAppClose() {
		StatReporter.report(context, 1, "close");
	}

	/** Answers on the main thread, as a service reply comes in after the call. */
	private void answer(Context context, final int type, final boolean success, final int change,
			final String message) {
		if (!(context instanceof UpdateScordNotifier)) {
			return;
		}
		final UpdateScordNotifier notifier = (UpdateScordNotifier) context;
		final int current = balance;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					notifier.updateScoreSuccess(type, current, change, UNIT);
				} else {
					notifier.updateScoreFailed(type, 1, message);
				}
			}
		});
	}
}
