// Stand-in for libVLC (org.videolan.libvlc), not the real player: it decodes and renders nothing. It keeps the
// player's state (media, playing, time, attached view) and raises the player events for each state change.
package org.videolan.libvlc;

import android.view.SurfaceView;

import java.util.ArrayList;

public class MediaPlayer {
	/** Player states as getPlayerState() reports them. */
	public static final int STATE_IDLE = 0, STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_STOPPED = 5, STATE_ENDED = 6;

	public interface EventListener {
		void onEvent(Event event);
	}

	public static class Event extends VLCEvent {
		public static final int Playing = 1, Paused = 2, Stopped = 3, EndReached = 4, TimeChanged = 5;
		private final long timeChanged;

		Event(int type, long timeChanged) {
			super(type);
			this.timeChanged = timeChanged;
		}

		public long getTimeChanged() {
			return timeChanged;
		}
	}

	private final LibVLC libVLC;
	private final Vout vout = new Vout();
	private Media media;
	private EventListener listener;
	private int state = STATE_IDLE;
	private long time;
	private int volume = 100;
	private boolean released;

	public MediaPlayer(LibVLC libVLC) {
		this.libVLC = libVLC;
	}

	public IVLCVout getVLCVout() {
		return vout;
	}

	public void setMedia(Media media) {
		this.media = media;
		time = 0;
		state = STATE_IDLE;
	}

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

	public void play() {
		if (released || media == null)
			return;
		state = STATE_PLAYING;
		// The state changes and Playing is raised at once on the calling thread, while libVLC
		// reports it later, once playback starts.
		raise(Event.Playing);
	}

	public void pause() {
		if (state != STATE_PLAYING)
			return;
		state = STATE_PAUSED;
		raise(Event.Paused);
	}

	public void stop() {
		if (state == STATE_IDLE || state == STATE_STOPPED)
			return;
		state = STATE_STOPPED;
		time = 0;
		raise(Event.Stopped);
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public int getPlayerState() {
		return state;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	/** Nothing is decoded, so the length stays unknown (0). */
	public long getLength() {
		return 0;
	}

	public boolean isSeekable() {
		return media != null && getLength() > 0;
	}

	/**
	 * The time is only stored and reported. Unlike libVLC, the time never advances on its own and
	 * EndReached is never raised.
	 */
	public void setTime(long time) {
		this.time = time;
		raise(Event.TimeChanged);
	}

	public void release() {
		stop();
		vout.detachViews();
		listener = null;
		released = true;
	}

	private void raise(int type) {
		if (listener != null)
			listener.onEvent(new Event(type, time));
	}

	private class Vout implements IVLCVout {
		private final ArrayList<Callback> callbacks = new ArrayList<Callback>();
		private SurfaceView view;
		private boolean attached;

		public void addCallback(Callback callback) {
			if (!callbacks.contains(callback))
				callbacks.add(callback);
		}

		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		public void setVideoView(SurfaceView videoView) {
			view = videoView;
		}

		public void attachViews() {
			if (view == null || attached)
				return;
			attached = true;
			for (Callback c : new ArrayList<Callback>(callbacks))
				c.onSurfacesCreated(this);
		}

		public void detachViews() {
			if (!attached)
				return;
			attached = false;
			for (Callback c : new ArrayList<Callback>(callbacks))
				c.onSurfacesDestroyed(this);
		}
	}
}
