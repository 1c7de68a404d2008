// Stand-in for libVLC (org.videolan.libvlc), not the real player: it renders nothing. Holds the options it was made with.
package org.videolan.libvlc;

import java.util.ArrayList;

public class LibVLC {
	final ArrayList options;

	public LibVLC(ArrayList options) {
		// The options are only kept here, unlike libVLC, which applies them to its native engine.
		this.options = options;
	}
}
