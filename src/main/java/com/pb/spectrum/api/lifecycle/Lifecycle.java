package com.pb.spectrum.api.lifecycle;

/**
 * A part that does its start-up work once the server's parts are all in place, and undoes it on
 * shut-down.
 */
public interface Lifecycle {

	void initialize();

	void deinitialize();
}
