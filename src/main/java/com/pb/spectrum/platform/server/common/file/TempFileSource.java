package com.pb.spectrum.platform.server.common.file;

import java.io.File;
import java.io.IOException;

/**
 * Makes temporary files.
 */
public interface TempFileSource {

	/**
	 * A new empty file whose name starts with the prefix and ends with the suffix.
	 */
	File createTempFile(String prefix, String suffix) throws IOException;
}
