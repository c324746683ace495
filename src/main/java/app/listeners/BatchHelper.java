/*
 * Static wrappers around the Batch SDK: two messaging calls toggle do-not-disturb and show any
 * queued in-app message, and each user-data setter opens its own Batch.User editor, applies one
 * change and saves it straight away, so no edit state is shared between calls.
 */
package app.listeners;

import android.content.Context;

import com.batch.android.Batch;
import com.batch.android.BatchMessage;
import com.batch.android.BatchUserDataEditor;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;

import java.util.Date;
import java.util.List;

public class BatchHelper {

	//Method to show pending notifications if there are any
	public static void showPendingMessage(Context context) {
		// Do-not-disturb is switched off before popping; popPendingMessage returns null when
		// nothing is queued, and then nothing is shown.
		Batch.Messaging.setDoNotDisturbEnabled(false);
		BatchMessage msgToShow = Batch.Messaging.popPendingMessage();
		if (msgToShow != null) {
			Batch.Messaging.show(context, msgToShow);
		}
	}

	//Enables Do Not Disturb status
	public static void enableDoNotDisturb() {
		Batch.Messaging.setDoNotDisturbEnabled(true);
	}

	// <-- Custom use attributes method -->

	public static void setDoubleUserAttribute(String key, double value) {
		BatchUserDataEditor editor = Batch.User.editor();
		editor.setAttribute(key, value)
				.save();
	}

	public static void setFloatUserAttribute(String key, float value) {
		BatchUserDataEditor editor = Batch.User.editor();
		editor.setAttribute(key, value)
				.save();
	}

	public static void setIntUserAttribute(String key, int value) {
		BatchUserDataEditor editor = Batch.User.editor();
		editor.setAttribute(key, value)
				.save();
	}

	public static void setBooleanUserAttribute(String key, Boolean value) {
		BatchUserDataEditor editor = Batch.User.editor();
		// Unboxes value, so a null Boolean throws NullPointerException before any attribute is
		// set.
		editor.setAttribute(key, value.booleanValue())
				.save();
	}

	public static void setStringUserAttribute(String key, String value) {
		BatchUserDataEditor editor = Batch.User.editor();
		editor.setAttribute(key, value)
				.save();
	}

	public static void setDateUserAttribute(String key, Date value) {
		BatchUserDataEditor editor = Batch.User.editor();
		editor.setAttribute(key, value)
				.save();
	}

	public static void setLanguageAndRegion(String Language, String Region) {
		BatchUserDataEditor editor = Batch.User.editor();
		editor.setLanguage(Language).setRegion(Region)
				.save();
	}

	// <-- Batch User data editor Tags -->

	public static void setThematicTags(List<String> values) {
		if (values != null) {
			BatchUserDataEditor editor = Batch.User.editor();
			// The push_thematics collection is cleared first so the saved tags match the list
			// exactly; an empty list therefore saves an empty collection, while a null list
			// changes nothing.
			editor.clearTagCollection("push_thematics");
			// If anything in the loop throws, the error is only printed and save is skipped, so
			// none of these edits are stored.
			try {
				for (String s : values) {
					if (s != null)
						editor.addTag("push_thematics", s);
				}
				editor.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setJoinedProgramTags(List<SEProgramData> values) {
		if (values != null) {
			// Unlike the thematic tags, joined_programs is not cleared, so titles are only added
			// to what is already there; null programs and null titles are skipped.
			BatchUserDataEditor editor = Batch.User.editor();
			try {
				for (SEProgramData s : values) {
					if (s != null && s.getTitle() != null)
						editor.addTag("joined_programs", s.getTitle());
				}
				editor.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*Batch User Identifier */
	public static void setUserIdentifier(String identifier) {
		BatchUserDataEditor editor = Batch.User.editor();
		editor.setIdentifier(identifier)
				.save();
	}
}
