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
 * manager whose urlPath starts the path, with the rest of the path as its String arguments (the
 * last ones take its last segments, the first one what remains), and streams the File it returns.
 * An unknown path, a method that refuses its arguments (IllegalArgumentException or
 * NullPointerException) and a missing file give 404.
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
					Object[] args = split(path.substring(prefix.length()), method.getParameterCount());
					if (args != null) {
						return send(invoke(manager, method, args));
					}
				}
			}
		}
		throw new NotFoundException();
	}

	/**
	 * The last count - 1 segments of the path as the last arguments and what remains as the first, or
	 * null where the path has too few segments.
	 */
	private static String[] split(String path, int count) {
		String[] args = new String[count];
		for (int i = count - 1; i > 0; i--) {
			int cut = path.lastIndexOf('/');
			if (cut < 0) {
				return null;
			}
			args[i] = path.substring(cut + 1);
			path = path.substring(0, cut);
		}
		args[0] = path;
		return args;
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
