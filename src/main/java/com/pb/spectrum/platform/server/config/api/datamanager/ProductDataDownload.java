/*
 * Pairs a product data id's metadata with the files to fetch. Each FileDownload holds a URL and
 * the File it maps to. Both toString forms print URLs only, so a whole download prints as its
 * metadata followed by a list of URLs.
 */
package com.pb.spectrum.platform.server.config.api.datamanager;

import com.pb.spectrum.platform.server.common.datamanager.ProductDataMetadata;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * The files of one product data id, each with the URL it is downloaded from.
 */
public class ProductDataDownload implements Serializable {

    private final ProductDataMetadata metadata;
    /**
     * Stored as passed, not copied, so the caller's later changes to the list show through
     * getDownloads.
     */
    private final List<FileDownload> downloads;

    public ProductDataDownload(ProductDataMetadata metadata, List<FileDownload> downloads) {
        this.metadata = metadata;
        this.downloads = downloads;
    }

    public ProductDataMetadata getMetadata() {
        return metadata;
    }

    public List<FileDownload> getDownloads() {
        return downloads;
    }

    @Override
    public String toString() {
        // The list prints each element through FileDownload.toString, giving the metadata followed
        // by, for two files, [url1, url2].
        return metadata + " " + downloads;
    }

    /**
     * One file and its download URL.
     */
    public static class FileDownload implements Serializable {

        private final String url;
        private final File file;

        public FileDownload(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public String getUrl() {
            return url;
        }

        public File getFile() {
            return file;
        }

        @Override
        public String toString() {
            // Prints just the URL; the File is left out.
            return url;
        }
    }
}
