package com.g1.dcg.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

/**
 * Starts the real server once per test run, on a free port with a fresh data folder.
 */
public final class TestServer {

	private static Server server;

	private TestServer() {
	}

	public static synchronized Server get() {
		if (server == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				System.setProperty("server.port", String.valueOf(socket.getLocalPort()));
				System.setProperty("server.data", Files.createTempDirectory("server").toString());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("server.version", "9.1.2");
			System.setProperty("server.displayVersion", "Nine");
			System.setProperty("smtp.host", "mail.example.com");
			System.setProperty("smtp.from", "server@example.com");
			server = new Server();
			server.start();
		}
		return server;
	}

	/**
	 * A SOAP client of the service published at /soap/&lt;name&gt;.
	 */
	public static <T> T soap(Class<T> contract, String name) {
		// The server starts first, so that it sets up logging before the client's first log call.
		String address = get().getBaseUrl() + "/soap/" + name;
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		factory.setServiceClass(contract);
		factory.setAddress(address);
		return contract.cast(factory.create());
	}

	/**
	 * Sends a request to the REST path under /rest and returns the answer as text.
	 */
	public static HttpResponse<String> rest(String method, String path, String body) {
		HttpRequest request = HttpRequest.newBuilder(URI.create(get().getBaseUrl() + "/rest" + path))
				.header("Content-Type", "application/json").header("Accept", "*/*")
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
				.build();
		try {
			return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
