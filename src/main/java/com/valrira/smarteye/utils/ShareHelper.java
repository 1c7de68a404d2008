package com.valrira.smarteye.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands local files to other apps through the system chooser, with the given text as its title.
 * The files go as content:// URIs of the app's FileProvider (res/xml/share_paths.xml).
 */
public class ShareHelper {

	public void shareFiles(Context context, List<String> paths, String title) {
		ArrayList<Uri> uris = new ArrayList<>();
		for (String path : paths) {
			uris.add(uriOf(context, path));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startChooser(context, intent, title);
	}

	public void shareImage(Context context, String path, String title) {
		shareOne(context, path, "image/*", title);
	}

	public void shareFile(Context context, String path, String title) {
		shareOne(context, path, "*/*", title);
	}

	private void shareOne(Context context, String path, String type, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, path));
		startChooser(context, intent, title);
	}

	private Uri uriOf(Context context, String path) {
		// getUriForFile throws IllegalArgumentException for a file outside the provider's
		// configured paths, before any chooser opens.
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
	}

	private void startChooser(Context context, Intent intent, String title) {
		// The read grant is set on the inner intent, which the chooser passes on to the app that
		// is picked.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooser = Intent.createChooser(intent, title);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an activity requires a new task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
