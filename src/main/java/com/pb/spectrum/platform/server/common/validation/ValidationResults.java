package com.pb.spectrum.platform.server.common.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * What a validation found: a message for each problem. With no messages it passed.
 */
public class ValidationResults {

	private List<String> messages = new ArrayList<>();

	public ValidationResults() {
	}

	public ValidationResults(ValidationResults results) {
		this.messages = new ArrayList<>(results.getMessages());
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	public boolean isSuccess() {
		return messages.isEmpty();
	}
}
