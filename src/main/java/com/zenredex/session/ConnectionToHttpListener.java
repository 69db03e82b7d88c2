/*
 * Implemented by whatever follows a file download; every callback carries the image name, so one
 * listener can tell several downloads apart.
 */
package com.zenredex.session;

/**
 * Callbacks of a file download (AsyncFileDownloader), each naming the image file concerned.
 */
public interface ConnectionToHttpListener {

	void ConnectionReceivedFileStarted(String forImage);

	void ConnectionReceivedFileProgress(float percentage, String forImage);

	void ConnectionReceivedFileDone(String forImage);

	void ConnectionReceivedError(String forImage);
}
