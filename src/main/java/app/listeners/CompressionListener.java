/*
 * Callbacks reporting an image compression's start, the new file's path, or an error text.
 */
package app.listeners;

public interface CompressionListener {
	void onCompressionBegin();

	void onCompressionComplete(String newFilePath);

	void onCompressionFailed(String error);
}
