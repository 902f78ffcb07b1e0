package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.common.api.SpectrumRuntimeException;

/**
 * Thrown when there is an error converting business objects (runtime)
 */
public class ConverterRuntimeException extends SpectrumRuntimeException {
    /**
     * Carries only a message; no cause is attached.
     */
    public ConverterRuntimeException(String message) {
        super(message);
    }
}
