/*
 * Callbacks reporting an upload's start, its percent progress, the server response with the
 * uploaded file, or an error text.
 */
package app.listeners;

import java.io.File;

public interface FileUploadListener {
	void onFileBeginUpload();

	void onFileUploadProgress(int uploadPercent);

	void onFileUploadComplete(String response, File uploadedFile);

	void onFileUploadFailed(String error);
}
