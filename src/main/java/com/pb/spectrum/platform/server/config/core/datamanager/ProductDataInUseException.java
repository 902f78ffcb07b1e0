/*
 * Reports that product data cannot be deleted because product resources still refer to it, and
 * builds its message once from those resources' names.
 */
package com.pb.spectrum.platform.server.config.core.datamanager;

import com.pb.spectrum.platform.server.common.datamanager.ProductDataException;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceInstance;

import java.util.Collection;
import java.util.stream.Collectors;

public class ProductDataInUseException extends ProductDataException {
    public ProductDataInUseException(Collection<ProductResourceInstance> resources) {
        super(formatMessage(resources));
    }

    private static String formatMessage(Collection<ProductResourceInstance> resources) {
        // Null gives the bare sentence; otherwise the names are joined, e.g. "...deleted[a, b]",
        // and an empty collection gives "[]".
        return "Data is referenced by existing product resources and cannot be deleted" + (resources == null ? ""
                : "[" + resources.stream().map(r -> r.getName()).collect(Collectors.joining(", ")) + "]");
    }
}
