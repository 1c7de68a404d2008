// Stand-in for libVLC (org.videolan.libvlc), not the real player: it renders nothing. A media is only its address.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
	final LibVLC libVLC;
	final Uri uri;

	public Media(LibVLC libVLC, Uri uri) {
		this.libVLC = libVLC;
		this.uri = uri;
	}

	/** Drops the caller's hold; a player given this media keeps its own. Nothing native to free here. */
	public void release() {
	}
}
