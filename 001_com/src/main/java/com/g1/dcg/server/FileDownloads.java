package com.g1.dcg.server;

import com.pb.spectrum.api.remoting.download.FileDownload;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The download endpoint: GET &lt;urlPath&gt;&lt;arguments&gt; calls the {@link FileDownload} method of any
 * manager whose urlPath starts the path, with the rest of the path split at "/" as its String
 * arguments (the last one takes what remains), and streams the File it returns. An unknown path, a
 * method that refuses its arguments (IllegalArgumentException or NullPointerException) and a
 * missing file give 404.
 */
@Path("/")
public class FileDownloads {

	private final List<Object> managers;

	FileDownloads(List<Object> managers) {
		this.managers = managers;
	}

	@GET
	@Path("{path:.+}")
	public Response download(@PathParam("path") String path) throws IllegalAccessException {
		for (Object manager : managers) {
			for (Method method : manager.getClass().getMethods()) {
				FileDownload download = method.getAnnotation(FileDownload.class);
				String prefix = download == null ? null : download.urlPath().replaceAll("^/|/$", "") + "/";
				if (prefix != null && path.startsWith(prefix)) {
					Object[] args = path.substring(prefix.length()).split("/", method.getParameterCount());
					if (args.length == method.getParameterCount()) {
						return send(invoke(manager, method, args));
					}
				}
			}
		}
		throw new NotFoundException();
	}

	private static File invoke(Object manager, Method method, Object[] args) throws IllegalAccessException {
		try {
			return (File) method.invoke(manager, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof IllegalArgumentException || e.getCause() instanceof NullPointerException) {
				throw new NotFoundException(e.getCause());
			}
			throw new InternalServerErrorException(e.getCause());
		}
	}

	private static Response send(File file) {
		if (file == null || !file.isFile()) {
			throw new NotFoundException();
		}
		return Response.ok(file, MediaType.APPLICATION_OCTET_STREAM_TYPE)
				.header("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"").build();
	}
}
