// Stand-in for libVLC (org.videolan.libvlc), not the real player: it renders nothing. The video output of a player.
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {
	interface Callback {
		/**
		 * Never called by this stub's player, as no video is decoded; libVLC calls it once the
		 * video size is known.
		 */
		void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

		void onSurfacesCreated(IVLCVout vout);

		void onSurfacesDestroyed(IVLCVout vout);

		void onHardwareAccelerationError(IVLCVout vout);
	}

	void addCallback(Callback callback);

	void removeCallback(Callback callback);

	void setVideoView(SurfaceView videoView);

	/** Tells each callback that the surfaces exist (onSurfacesCreated). */
	void attachViews();

	/** Tells each callback that the surfaces are gone (onSurfacesDestroyed). */
	void detachViews();
}
