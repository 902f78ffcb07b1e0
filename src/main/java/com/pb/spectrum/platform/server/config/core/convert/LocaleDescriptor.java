package com.pb.spectrum.platform.server.config.core.convert;

/**
 * A locale that conversions can use: its language tag and its name.
 */
public class LocaleDescriptor {

	private String locale;
	private String displayName;

	public LocaleDescriptor() {
	}

	public LocaleDescriptor(String locale, String displayName) {
		this.locale = locale;
		this.displayName = displayName;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
