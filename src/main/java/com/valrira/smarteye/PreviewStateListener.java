package com.valrira.smarteye;

/**
 * AdasFragment casts getActivity() to this type in onAttach, so anything else there throws
 * ClassCastException.
 */
public interface PreviewStateListener {

	void setPreviewVisible(boolean visible);

}
