package com.pb.spectrum.platform.server.runtime.api.fileserver;

/**
 * The runtime's side of the file servers.
 */
public interface FileServerRuntimeProvider {
}
