/*
 * start() scans the folder once and fills a synchronized TreeMap keyed by jar file name; the two
 * lookups only read that map. Before start runs, the lists are empty. A later start re-reads the
 * folder and overwrites entries of the same name, but it keeps entries whose jar is gone.
 */
package com.pb.spectrum.platform.server.config.core.viewarchive.impl;

import com.pb.spectrum.platform.server.config.api.viewarchive.LocalViewArchiveRegistration;
import com.pb.spectrum.platform.server.config.api.viewarchive.ViewArchiveRegistration;
import com.pb.spectrum.platform.server.config.core.viewarchive.ViewArchiveConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the view archives found in one folder: each jar under its file name, with the version
 * its manifest gives as Implementation-Version and the stages it lists, comma-separated, as Stages.
 */
public class ViewArchiveConfigurationManagerImpl implements ViewArchiveConfigurationManager {

	private static final Logger logger = LoggerFactory.getLogger(ViewArchiveConfigurationManagerImpl.class);
	/**
	 * Attributes.Name compares names without case, so "stages" in a manifest matches too.
	 */
	private static final Attributes.Name STAGES = new Attributes.Name("Stages");

	private final File folder;
	/**
	 * The TreeMap keeps the names sorted, so the registered list comes back in file-name order.
	 */
	private final Map<String, ViewArchiveRegistration> archives = Collections.synchronizedMap(new TreeMap<>());

	public ViewArchiveConfigurationManagerImpl(File folder) {
		this.folder = folder;
	}

	/**
	 * Registers each jar in the folder; a jar that cannot be read is left out.
	 */
	public void start() {
		// The suffix check is case-sensitive, so "A.JAR" is skipped. listFiles gives null when the
		// folder is missing or cannot be listed, which the loop treats as no jars.
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			// The jar is closed after its manifest is read; the registration keeps only its URL.
			try (JarFile file = new JarFile(jar)) {
				Manifest manifest = file.getManifest();
				// A jar without a manifest is still registered, with a null version and no stages.
				Attributes main = manifest == null ? new Attributes() : manifest.getMainAttributes();
				String stages = main.getValue(STAGES);
				// For example, a Stages value of " A , B,C" is trimmed and split at commas, with
				// the spaces around them, into A, B and C.
				archives.put(jar.getName(), new LocalViewArchiveRegistration(jar.getName(),
						main.getValue(Attributes.Name.IMPLEMENTATION_VERSION),
						stages == null ? Collections.<String>emptyList() : Arrays.asList(stages.trim().split("\\s*,\\s*")),
						jar.toURI().toURL()));
			} catch (IOException e) {
				// A failure is logged and the loop goes on with the next jar. This covers a jar
				// that cannot be opened and a URL that cannot be built, since
				// MalformedURLException is an IOException.
				logger.warn("View archive {} not registered", jar, e);
			}
		}
	}

	@Override
	public List<ViewArchiveRegistration> getRegisteredViewArchives() {
		// Iterating a synchronized map's values needs its lock held; the caller gets a copy that
		// it may change.
		synchronized (archives) {
			return new ArrayList<>(archives.values());
		}
	}

	@Override
	public ViewArchiveRegistration getViewArchive(String name) {
		// The name is the jar's file name with ".jar"; an unknown name gives null.
		return archives.get(name);
	}
}
