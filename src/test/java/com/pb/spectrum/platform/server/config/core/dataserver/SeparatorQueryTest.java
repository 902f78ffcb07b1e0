/*
 * Checks the store's query rules through the separator entries saved by the data server manager:
 * dotted paths reach nested fields, bind markers take the added parameters in order, and an enum
 * parameter matches the stored kind by name.
 */
package com.pb.spectrum.platform.server.config.core.dataserver;

import static com.pb.spectrum.api.persistence.query.StatementBuilder.and;
import static com.pb.spectrum.api.persistence.query.StatementBuilder.bindMarker;
import static com.pb.spectrum.api.persistence.query.StatementBuilder.eq;
import static com.pb.spectrum.api.persistence.query.StatementBuilder.or;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.api.persistence.AggregateResult;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.productsdk.api.separator.Separator;

import org.junit.jupiter.api.Test;

/**
 * The store's query rules, over the separators that the manager keeps there.
 */
class SeparatorQueryTest {

	private final EntityManager store = TestServer.get().get(EntityManager.class);

	/**
	 * Runs an aggregate select and reads "n", the alias given to count(), from its single row as a
	 * Long.
	 */
	private long count(Select select) {
		return (Long) store.<AggregateResult>createQuery(select).execute().getOne().get("n");
	}

	@Test
	void clausesFollowDottedPathsTakeParametersInOrderAndMatchEnumsByName() {
		DataServerConfigurationManager manager = TestServer.get().get(DataServerConfigurationManager.class);
		Separator tab = new Separator();
		tab.setValue("\t");
		// Saving one tab separator as field, record and qualifier stores three entries that differ
		// only in kind.
		manager.saveFieldSeparator(tab);
		manager.saveRecordSeparator(tab);
		manager.saveTextQualifier(tab);

		assertEquals(3, count(store.createStatementBuilder().selectAggregate(DataServerConfigurationManagerImpl.Entry.class)
				.count("n").where(eq("separator.value", "\t"))));
		// The first marker takes "\t" and the second QUALIFIER, so of the three tab entries the
		// RECORD and QUALIFIER ones count, giving 2.
		assertEquals(2, count(store.createStatementBuilder().selectAggregate(DataServerConfigurationManagerImpl.Entry.class)
				.count("n").where(and(eq("separator.value", bindMarker()), or(eq("kind", "RECORD"), eq("kind", bindMarker()))))
				.addParameter("\t").addParameter(DataServerConfigurationManagerImpl.Kind.QUALIFIER)));
		manager.deleteFieldSeparator(tab);
		manager.deleteRecordSeparator(tab);
		manager.deleteTextQualifier(tab);
	}
}
