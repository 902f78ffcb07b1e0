package com.pb.spectrum.platformsdk.webservice;

/**
 * Stand-in for the platform's REST adapter plug-ins: an input and output adapter for one format
 * that this server's REST endpoints read and write, named by the format, whose default qualifier is
 * the format's media type.
 */
public class FormatAdapter implements InputAdapterValidator, OutputAdapterValidator {

	private final String name;
	private final String mediaType;

	public FormatAdapter(String name, String mediaType) {
		this.name = name;
		this.mediaType = mediaType;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDefaultQualifier() {
		return mediaType;
	}
}
