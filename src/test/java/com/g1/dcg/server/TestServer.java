package com.g1.dcg.server;

import com.pb.spectrum.platform.server.config.core.deploy.audit.AuditLogArchiveDeployerTest;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.jws.WebService;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.JaxWsClientFactoryBean;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

/**
 * Starts the real server once per test run, on a free port with a fresh data folder.
 */
public final class TestServer {

	public static final String ADMIN_PASSWORD = "admin-secret";

	private static Server server;

	private TestServer() {
	}

	public static synchronized Server get() {
		if (server == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				System.setProperty("server.port", String.valueOf(socket.getLocalPort()));
				Path data = Files.createTempDirectory("server");
				System.setProperty("server.data", data.toString());
				AuditLogArchiveDeployerTest.seed(data.resolve("deploy"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("server.version", "9.1.2");
			System.setProperty("server.displayVersion", "Nine");
			System.setProperty("smtp.host", "mail.example.com");
			System.setProperty("smtp.from", "server@example.com");
			System.setProperty("server.adminPassword", ADMIN_PASSWORD);
			System.setProperty("job.maximumMalformedRecords", "25");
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
		if (!contract.isAnnotationPresent(WebService.class)) {
			// Published from its implementation class, whose annotations name the operations and parts
			JaxWsClientFactoryBean clients = new JaxWsClientFactoryBean();
			clients.setServiceClass(get().get(contract).getClass());
			clients.setAddress(address);
			Client client = clients.create();
			return contract.cast(Proxy.newProxyInstance(contract.getClassLoader(), new Class<?>[] {contract}, (proxy, method, args) -> {
				Object[] result = client.invoke(method.getName(), args == null ? new Object[0] : args);
				return result.length == 0 ? null : result[0];
			}));
		}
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
