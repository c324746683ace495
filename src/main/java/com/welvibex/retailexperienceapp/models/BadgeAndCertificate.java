package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable with no serialVersionUID. The warning is suppressed, so changing the fields can
 * break reading previously serialized instances.
 */
@SuppressWarnings("serial")
public class BadgeAndCertificate implements Serializable
{
	
	/**
	 * certificate is a primitive, so it reads false when never set.
	 */
	@SerializedName("certificate")
	private boolean certificate;
	
	@SerializedName("title")
	private String title;
	
	@SerializedName("badge")
	private String badge;
	
	@SerializedName("icon")
	private String icon;
	
	@SerializedName("qrcode")
	private String qrcode;
	
	@SerializedName("description")
	private String description;

	/**
	 * @return the certificate
	 */
	public boolean isCertificate()
	{
		// Getter named isCertificate because the field is a boolean.
		return certificate;
	}

	/**
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @return the badge
	 */
	public String getBadge()
	{
		return badge;
	}

	/**
	 * @return the icon
	 */
	public String getIcon()
	{
		return icon;
	}

	/**
	 * @return the qrcode
	 */
	public String getQrcode()
	{
		return qrcode;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param certificate the certificate to set
	 */
	public void setCertificate(boolean certificate)
	{
		this.certificate = certificate;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * @param badge the badge to set
	 */
	public void setBadge(String badge)
	{
		this.badge = badge;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	/**
	 * @param qrcode the qrcode to set
	 */
	public void setQrcode(String qrcode)
	{
		this.qrcode = qrcode;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	
}
