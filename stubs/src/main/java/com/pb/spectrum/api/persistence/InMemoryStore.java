package com.pb.spectrum.api.persistence;

import com.pb.spectrum.api.persistence.graph.Direction;
import com.pb.spectrum.api.persistence.graph.GraphProvider;
import com.pb.spectrum.api.persistence.graph.query.Criteria;
import com.pb.spectrum.api.persistence.graph.query.GraphAggregateResult;
import com.pb.spectrum.api.persistence.graph.query.GraphResult;
import com.pb.spectrum.api.persistence.graph.query.GraphStatement;
import com.pb.spectrum.api.persistence.graph.query.Operands.Row;
import com.pb.spectrum.api.persistence.graph.query.OrderBy;
import com.pb.spectrum.api.persistence.graph.query.Results.Result;
import com.pb.spectrum.api.persistence.index.search.Range;
import com.pb.spectrum.api.persistence.index.search.Search;
import com.pb.spectrum.api.persistence.query.Clause;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.persistence.query.StatementBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the graph database behind the persistence API: one in-memory store of nodes, kept
 * per entity class and keyed by their {@link Id}, and of typed edges between (class, id) pairs.
 * It keeps the entities themselves, not copies, so a query's dotted path is a walk over fields.
 * As a graph, a node's label is the name its class gives in {@link NodeEntity}, else the class's
 * simple name, and its properties are its fields.
 * It also holds the history index: documents, maps of field names to values, kept per type and id,
 * that a {@link Search} finds.
 * All state lives for as long as the process runs.
 */
public class InMemoryStore implements EntityManager, RelationshipManager, GraphProvider, GraphProvider.Graph {

	/**
	 * An edge of a type from one node to another; either end may not be stored (yet).
	 */
	private record Edge(Class<?> fromType, Object fromId, String type, Class<?> toType, Object toId) {

		boolean from(Class<?> nodeType, Object id) {
			return fromType == nodeType && fromId.equals(id);
		}

		boolean to(Class<?> nodeType, Object id) {
			return toType == nodeType && toId.equals(id);
		}
	}

	/** The nodes: per class, by id, in the order they were first stored. */
	private final Map<Class<?>, Map<Object, Object>> nodes = new LinkedHashMap<>();
	private final List<Edge> edges = new ArrayList<>();
	/** The documents of the history index: per type, by id, in the order they were first indexed. */
	private final Map<String, Map<String, Map<String, Object>>> documents = new LinkedHashMap<>();

	// ---- EntityManager

	/**
	 * Any class with an {@link Id} field can be stored without registering, so this only checks
	 * nothing and keeps nothing; entities that are only embedded are welcome too.
	 */
	@Override
	public void registerEntity(Class<?> type) {
	}

	@Override
	public synchronized <T> T find(Class<T> type, Object id) {
		for (Map.Entry<Class<?>, Map<Object, Object>> byClass : nodes.entrySet()) {
			Object node = type.isAssignableFrom(byClass.getKey()) ? byClass.getValue().get(id) : null;
			if (node != null) {
				return type.cast(node);
			}
		}
		return null;
	}

	@Override
	public synchronized <T> T persist(T entity) {
		Field idField = idField(entity.getClass());
		Object id = read(idField, entity);
		if (id == null && idField.getType() == String.class) {
			id = UUID.randomUUID().toString();
			write(idField, entity, id);
		}
		if (id == null) {
			throw new PersistenceException("No id on " + entity);
		}
		nodes.computeIfAbsent(entity.getClass(), c -> new LinkedHashMap<>()).put(id, entity);
		return entity;
	}

	@Override
	public synchronized void remove(Class<?> type, Object id) {
		nodes.forEach((c, byId) -> {
			if (type.isAssignableFrom(c) && byId.remove(id) != null) {
				edges.removeIf(e -> e.from(c, id) || e.to(c, id));
			}
		});
	}

	@Override
	public StatementBuilder createStatementBuilder() {
		return new StatementBuilder();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Query<T> createQuery(Select select) {
		return () -> {
			List<Object> rows = select(select.getType(), bind(select.getWhere(), select.getParameters().iterator()));
			if (select.getCountAlias() == null) {
				return () -> (List<T>) rows;
			}
			AggregateResult count = Collections.<String, Object>singletonMap(select.getCountAlias(), (long) rows.size())::get;
			return () -> (List<T>) List.<Object>of(count);
		};
	}

	private synchronized List<Object> select(Class<?> type, Clause where) {
		List<Object> rows = new ArrayList<>();
		nodes.forEach((c, byId) -> {
			if (type.isAssignableFrom(c)) {
				byId.values().stream().filter(node -> where == null || matches(where, node)).forEach(rows::add);
			}
		});
		return rows;
	}

	/**
	 * The clause with each bind marker replaced by the next parameter.
	 */
	private static Clause bind(Clause clause, Iterator<Object> parameters) {
		if (clause == null) {
			return null;
		}
		switch (clause.getOperator()) {
		case EQ:
			return StatementBuilder.isBindMarker(clause.getValue())
					? StatementBuilder.eq(clause.getPath(), parameters.next()) : clause;
		case AND:
			return StatementBuilder.and(clause.getClauses().stream().map(c -> bind(c, parameters)).toArray(Clause[]::new));
		default:
			return StatementBuilder.or(clause.getClauses().stream().map(c -> bind(c, parameters)).toArray(Clause[]::new));
		}
	}

	private static boolean matches(Clause clause, Object node) {
		switch (clause.getOperator()) {
		case EQ:
			return Objects.equals(comparable(valueAt(node, clause.getPath())), comparable(clause.getValue()));
		case AND:
			return clause.getClauses().stream().allMatch(c -> matches(c, node));
		default:
			return clause.getClauses().stream().anyMatch(c -> matches(c, node));
		}
	}

	/**
	 * An enum compares as its name.
	 */
	private static Object comparable(Object value) {
		return value instanceof Enum<?> e ? e.name() : value;
	}

	/**
	 * The value at a dotted path of fields, each named by its {@link Property} name or else its own
	 * name; null once a step is null.
	 */
	private static Object valueAt(Object node, String path) {
		Object value = node;
		for (String step : path.split("\\.")) {
			if (value == null) {
				return null;
			}
			Field field = field(value.getClass(), step);
			if (field == null) {
				throw new PersistenceException("No field " + step + " in " + value.getClass().getName());
			}
			value = read(field, value);
		}
		return value;
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Property property = f.getAnnotation(Property.class);
				if (property != null && property.name().equals(name)) {
					return f;
				}
			}
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					return f;
				}
			}
		}
		return null;
	}

	private static Field idField(Class<?> type) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Id.class)) {
					return f;
				}
			}
		}
		throw new PersistenceException("No @Id field in " + type.getName());
	}

	private static Object read(Field field, Object target) {
		try {
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new PersistenceException("Cannot read " + field, e);
		}
	}

	private static void write(Field field, Object target, Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new PersistenceException("Cannot write " + field, e);
		}
	}

	// ---- RelationshipManager

	@Override
	public synchronized void relate(Class<?> from, String fromId, String type, Class<?> to, String toId) {
		Edge edge = new Edge(from, fromId, type, to, toId);
		if (!edges.contains(edge)) {
			edges.add(edge);
		}
	}

	@Override
	public synchronized void unrelate(Class<?> from, String fromId, String type) {
		edges.removeIf(e -> e.from(from, fromId) && e.type().equals(type));
	}

	@Override
	public synchronized <T> ResultSet<T> findRelated(Class<?> type, String id, String relationshipType, Class<T> related,
			Direction direction) {
		boolean outgoing = direction == Direction.OUTGOING;
		List<T> found = edges.stream()
				.filter(e -> e.type().equals(relationshipType))
				.filter(e -> outgoing ? e.from(type, id) : e.to(type, id))
				.map(e -> find(related, outgoing ? e.toId() : e.fromId()))
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		return () -> found;
	}

	// ---- GraphProvider

	@Override
	public Graph getGraph() {
		return this;
	}

	@Override
	public GraphResult query(GraphStatement statement) {
		return new GraphResult(rows(statement));
	}

	@Override
	public GraphAggregateResult aggregateQuery(GraphStatement statement) {
		return new GraphAggregateResult(rows(statement));
	}

	/**
	 * The statement's rows: the nodes bound by the pattern where the condition holds, each extended by
	 * every match of each optional pattern (or by no node), ordered, then returned as columns (with a
	 * count, one row), made distinct, skipped and limited.
	 */
	private synchronized List<Map<String, Object>> rows(GraphStatement statement) {
		Criteria match = statement.getMatch();
		List<Map<String, Object>> bindings = new ArrayList<>();
		nodes.forEach((c, byId) -> {
			if (match.getLabel().equals(label(c))) {
				byId.values().forEach(node -> bindings.add(new HashMap<>(Map.of(match.getAlias(), node))));
			}
		});
		List<Map<String, Object>> rows = extend(bindings, match, false);
		if (statement.getWhere() != null) {
			rows.removeIf(binding -> !statement.getWhere().test(row(binding)));
		}
		for (Criteria optional : statement.getOptionalMatches()) {
			rows = extend(rows, optional, true);
		}
		OrderBy orderBy = statement.getOrderBy();
		if (orderBy != null) {
			Comparator<Comparable<Object>> order = Comparator.naturalOrder();
			rows.sort(Comparator.comparing(binding -> sortKey(orderBy, binding),
					Comparator.nullsLast(orderBy.isAscending() ? order : order.reversed())));
		}
		List<Result> results = statement.getReturnValues();
		if (results.stream().anyMatch(Result::isCount)) {
			return List.of(Collections.singletonMap(results.get(0).getName(), (long) rows.size()));
		}
		Stream<Map<String, Object>> columns = rows.stream().map(binding -> {
			Map<String, Object> columnsOfRow = new LinkedHashMap<>();
			results.forEach(result -> columnsOfRow.put(result.getName(), result.getOperand().valueIn(row(binding))));
			return columnsOfRow;
		});
		if (results.stream().anyMatch(Result::isDistinct)) {
			columns = columns.distinct();
		}
		columns = columns.skip(statement.getSkip());
		return (statement.getLimit() < 0 ? columns : columns.limit(statement.getLimit())).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	private static Comparable<Object> sortKey(OrderBy orderBy, Map<String, Object> binding) {
		return (Comparable<Object>) orderBy.getOperand().valueIn(row(binding));
	}

	private static Row row(Map<String, Object> binding) {
		return (alias, property) -> {
			Object node = binding.get(alias);
			return node == null ? null : comparable(valueAt(node, property));
		};
	}

	private static String label(Class<?> type) {
		NodeEntity entity = type.getAnnotation(NodeEntity.class);
		return entity != null && !entity.name().isEmpty() ? entity.name() : type.getSimpleName();
	}

	/**
	 * Each binding once for each node that an edge of the pattern joins to its node; one that has
	 * none is dropped, or kept with no node for the pattern's other end if the pattern is optional.
	 */
	private List<Map<String, Object>> extend(List<Map<String, Object>> bindings, Criteria criteria, boolean optional) {
		if (criteria.getEdgeType() == null) {
			return bindings;
		}
		List<Map<String, Object>> extended = new ArrayList<>();
		boolean outgoing = criteria.getDirection() == Direction.OUTGOING;
		for (Map<String, Object> binding : bindings) {
			Object node = binding.get(criteria.getAlias());
			Object id = read(idField(node.getClass()), node);
			List<Object> ends = edges.stream()
					.filter(e -> e.type().equals(criteria.getEdgeType()))
					.filter(e -> outgoing ? e.from(node.getClass(), id) : e.to(node.getClass(), id))
					.map(e -> outgoing ? find(e.toType(), e.toId()) : find(e.fromType(), e.fromId()))
					.filter(end -> end != null && criteria.getTargetLabel().equals(label(end.getClass())))
					.collect(Collectors.toList());
			if (ends.isEmpty() && optional) {
				ends.add(null);
			}
			for (Object end : ends) {
				Map<String, Object> next = new HashMap<>(binding);
				next.put(criteria.getTargetAlias(), end);
				extended.add(next);
			}
		}
		return extended;
	}

	// ---- Search index

	/**
	 * Indexes a copy of the document under the type and id, replacing the one there; the copy also
	 * holds the type under "type" and the id under "_id".
	 */
	public synchronized void index(String type, String id, Map<String, ?> document) {
		Map<String, Object> copy = new HashMap<>(document);
		copy.put("type", type);
		copy.put("_id", id);
		documents.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(id, copy);
	}

	/**
	 * Drops the document of the type and id, if there is one.
	 */
	public synchronized void unindex(String type, String id) {
		documents.getOrDefault(type, new HashMap<>()).remove(id);
	}

	/**
	 * The documents the search finds, in its order, from its offset and up to its size.
	 */
	public synchronized List<Map<String, Object>> search(Search search) {
		Stream<Map<String, Object>> found = matching(search).stream().skip(search.getFrom());
		return (search.getSize() < 0 ? found : found.limit(search.getSize())).collect(Collectors.toList());
	}

	/**
	 * The number of documents the search's query matches, whatever its offset and size.
	 */
	public synchronized long count(Search search) {
		return matching(search).size();
	}

	private List<Map<String, Object>> matching(Search search) {
		List<Map<String, Object>> found = documents.values().stream().flatMap(byId -> byId.values().stream())
				.filter(document -> search.getQuery() == null || search.getQuery().matches(document))
				.collect(Collectors.toList());
		Comparator<Map<String, Object>> order = (a, b) -> 0;
		for (Map.Entry<String, Boolean> sort : search.getSorts().entrySet()) {
			Comparator<Object> values = sort.getValue() ? Range::compare : (a, b) -> Range.compare(b, a);
			order = order.thenComparing(document -> document.get(sort.getKey()), Comparator.nullsLast(values));
		}
		found.sort(order);
		return found;
	}
}
