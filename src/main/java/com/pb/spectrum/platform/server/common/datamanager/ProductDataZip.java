package com.pb.spectrum.platform.server.common.datamanager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A product data file: a zip whose entry {@value #METADATA_ENTRY} holds its metadata as properties
 * (id, product, component, qualifier, vintage).
 */
public class ProductDataZip implements Serializable {

    public static final String METADATA_ENTRY = "product-data.properties";

    private final ProductDataMetadata metadata;
    private File location;

    /**
     * Reads the metadata of the zip; a file that is no zip or lacks the entry or its id is refused.
     */
    public ProductDataZip(File location) throws ProductDataException {
        this.location = location;
        Properties properties = new Properties();
        try (ZipFile zip = new ZipFile(location)) {
            ZipEntry entry = zip.getEntry(METADATA_ENTRY);
            if (entry == null) {
                throw new ProductDataException("No " + METADATA_ENTRY + " in " + location);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new ProductDataException(e);
        }
        if (properties.getProperty("id") == null) {
            throw new ProductDataException("No id in the metadata of " + location);
        }
        metadata = new ProductDataMetadata(properties.getProperty("id"), properties.getProperty("product"),
                properties.getProperty("component"), properties.getProperty("qualifier"), properties.getProperty("vintage"));
    }

    public ProductDataMetadata getMetadata() {
        return metadata;
    }

    public File getLocation() {
        return location;
    }

    /**
     * Moves the file into the directory, keeping its name; a file already there with that name is
     * refused with ProductDataExistsException unless it is this very file.
     */
    public void move(File dir) throws ProductDataException {
        File target = new File(dir, location.getName());
        try {
            if (target.exists() && Files.isSameFile(target.toPath(), location.toPath())) {
                return;
            }
            if (target.exists()) {
                throw new ProductDataExistsException(target + " exists");
            }
            Files.move(location.toPath(), target.toPath());
        } catch (IOException e) {
            throw new ProductDataException(e);
        }
        location = target;
    }

    /**
     * Deletes the file and, when asked, the directories it leaves empty up to stopDir, which stays.
     */
    public void delete(File stopDir, boolean pruneEmptyDirs) throws ProductDataException {
        try {
            Files.deleteIfExists(location.toPath());
            Path stop = stopDir.getCanonicalFile().toPath();
            File dir = location.getCanonicalFile().getParentFile();
            while (pruneEmptyDirs && dir != null && dir.toPath().startsWith(stop) && !dir.toPath().equals(stop) && dir.delete()) {
                dir = dir.getParentFile();
            }
        } catch (IOException e) {
            throw new ProductDataException(e);
        }
    }
}
