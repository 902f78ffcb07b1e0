package com.pb.spectrum.platform.server.runtime.api.fileserver;

/**
 * Stand-in for the runtime's file server side: this server keeps no file server state at runtime,
 * and nothing is handed to it.
 */
public class LocalFileServerRuntimeProvider implements FileServerRuntimeProvider {
}
