/*
 * Drives the product data manager against the shared server's archive folder, "productdata" in the
 * data folder. Results are checked through the manager's calls, the JMX MBeans of three managers,
 * HTTP downloads and the in-memory runtime. Test zips come from zip(), and initialize() is called
 * again after adding files so that the manager rescans the archive. Tests share the archive and
 * its registrations, so each uses its own ids.
 */
package com.pb.spectrum.platform.server.config.core.datamanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataException;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataZip;
import com.pb.spectrum.platform.server.config.api.datamanager.ProductDataDownload;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfiguration;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.ProductDataArchiveLocation;
import com.pb.spectrum.platform.server.config.core.resource.ProductResourceConfigurationManager;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceModule;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceProduct;
import com.pb.spectrum.platform.server.runtime.api.datamanager.InMemoryProductDataRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

/**
 * Product data zips registered from the archive folders, their downloads, archive and extraction
 * locations, and their deletion, through the public calls and JMX.
 */
class ProductDataConfigurationManagerTest {

	/**
	 * The platform MBean server lives in the same JVM as the server, so JMX calls reach its
	 * managers directly.
	 */
	private static final MBeanServer jmx = ManagementFactory.getPlatformMBeanServer();
	private final ProductDataConfigurationManager manager = TestServer.get().get(ProductDataConfigurationManager.class);
	private final File archive = new File(TestServer.get().getDataDir(), "productdata");

	private static ObjectName mbean(String manager) throws Exception {
		return new ObjectName("com.pb.spectrum.platform.configuration:manager=" + manager);
	}

	/**
	 * JMX finds an operation by its signature, so this builds one String class name per argument;
	 * every operation invoked here takes only strings.
	 */
	private static Object invoke(String manager, String operation, String... args) throws Exception {
		String[] signature = new String[args.length];
		java.util.Arrays.fill(signature, String.class.getName());
		return jmx.invoke(mbean(manager), operation, args, signature);
	}

	/**
	 * A product data zip of product P, component C and the id in the folder.
	 */
	static File zip(File dir, String name, String id) throws IOException {
		// The result of mkdirs is ignored, so an existing folder is fine.
		dir.mkdirs();
		File file = new File(dir, name);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			// The metadata entry names the given id with a fixed product P and component C; the
			// data entry repeats the id, so the zips' contents differ.
			zip.putNextEntry(new ZipEntry(ProductDataZip.METADATA_ENTRY));
			zip.write(("id=" + id + "\nproduct=P\ncomponent=C\nqualifier=Q\nvintage=2024.06\n").getBytes(StandardCharsets.ISO_8859_1));
			zip.putNextEntry(new ZipEntry("data.txt"));
			zip.write(id.getBytes(StandardCharsets.ISO_8859_1));
		}
		return file;
	}

	@Test
	void registersZipsFoundInTheArchiveAtStartAndZipsHandedToRegister() throws Exception {
		zip(archive, "found.zip", "pd-found");
		// Two zips with one id are both kept as locations of it, and a .zip file that is not a zip
		// must not stop initialize().
		zip(archive, "other.zip", "pd-found");
		Files.writeString(new File(archive, "plain.zip").toPath(), "no zip");
		manager.initialize();
		assertTrue(((List<?>) jmx.getAttribute(mbean("ProductDataConfigurationManager"), "RegisteredIds")).contains("pd-found"));
		assertEquals("P", manager.getRegisteredMetadata("pd-found").getProduct());
		assertEquals(2, manager.getRegisteredProductDataLocation("pd-found").size());

		File incoming = zip(Files.createTempDirectory("in").toFile(), "new.zip", "pd-new");
		// Registering moves the zip into the archive under product and component folders, so the
		// source disappears and the single location is P/C/new.zip in canonical form.
		manager.register(new ProductDataZip(incoming));
		assertTrue(manager.isRegistered("pd-new"));
		assertFalse(incoming.exists());
		assertEquals(List.of(new File(archive, "P/C/new.zip").getCanonicalPath()), manager.getRegisteredProductDataLocation("pd-new"));
		assertFalse(manager.isRegistered("pd-none"));
		// An unknown id is simply not registered, but asking for its metadata throws.
		assertThrows(ProductDataException.class,
				() -> manager.getRegisteredMetadata("pd-none"));
	}

	@Test
	void downloadsARegisteredZipFromItsUrl() throws Exception {
		// Its id's Base64, Um9hZHM/MjAyNA==, holds a "/"
		File zip = zip(archive, "download.zip", "Roads?2024");
		manager.initialize();
		// The returned bytes must equal the zip on disk exactly.
		ProductDataDownload download = manager.getDownload("Roads?2024");
		String url = download.getDownloads().get(0).getUrl();
		assertTrue(url.startsWith(TestServer.get().getBaseUrl() + "/managers/download/config/database/"), url);
		HttpResponse<byte[]> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode());
		assertArrayEquals(Files.readAllBytes(zip.toPath()), response.body());
		// Appending a character changes the encoded id, so no data is found and the answer is 404.
		HttpResponse<byte[]> missing = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + "x")).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(404, missing.statusCode());
		// Unlike getRegisteredMetadata, getDownload gives null for an unknown id.
		assertNull(manager.getDownload("pd-none"));
	}

	@Test
	void archiveLocationsAreRegisteredListedAndUnregistered() throws Exception {
		File dir = Files.createTempDirectory("archive").toFile();
		zip(new File(dir, "sub"), "located.zip", "pd-located");
		// Registering a location scans it, subfolders included, so the zip in "sub" is registered
		// at once.
		manager.registerArchiveLocation("pd-archive", dir.getPath());
		assertTrue(manager.isRegistered("pd-located"));
		assertEquals(dir.getPath(), ((Map<?, ?>) jmx.getAttribute(mbean("ProductDataArchiveManager"), "ArchiveDirectories")).get("pd-archive"));
		// The same registration is also available as the register(name, path) operation of
		// ProductDataArchiveManager.
		invoke("ProductDataArchiveManager", "register", "pd-jmx", dir.getPath());
		assertTrue(locations().contains("pd-jmx"));

		manager.unregisterArchiveLocation("pd-archive");
		// Unregistering the location also unregisters the data found in it.
		assertFalse(manager.isRegistered("pd-located"));
		invoke("ProductDataArchiveManager", "unregister", "pd-jmx");
		// "platform" is the built-in location and is expected to stay listed after this call.
		manager.unregisterArchiveLocation("platform");
		List<String> names = locations();
		assertFalse(names.contains("pd-archive") || names.contains("pd-jmx"), names.toString());
		assertTrue(names.contains("platform"));
	}

	private List<String> locations() throws Exception {
		return manager.listArchiveLocations().stream().map(ProductDataArchiveLocation::getName).collect(Collectors.toList());
	}

	@Test
	void extractionLocationsAreRegisteredListedAndUnregistered() throws Exception {
		manager.registerExtractionLocation("pd-extract", "/data/extract");
		assertEquals("/data/extract", manager.getExtractionLocations().get("pd-extract"));
		// The registration is passed on to the in-memory runtime as well.
		assertTrue(TestServer.get().get(InMemoryProductDataRuntime.class).getExtractionLocations().contains("/data/extract"));
		invoke("ProductDataExtractionManager", "register", "pd-jmx", "/data/jmx");
		assertEquals("/data/jmx", ((Map<?, ?>) jmx.getAttribute(mbean("ProductDataExtractionManager"), "ExtractionDirectories")).get("pd-jmx"));

		manager.unregisterExtractionLocation("pd-extract");
		invoke("ProductDataExtractionManager", "unregister", "pd-jmx");
		manager.unregisterExtractionLocation("platform");
		// After all removals, only the built-in "platform" location remains, pointing at the data
		// folder's "ref-data".
		assertEquals(Map.of("platform", new File(TestServer.get().getDataDir(), "ref-data").getPath()), manager.getExtractionLocations());
	}

	@Test
	void deletionIsRefusedWhileAResourceRefersToTheData() throws Exception {
		File zip = zip(archive, "used.zip", "pd-used");
		manager.initialize();
		ProductResourceConfigurationManager resources = TestServer.get().get(ProductResourceConfigurationManager.class);
		resources.register(new ProductResourceModule("M", "Module", false, 1, 0, 0, null, null, null, 0, new ProductResourceProduct("pd", "PD")));
		// A resource whose "path" property names /ref-data/pd-used marks that data as in use, and
		// the refusal's message ends with the referring resource names in brackets.
		resources.create(new ProductResourceConfiguration("pd", "M", "db", 1, Map.of("path", "/ref-data/pd-used;x"), false, 0, 0, null, null, null));

		ProductDataInUseException e = assertThrows(ProductDataInUseException.class, () -> manager.deleteProductData("pd-used"));
		assertTrue(e.getMessage().endsWith("[db]"), e.getMessage());
		assertTrue(zip.exists());

		resources.delete("pd", "M", "db");
		// Once the resource is gone, deletion over JMX succeeds, removes the zip but keeps the
		// archive folder, and reports the id to the runtime.
		invoke("ProductDataConfigurationManager", "deleteProductData", "pd-used");
		assertFalse(manager.isRegistered("pd-used"));
		assertFalse(zip.exists());
		assertTrue(archive.isDirectory());
		assertTrue(TestServer.get().get(InMemoryProductDataRuntime.class).getDeletedIds().contains("pd-used"));

		// A zip that cannot be removed fails the deletion, and the data stays registered
		File stuck = zip(archive, "stuck.zip", "pd-stuck");
		manager.initialize();
		// The registered zip is swapped for a non-empty directory of the same name, which makes
		// the deletion fail.
		Files.delete(stuck.toPath());
		Files.createDirectories(stuck.toPath().resolve("in-use"));
		assertThrows(ProductDataException.class, () -> manager.deleteProductData("pd-stuck"));
		assertTrue(manager.isRegistered("pd-stuck"));
		// Files.delete refuses a non-empty directory, so the child goes first.
		Files.delete(stuck.toPath().resolve("in-use"));
		Files.delete(stuck.toPath());
	}
}
