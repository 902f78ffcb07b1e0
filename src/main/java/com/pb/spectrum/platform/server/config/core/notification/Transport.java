package com.pb.spectrum.platform.server.config.core.notification;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * A way of sending notifications, known by its id.
 */
@XmlSeeAlso(SmtpTransport.class)
public class Transport {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
