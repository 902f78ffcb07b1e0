package com.pb.spectrum.platformsdk.webservice;

/**
 * An adapter that reads the input of services exposed over REST, in one format.
 */
public interface InputAdapterValidator {

	String getName();
}
