/*
 * Declares a JAX-WS service contract for reading two server version strings, listing remote server
 * descriptors and testing a remote server by name.
 */
package com.g1.dcg.managers.cluster;

import com.pb.spectrum.platform.server.common.api.SpectrumException;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface ServerManagerService {

	String getServerVersion();
	  
	String getServerDisplayVersion();
	 
	List<RemoteServerDescriptor> listRemoteServerDescriptors();
	 
	void testRemoteServerByName(String name) throws SpectrumException;

}
