/*
 * Filters files by name suffix: accept admits a file only when its lowercased name ends with one
 * of the image extensions, isPdfFile applies the same test to the pdf list, and hasExtension
 * compares a raw path case-sensitively.
 */
package app.listeners;

import java.io.File;
import java.io.FileFilter;

public class AttachmentFileFilter implements FileFilter {
	public final String[] imageExtensions = new String[]{"jpg", "png", "jpeg"};
	public final String[] pdfExtensions = new String[]{"pdf"};

	public AttachmentFileFilter() {
	}

	public AttachmentFileFilter(File file) {
	}

	@Override
	public boolean accept(File pathname) {

		for (String extension : imageExtensions) {
			if (pathname.getName().toLowerCase().endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasExtension(String filePath, String extension) {
		return filePath.endsWith(extension);
	}

	public boolean isPdfFile(File fileToTest) {
		for (String extension : pdfExtensions) {
			if (fileToTest.getName().toLowerCase().endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
