package com.pb.spectrum.platform.server.runtime.executors.api.job;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A file that a run writes for the client: the name of the output and the file's URL.
 */
@XmlRootElement(name = "fileResource")
public class FileResource {

	private String name;
	private String url;

	public FileResource() {
	}

	public FileResource(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
