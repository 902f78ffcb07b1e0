/*
 * Holds two validator lists that are filled by setters. Each list call returns a fresh copy, so
 * callers cannot change what is held, and a later setter call does not alter lists that were
 * already returned.
 */
package com.pb.spectrum.platform.server.config.core.service.validation.rest.impl;

import com.pb.spectrum.platform.server.config.core.service.validation.rest.RESTAdapterConfigurationManager;
import com.pb.spectrum.platformsdk.webservice.InputAdapterValidator;
import com.pb.spectrum.platformsdk.webservice.OutputAdapterValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the REST adapters it is given, in order; none until they are set.
 */
public class RESTAdapterConfigurationManagerImpl implements RESTAdapterConfigurationManager {

	/**
	 * Both lists start empty, so listing before any setter gives empty iterables, not null.
	 */
	private List<InputAdapterValidator> inputAdapterValidators = new ArrayList<>();
	private List<OutputAdapterValidator> outputAdapterValidators = new ArrayList<>();

	public void setInputAdapterValidators(List<InputAdapterValidator> inputAdapterValidators) {
		// Copied so later changes to the caller's list do not reach this manager; a null argument
		// throws NullPointerException from the ArrayList constructor.
		this.inputAdapterValidators = new ArrayList<>(inputAdapterValidators);
	}

	public void setOutputAdapterValidators(List<OutputAdapterValidator> outputAdapterValidators) {
		this.outputAdapterValidators = new ArrayList<>(outputAdapterValidators);
	}

	@Override
	public Iterable<InputAdapterValidator> listInputAdapterValidators() {
		// A new list on each call, though the validator objects inside it are shared.
		return new ArrayList<>(inputAdapterValidators);
	}

	@Override
	public Iterable<OutputAdapterValidator> listOutputAdapterValidators() {
		return new ArrayList<>(outputAdapterValidators);
	}
}
