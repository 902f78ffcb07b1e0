package com.pb.spectrum.platform.server.config.api.processflow;

import com.g1.dcg.activity.DataSourceLocation;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * A location of records that an activity's input or output points at: a database table or a stream.
 */
@XmlSeeAlso({ JdbcDataSourceLocation.class, StreamDataSourceLocation.class, TempStreamDataSourceLocation.class })
public abstract class DataSourceInterfaceLocation implements DataSourceLocation {
}
