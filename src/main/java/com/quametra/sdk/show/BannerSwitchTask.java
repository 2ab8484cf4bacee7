/*
 * Every 8 seconds while this activity's bannerRunning flag is true, sends message 14 to the wall
 * activity's handler to advance the banner.
 */
package com.quametra.sdk.show;

class BannerSwitchTask implements Runnable {
	final ShowWallActivity activity;

	BannerSwitchTask(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.bannerRunning) {
				Thread.sleep(8000);
				ShowWallActivity.wallActivity.handler.sendEmptyMessage(14);
			}
		} catch (Exception e) {
			// An interrupt during sleep, or any other exception, ends the loop here.
			e.printStackTrace();
		}
	}

}
