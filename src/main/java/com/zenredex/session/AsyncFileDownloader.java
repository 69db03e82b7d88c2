/*
 * Downloads one image into the cache folder on a background thread and reports start, percentage
 * progress, success or error to a ConnectionToHttpListener on the UI thread. doInBackground first
 * rejects names that resolve outside the cache folder. It skips the network when the file already
 * exists, and otherwise opens a connection with retries that switch to a fallback base URL. The
 * body is streamed into a temporary file that is renamed to the final name only after a full read.
 * The error field carries a reason from the worker to onPostExecute, where the
 * download-in-progress reason suppresses every callback.
 */
package com.zenredex.session;

import android.content.Context;
import android.os.AsyncTask;

import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;

public class AsyncFileDownloader extends AsyncTask<String, Long, Boolean>  {
	
	/**
	 * With 2, a request is attempted up to 3 times before its exception ends the task.
	 */
	private static final int		MAX_RETRIES_COUNT	= 2;				// number of retries before finally reporting "error"
	private ConnectionToHttpListener listener;
	private Image image;
	private Context cxt;
	/**
	 * Set by doInBackground; onPostExecute treats null as empty and compares the value with the
	 * in-progress marker.
	 */
	private String error = "";
	
	public AsyncFileDownloader(Image image, ConnectionToHttpListener listener, Context cxt) {
		this.image = image;
		this.listener = listener;
		this.cxt = cxt;
	}
	
	public void download() {
		
	}
	
	@Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	if(listener != null) {
    		listener.ConnectionReceivedFileStarted(image.getImageurl());
    	}
    }
	
	@Override
	protected Boolean doInBackground(String... params) {
		BufferedInputStream input 	= null;
		FileOutputStream output 	= null;
		boolean completed 			= false;
		int totalSize				= 0;
		int tries					= 0;
		
		try {
			// Both paths are checked in canonical form, so a name such as "../x" that escapes the
			// cache folder ends the task before any folder or network work.
			File tempFile = new File(Common.CACHE_IMAGES_PATH, image.getImageurl()+"temp");
			File mediaFile = new File(Common.CACHE_IMAGES_PATH, image.getImageurl());
			if (!isInsideFolder(Common.CACHE_IMAGES_PATH, mediaFile)
					|| !isInsideFolder(Common.CACHE_IMAGES_PATH, tempFile)) {
				error = "Invalid image name";
				publishProgress(0L);
				return false;
			}
			
			
			String serverURL = Common.FULL_IMAGE_BASE_URL;
			
			// Each pass either returns true because the file exists, returns false while the image
			// is already downloading, or breaks out with an open input stream; only exceptions
			// loop again.
			while (true) {
				try {
					try {
						if (!Common.DOWNLOADED_IMAGES_PATH.exists())
							if (!Common.DOWNLOADED_IMAGES_PATH.mkdirs()) 
								Common.DOWNLOADED_IMAGES_PATH.mkdir();
					} catch (Exception e) {
						error = e.getMessage();
						e.printStackTrace();
					}
					
					try {
						if (!Common.CACHE_IMAGES_PATH.exists())
							if (!Common.CACHE_IMAGES_PATH.mkdirs())
								Common.CACHE_IMAGES_PATH.mkdir();
					} catch (Exception e) {
						error = e.getMessage();
						e.printStackTrace();
					}
					
					if (!mediaFile.exists()) {						// if file is not already downloaded
						if (image.isDownloading()) {
							error = "IS DOWNLODING REASON";
							return false;
						}
						
						URL u = null;
						StringBuilder path = new StringBuilder(serverURL);
						// The name is URL-encoded, then the "+" that encoding makes from a space
						// becomes "%20", so "a b.jpg" ends in "a%20b.jpg".
						path.append(URLEncoder.encode(image.getImageurl(),"UTF-8"));
						u = new URL(path.toString().replace("+", "%20"));
						
						Log.v("LOLPics", "Downloading >>" + u.toString() + "<<");
						
						URLConnection conn = null;
						conn = u.openConnection();
						
						// getContentLength returns -1 when the server sends no length, which the
						// progress step below checks for.
						conn.connect();
						// this will be useful so that you can show a typical 0-100%
						// progress bar
						totalSize = conn.getContentLength();
						
						
						// download the file
						input = new BufferedInputStream(conn.getInputStream());
						completed = true;
						break;
					}
					return true;
				} catch (Exception e) {
					// Past the limit the exception leaves the loop; it goes to the outer catch.
					if (++tries > MAX_RETRIES_COUNT) {
						if (e instanceof IOException) {
							throw (IOException) e;
						} else if (e instanceof ClientProtocolException) {
							throw (ClientProtocolException) e;
						} else if (e instanceof RuntimeException) {
							throw (RuntimeException) e;
						}
					}
					
					// After any failure, further attempts use the fallback base URL and the
					// image's downloading flag is cleared.
					serverURL = "http://media.example/assets/media/";
					
					image.setDownloading(false);
					
					boolean interrupted;
					// Waits one second between attempts; an interrupt restarts the whole sleep
					// instead of ending the wait.
					do {
						interrupted = false;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							interrupted = true;
						}
					} while (interrupted);
				}
			}
			
			// completed is set only just before the break, so reaching here without it returns
			// false.
			if (completed) {
				try {
					output = new FileOutputStream(tempFile);
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					
					while ((count = input.read(data)) > 0) {
						total += count;
						// Multiplying before dividing keeps precision, e.g. 512 of 2048 bytes
						// gives 25. An unknown length (-1) publishes none.
						if (totalSize > 0)
							publishProgress(100L * total / totalSize);
						output.write(data, 0, count);
					}
					
					output.flush();
					
					// Writing to the temp file first means a broken transfer never leaves a
					// partial file under the final name, which the exists check would treat as
					// done.
					tempFile.renameTo(mediaFile);             // rename temp to permanent
					return true;
					
				} catch (Exception e) {
					publishProgress(0L);
					error = e.getMessage();
					return false;
				} finally {													// close output stream
					// A close failure returns false from finally, which overrides the true
					// returned by the try.
					if (output != null) {
						try {
							output.close();
						} catch (Exception ex) {
							publishProgress(0L);
							error = ex.getMessage();
							return false;
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			Log.e("LOLPics", "Unknown exception  : " + e.getMessage(), e);
			error = e.getMessage();
			publishProgress(0L);
			return false;
		} finally {
			// The input stream is closed on every exit path, and a close failure here likewise
			// replaces the result with false.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.w("LOLPics", "Error closing stream.");
					publishProgress(0L);
					error = e.getMessage();
					return false;
				}
			}
		}
	}
	
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling such as "cache2" from matching the base "cache"
		// by prefix.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	@Override
    protected void onProgressUpdate(Long... values) {
    	super.onProgressUpdate(values);
    	if(listener != null) {
    		// Only the first value is forwarded; each publishProgress call in this class passes
    		// exactly one.
    		listener.ConnectionReceivedFileProgress(values[0], image.getImageurl());
    	}
    }
	
	@Override
    protected void onPostExecute(Boolean result) {
    	super.onPostExecute(result);
    	// A null message, as from an exception without one, is turned into an empty string so the
    	// comparison below cannot throw.
    	if(error == null) {
    		error = "";
    	}
    	// The in-progress reason gives no callback at all; any other outcome reports done or error
    	// depending on result.
    	if(!error.equals("IS DOWNLODING REASON")) {
    	
    	if(result) {
    		if(listener != null) {
    			listener.ConnectionReceivedFileDone(image.getImageurl());
    		}
    	} else {
    		if(listener != null) {
    			listener.ConnectionReceivedError(image.getImageurl());
    		}
    	}
    	}
    }

}
