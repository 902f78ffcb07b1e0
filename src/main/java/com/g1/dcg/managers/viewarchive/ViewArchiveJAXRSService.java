package com.g1.dcg.managers.viewarchive;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.platform.server.config.api.viewarchive.LocalViewArchiveRegistration;
import com.pb.spectrum.platform.server.config.api.viewarchive.ViewArchiveRegistration;
import com.pb.spectrum.platform.server.config.core.viewarchive.ViewArchiveConfigurationManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

/**
 * RESTful endpoint that streams a deployed view archive from the local registration.
 * Responds with 404 when the archive cannot be found or opened.
 */
@Path("/viewarchive")
@Manager
public class ViewArchiveJAXRSService {

	private ViewArchiveConfigurationManager viewArchiveConfigManager;

	public ViewArchiveJAXRSService() {
		super();
	}

	public void setViewArchiveConfigurationManager(final ViewArchiveConfigurationManager configManager) {
		this.viewArchiveConfigManager = configManager;
	}

	@GET
	@Path("{filename}")
	@Produces("application/java-archive")
	public Response getViewArchive(@PathParam("filename") final String filename, @QueryParam("serverId") final String serverId) {

		// Any failure yields 404 with no body. This covers a missing registration, a registration
		// that is not local, and a URL that cannot be opened.
		Response response;
		try {
			final InputStream input = this.getLocalInputStream(filename);
			// The opened stream is handed to JAX-RS to write as the response body; this method
			// does not close it.
			response = Response.ok().entity(new BufferedInputStream(input)).build();
		}
		catch (Exception e) {
			response = Response.status(404).build();
		}

		return response;
	}

	private InputStream getLocalInputStream(final String filename) throws IOException {
		// The path parameter arrives decoded once, as JAX-RS gives it.
		final ViewArchiveRegistration metadata = this.viewArchiveConfigManager.getViewArchive(filename);
		if (metadata == null) {
			throw new IOException("No view named " + filename + " has been deployed on the server");
		}

		// Only local registrations can be streamed. Any other ViewArchiveRegistration subtype
		// fails this cast and ends as a 404.
		return ((LocalViewArchiveRegistration) metadata).getUrl().openStream();
	}
}
