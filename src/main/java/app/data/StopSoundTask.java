package app.data;

/**
 * Stops the first stream id in activeStreams. Ids are never removed from that list, so each run
 * targets the same first id.
 */
final class StopSoundTask implements Runnable {

	final SoundPlayer player;

	StopSoundTask(SoundPlayer result) {
		player = result;
	}

	@Override
	public final void run() {
		if (!player.activeStreams.isEmpty())
			player.soundPool
					.stop(((Integer) player.activeStreams.firstElement()).intValue());
	}

}
