/*
 * Runnable that finishes the SplashActivity it was built with.
 */
package app.training;

final class SplashFinishTask implements Runnable {
	final SplashActivity activity;
	
	SplashFinishTask(SplashActivity act){
		activity = act;
	}
	
	public final void run(){
		activity.finish();
	}
}
