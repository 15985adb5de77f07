package app.data;

/**
 * Stops and removes the first stream id in activeStreams. Each play posts one such task, so each
 * run stops the oldest stream still listed.
 */
final class StopSoundTask implements Runnable {

	final SoundPlayer player;

	StopSoundTask(SoundPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (!player.activeStreams.isEmpty())
			player.soundPool
					.stop(((Integer) player.activeStreams.remove(0)).intValue());
	}

}
