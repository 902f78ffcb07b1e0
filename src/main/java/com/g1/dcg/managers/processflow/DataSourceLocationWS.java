/*
 * Base for data source locations; cleanup is an empty hook that subclasses may override.
 */
package com.g1.dcg.managers.processflow;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "dataSourceLocation")
@XmlType(name = "DataSourceLocation")
public abstract class DataSourceLocationWS
{
	public void cleanup()
	{
		//do nothing by default
	}
}
