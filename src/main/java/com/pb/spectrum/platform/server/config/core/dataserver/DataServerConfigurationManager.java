package com.pb.spectrum.platform.server.config.core.dataserver;

import com.pb.spectrum.productsdk.api.separator.Separator;

import java.util.List;

/**
 * The field separators, record separators and text qualifiers offered for delimited files. Within
 * each kind a separator is known by its value: saving a value again replaces its description.
 */
public interface DataServerConfigurationManager {

	List<Separator> getFieldSeparators();

	void saveFieldSeparator(Separator separator);

	void deleteFieldSeparator(Separator separator);

	List<Separator> getRecordSeparators();

	void saveRecordSeparator(Separator separator);

	void deleteRecordSeparator(Separator separator);

	List<Separator> getTextQualifiers();

	void saveTextQualifier(Separator separator);

	void deleteTextQualifier(Separator separator);
}
