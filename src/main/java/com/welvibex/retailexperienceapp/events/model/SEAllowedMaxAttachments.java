/*
 * Gson-mapped holder for four per-media limits read from the JSON keys audio, image, notes and
 * video, with a plain getter and setter for each.
 */
package com.welvibex.retailexperienceapp.events.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEAllowedMaxAttachments implements Serializable {

	/**
	 * Boxed Long rather than long, so a key missing from the JSON leaves the field null instead of
	 * 0.
	 */
	@SerializedName("audio")
	private Long mAudio;
	@SerializedName("image")
	private Long mImage;
	@SerializedName("notes")
	private Long mNotes;
	@SerializedName("video")
	private Long mVideo;
	
	public Long getAudio() {
		return mAudio;
	}

	public Long getImage() {
		return mImage;
	}

	public Long getNotes() {
		return mNotes;
	}

	public Long getVideo() {
		return mVideo;
	}

	public void setAudio(Long mAudio) {
		this.mAudio = mAudio;
	}

	public void setImage(Long mImage) {
		this.mImage = mImage;
	}

	public void setNotes(Long mNotes) {
		this.mNotes = mNotes;
	}

	public void setVideo(Long mVideo) {
		this.mVideo = mVideo;
	}
}
