package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable without a serialVersionUID. Structural changes can make old serialized data
 * unreadable.
 */
@SuppressWarnings("serial")
public class Certificate implements Serializable
{

	/**
	 * _id and status are public while file is private, so callers may bypass the setters for those
	 * two.
	 */
	@SerializedName("_id")
	public String _id;
	
	@SerializedName("file")
	private String file;
	
	@SerializedName("status")
	public String status;

	/**
	 * @return the file
	 */
	public String getFile()
	{
		return file;
	}

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * @return the _id
	 */
	public String get_id()
	{
		return _id;
	}

	/**
	 * @param file the file to set
	 */
	public void setFile(String file)
	{
		this.file = file;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * @param _id the _id to set
	 */
	public void set_id(String _id)
	{
		this._id = _id;
	}
	
	
}
