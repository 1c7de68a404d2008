/*
 * Toggles the AdasFragment preview state when the preview surface is tapped. It acts only while
 * streaming, while the shared player is playing and while ADAS is switched on.
 */
package com.valrira.smarteye;

import android.view.View;

import com.valrira.smarteye.utils.AdasConfig;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;

class PreviewClickListener implements View.OnClickListener {
    final AdasFragment fragment;

    PreviewClickListener(AdasFragment adasFragment) {
        fragment = adasFragment;
    }


    public void onClick(View view) {
        if(AppConfig.isStreaming){
			if (MainActivity.sharedClient != null && MainActivity.sharedClient.playing) {
		        if (AdasConfig.getInstance().isAdasFunctionOpen()) {
		            fragment.warningView.invalidate();
		            if (fragment.previewVisible) {
		                System.out.println("不显示");
		                fragment.previewVisible = false;
		                fragment.callback.setPreviewVisible(false);
		            } else {
		                System.out.println("显示");
		                fragment.previewVisible = true;
		                fragment.callback.setPreviewVisible(true);
		                CommonUtils.addLayoutListener(fragment.previewSurface);
		                // Removing any pending hide keeps only one. A tap that shows the preview
		                // at 0 s hides it again at 3 s, unless another tap hides it first.
		                fragment.autoHideHandler.removeMessages(0);
		                fragment.autoHideHandler.sendEmptyMessageDelayed(0, 3000L);
		            }
		            // Every accepted tap restarts the 2 s timer for message 3, which sets the
		            // overlay's invalidate flag unless another tap reschedules it.
		            fragment.autoHideHandler.removeMessages(3);
		            fragment.autoHideHandler.sendEmptyMessageDelayed(3, 2000L);
		            fragment.warningView.invalidate();
		        }
		        
			}
        }
        
    }
}
