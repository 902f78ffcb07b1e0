package com.pb.spectrum.platform.server.common.datamanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What a product data zip holds: its id, product, component, qualifier and vintage.
 */
public class ProductDataMetadata implements Serializable {

    private final String id;
    private final String product;
    private final String component;
    private final String qualifier;
    private final String vintage;

    public ProductDataMetadata(String id, String product, String component, String qualifier, String vintage) {
        this.id = id;
        this.product = product;
        this.component = component;
        this.qualifier = qualifier;
        this.vintage = vintage;
    }

    /**
     * The ids of product data that a value names as directories: the value holds one or more paths
     * separated by ";" or ",", and each path with a directory part ("/" or "\") names the id of
     * the data extracted there as its last element. For example "/data/ref/US2024/" gives
     * "US2024"; "US2024" alone, without a directory, gives nothing.
     */
    public static Collection<String> parseIdFromStringWithDirectory(String value) {
        List<String> ids = new ArrayList<>();
        if (value != null) {
            for (String path : value.split("[;,]")) {
                String trimmed = path.trim().replaceAll("[/\\\\]+$", "");
                int slash = Math.max(trimmed.lastIndexOf('/'), trimmed.lastIndexOf('\\'));
                if (slash >= 0 && slash < trimmed.length() - 1) {
                    ids.add(trimmed.substring(slash + 1));
                }
            }
        }
        return ids;
    }

    public String getId() {
        return id;
    }

    public String getProduct() {
        return product;
    }

    public String getComponent() {
        return component;
    }

    public String getQualifier() {
        return qualifier;
    }

    public String getVintage() {
        return vintage;
    }

    @Override
    public String toString() {
        return id + " (" + product + "/" + component + ", " + qualifier + ", " + vintage + ")";
    }
}
