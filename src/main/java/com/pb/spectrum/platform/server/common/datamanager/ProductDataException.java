package com.pb.spectrum.platform.server.common.datamanager;

/**
 * A product data file or its registration could not be read, moved, stored or found.
 */
public class ProductDataException extends Exception {

    public ProductDataException(String message) {
        super(message);
    }

    public ProductDataException(Throwable cause) {
        super(cause);
    }
}
