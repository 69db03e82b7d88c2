/*
 * Loads pictures into ImageViews off the main thread and caches them. displayImage records which
 * URL each view wants and serves a memory hit at once. Otherwise it queues a job on a shared pool
 * of three daemon threads; the job reads the disk copy or downloads it, decodes it and posts the
 * result to the main thread. The result is applied only if the view still wants that URL, so
 * recycled rows don't show stale pictures. The optional listener hears of each applied outcome.
 */
package com.zenredex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows pictures from a URL or a local path in ImageViews: memory cache, then the disk cache
 * folder (file name = hash of the URL), then a download on a worker thread.
 */
public class ImageLoader {

	public interface OnImageLoadedListener {
		void onImageLoaded(ImageView imageView, String url, boolean downloadWasSuccessful, Bitmap bitmap);
	}

	/**
	 * Static, so every loader instance shares these three threads. Daemon threads don't keep the
	 * process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Has no size limit. It is emptied only by the clear methods or after an OutOfMemoryError
	 * during a load.
	 */
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/** The URL each view is currently meant to show. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Context context;

	private final File cacheDir;

	/**
	 * Worker threads read this field, so a job uses whatever value is set when it runs.
	 */
	private int requiredSize = 0;

	private OnImageLoadedListener onImageLoadedListener;

	public ImageLoader(Context context, File cacheDir) {
		// Keeps the application context, so queued jobs hold no activity.
		this.context = context.getApplicationContext();
		this.cacheDir = cacheDir;
	}

	/** Pictures are decoded at no less than this many pixels a side (0: full size). */
	public void setRequiredImageSize(int requiredSize) {
		this.requiredSize = requiredSize;
	}

	public void setOnImageLoadedListener(OnImageLoadedListener onImageLoadedListener) {
		this.onImageLoadedListener = onImageLoadedListener;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public void displayImage(int resId, ImageView imageView) {
		// Forgetting the URL stops a pending load from overwriting this resource image.
		imageViews.remove(imageView);
		imageView.setImageResource(resId);
	}

	public void displayImage(final String url, Context context, final ImageView imageView) {
		if (url == null) {
			// A null URL cancels the view's pending load and reports failure, but leaves its
			// current picture in place.
			imageViews.remove(imageView);
			notifyLoaded(imageView, null, false, null);
			return;
		}
		// Recorded before the load starts, so a later call for the same view replaces it and the
		// earlier job's result is dropped.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			// A cache hit reports on the calling thread before this method returns.
			notifyLoaded(imageView, url, true, cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					// Cached even when no view wants it any more, so the next request for this URL
					// is a hit.
					memoryCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Skips views that were rebound or cleared in the meantime. The listener
						// is not called then.
						if (!url.equals(imageViews.get(imageView))) {
							return;
						}
						// A failed load keeps whatever the view showed before and reports false.
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
						notifyLoaded(imageView, url, bitmap != null, bitmap);
					}
				});
			}
		});
	}

	private void notifyLoaded(ImageView imageView, String url, boolean ok, Bitmap bitmap) {
		if (onImageLoadedListener != null) {
			onImageLoadedListener.onImageLoaded(imageView, url, ok, bitmap);
		}
	}

	private Bitmap load(String url) {
		try {
			String path;
			// Only web addresses use the disk cache. Other sources are read directly.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				// The file name is the URL's String hash, so two URLs with the same hash share one
				// file.
				File file = new File(cacheDir, String.valueOf(url.hashCode()));
				if (!file.exists()) {
					download(url, file);
				}
				path = file.getPath();
			} else {
				// A file: URI is reduced to its path. Plain paths and content: URIs pass through
				// unchanged, and getScaledBitmap opens either kind.
				path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
			}
			// requiredSize bounds both sides; 0 turns off downsampling.
			return Common.getScaledBitmap(context, path, requiredSize, requiredSize);
		} catch (Exception e) {
			Log.w("LOLPics", "Could not load image " + url + ": " + e);
			return null;
		} catch (OutOfMemoryError e) {
			// Drops every cached bitmap to free memory. This picture is not retried.
			memoryCache.clear();
			return null;
		}
	}

	private void download(String url, File file) throws IOException {
		// Creates the folder on first use, or again if it was deleted.
		cacheDir.mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(30000);
		try {
			// Error statuses fail the load, so no error page is stored as a picture.
			if (conn.getResponseCode() >= 400) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// Downloads into a .part file and then renames it, so a cut-off transfer never sits
			// under the name that load treats as complete.
			File temp = new File(cacheDir, file.getName() + ".part");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				IoUtils.copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			temp.renameTo(file);
		} finally {
			// Runs even when the status check throws.
			conn.disconnect();
		}
	}

	public void clearInMemoryCache() {
		// Views keep the bitmaps they show; only later requests miss the cache.
		memoryCache.clear();
	}

	/** Also forgets which view waits for which URL, so loads still under way are not shown. */
	public void clearAllInMemoryImages() {
		memoryCache.clear();
		imageViews.clear();
	}
}
