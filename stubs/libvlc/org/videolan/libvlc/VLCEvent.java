// Stand-in for libVLC (org.videolan.libvlc), not the real player: it renders nothing. Base of the player events.
package org.videolan.libvlc;

public abstract class VLCEvent {
	public final int type;

	protected VLCEvent(int type) {
		this.type = type;
	}
}
