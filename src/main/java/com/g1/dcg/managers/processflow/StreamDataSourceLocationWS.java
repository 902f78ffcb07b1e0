/*
 * A JAXB-bound data source location reached as a stream at a URL. It keeps its own id and the URL
 * as text.
 */
package com.g1.dcg.managers.processflow;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "streamDataSourceLocation")
@XmlType(name = "StreamDataSourceLocation")
public class StreamDataSourceLocationWS extends DataSourceLocationWS
{
	private String id;
	/**
	 * This is plain text and is not parsed here, so a malformed URL is accepted.
	 */
	private String url;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
