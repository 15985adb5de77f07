package app.training;

/**
 * Runnable wrapper, so that loadSkins can be scheduled instead of called directly.
 */
final class SkinLoadTask implements Runnable {

	final skinActivity activity;

	SkinLoadTask(skinActivity s) {
		activity = s;
	}

	@Override
	public void run() {
		skinActivity.loadSkins(activity);
	}

}
