package com.g1.dcg.managers.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

import org.apache.commons.io.IOUtils;

/**
 * Utility to pass a stream of data to a web service call.
 *
 */
public class StreamingOutputStreamCopier implements StreamingOutput {

	private InputStream input;

	public StreamingOutputStreamCopier(InputStream input) {
		this.input = input;
	}

	/**
	 * Copies the data from the InputStream to the OutputStream, then
	 * closes both quietly.
	 */
	public void write(OutputStream output) throws IOException, WebApplicationException {
		// Both streams are closed also when the copy throws. The input is consumed here, so each
		// instance serves one write.
		try {
			IOUtils.copy(this.input, output);
		} finally {
			IOUtils.closeQuietly(this.input);
			IOUtils.closeQuietly(output);
		}
	}
}
