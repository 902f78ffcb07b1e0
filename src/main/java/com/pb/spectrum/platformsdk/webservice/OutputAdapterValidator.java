package com.pb.spectrum.platformsdk.webservice;

/**
 * An adapter that writes the output of services exposed over REST, in one format.
 */
public interface OutputAdapterValidator {

	String getName();

	/**
	 * The qualifier used when a service names none; may be null.
	 */
	String getDefaultQualifier();
}
