/*
 * Lists the validators of the installed REST adapters, with input and output kept apart.
 */
package com.pb.spectrum.platform.server.config.core.service.validation.rest;

import com.pb.spectrum.platformsdk.webservice.InputAdapterValidator;
import com.pb.spectrum.platformsdk.webservice.OutputAdapterValidator;

/**
 * The REST adapters installed on this server.
 */
public interface RESTAdapterConfigurationManager {

	Iterable<InputAdapterValidator> listInputAdapterValidators();

	Iterable<OutputAdapterValidator> listOutputAdapterValidators();
}
