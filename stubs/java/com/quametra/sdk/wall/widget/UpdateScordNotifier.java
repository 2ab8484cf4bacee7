/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves): how the
 * points service answers the app.
 */
package com.quametra.sdk.wall.widget;

/**
 * Implemented by the Context or Activity handed to QuameTra. type: 0 initialisation, 1 balance
 * query, 2 spend.
 */
public interface UpdateScordNotifier {

	void updateScoreSuccess(int type, int currentScore, int changeScore, String unit);

	void updateScoreFailed(int type, int netState, String message);
}
