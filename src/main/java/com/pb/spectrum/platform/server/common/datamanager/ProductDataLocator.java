package com.pb.spectrum.platform.server.common.datamanager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the product data zips in a directory tree.
 */
public class ProductDataLocator {

    private static final Logger logger = LoggerFactory.getLogger(ProductDataLocator.class);

    /**
     * Every *.zip file under the directory that carries product data metadata; other zips are
     * skipped, and a missing directory holds none.
     */
    public Collection<ProductDataZip> findProductDataZips(File dir) throws ProductDataException {
        List<ProductDataZip> zips = new ArrayList<>();
        if (!dir.isDirectory()) {
            return zips;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            files = walk.filter(p -> p.getFileName().toString().toLowerCase().endsWith(".zip") && Files.isRegularFile(p))
                    .sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new ProductDataException(e);
        }
        for (Path file : files) {
            try {
                zips.add(new ProductDataZip(file.toFile()));
            } catch (ProductDataException e) {
                logger.debug("Skipping " + file + ": " + e.getMessage());
            }
        }
        return zips;
    }
}
