/*
 * Runnable that rebuilds the skin activity's views through initView.
 */
package app.training;

final class SkinReloadTask implements Runnable {

	final skinActivity activity;

	SkinReloadTask(skinActivity s) {
		activity = s;
	}

	@Override
	public void run() {
		activity.initView();
	}

}
