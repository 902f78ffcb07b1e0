package com.pb.spectrum.platform.server.common.datamanager;

/**
 * A product data file is already present where another was to be moved.
 */
public class ProductDataExistsException extends ProductDataException {

    public ProductDataExistsException(String message) {
        super(message);
    }
}
