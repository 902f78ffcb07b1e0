package com.pb.spectrum.platform.server.config.api.dataflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A notification a flow sends when it runs: the subject and message templates and the addresses
 * it goes to.
 */
public class NotificationDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subjectTemplate;
	private String messageTemplate;
	private List<String> destinations = new ArrayList<>();

	public String getSubjectTemplate() {
		return subjectTemplate;
	}

	public void setSubjectTemplate(String subjectTemplate) {
		this.subjectTemplate = subjectTemplate;
	}

	public String getMessageTemplate() {
		return messageTemplate;
	}

	public void setMessageTemplate(String messageTemplate) {
		this.messageTemplate = messageTemplate;
	}

	public List<String> getDestinations() {
		return destinations;
	}

	public void setDestinations(List<String> destinations) {
		this.destinations = destinations;
	}
}
