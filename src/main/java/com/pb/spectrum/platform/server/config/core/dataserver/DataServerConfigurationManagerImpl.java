/*
 * Stores field separators, record separators and text qualifiers as one entity type, told apart by
 * a kind property. Each public method fixes the kind and hands off to list, save or delete, which
 * all work on the same store entries. start() must run before any other call so the entity type is
 * registered.
 */
package com.pb.spectrum.platform.server.config.core.dataserver;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.StatementBuilder;
import com.pb.spectrum.productsdk.api.separator.Separator;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Keeps the separators in the store, one entry per kind and value.
 */
public class DataServerConfigurationManagerImpl implements DataServerConfigurationManager {

	/**
	 * The constant name becomes part of every stored id, so renaming a constant leaves older
	 * entries under ids that no longer match.
	 */
	enum Kind {
		FIELD, RECORD, QUALIFIER
	}

	/**
	 * A separator of one kind, stored under the kind and its value.
	 */
	@NodeEntity(name = "Separator")
	static class Entry {

		@Id
		private String id;

		@Property
		private Kind kind;

		@Property
		private Separator separator;

		Entry(Kind kind, Separator separator) {
			this.id = id(kind, separator);
			this.kind = kind;
			this.separator = separator;
		}

		/**
		 * The key is built from the kind and the value only, so two separators with the same value
		 * but different descriptions share one entry; a field separator with value "," gets the id
		 * FIELD:,.
		 */
		static String id(Kind kind, Separator separator) {
			return kind + ":" + separator.getValue();
		}
	}

	private EntityManager entityManager;

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public void start() {
		entityManager.registerEntity(Entry.class);
	}

	/**
	 * Selects the entries whose kind property equals the bound kind and returns only their
	 * separators; with nothing stored for that kind the list is empty.
	 */
	private List<Separator> list(Kind kind) {
		Query<Entry> query = entityManager.createQuery(entityManager.createStatementBuilder().select(Entry.class)
				.where(StatementBuilder.eq("kind", StatementBuilder.bindMarker())).addParameter(kind));
		return query.execute().asList().stream().map(entry -> entry.separator).collect(Collectors.toList());
	}

	private void save(Kind kind, Separator separator) {
		entityManager.persist(new Entry(kind, separator));
	}

	/**
	 * Only the separator's value is needed to rebuild the id; the description passed in plays no
	 * part.
	 */
	private void delete(Kind kind, Separator separator) {
		entityManager.remove(Entry.class, Entry.id(kind, separator));
	}

	@Override
	public List<Separator> getFieldSeparators() {
		return list(Kind.FIELD);
	}

	@Override
	public void saveFieldSeparator(Separator separator) {
		save(Kind.FIELD, separator);
	}

	@Override
	public void deleteFieldSeparator(Separator separator) {
		delete(Kind.FIELD, separator);
	}

	@Override
	public List<Separator> getRecordSeparators() {
		return list(Kind.RECORD);
	}

	@Override
	public void saveRecordSeparator(Separator separator) {
		save(Kind.RECORD, separator);
	}

	@Override
	public void deleteRecordSeparator(Separator separator) {
		delete(Kind.RECORD, separator);
	}

	@Override
	public List<Separator> getTextQualifiers() {
		return list(Kind.QUALIFIER);
	}

	@Override
	public void saveTextQualifier(Separator separator) {
		save(Kind.QUALIFIER, separator);
	}

	@Override
	public void deleteTextQualifier(Separator separator) {
		delete(Kind.QUALIFIER, separator);
	}
}
