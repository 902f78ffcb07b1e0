package com.pb.spectrum.api.persistence.graph.query;

import com.pb.spectrum.api.persistence.graph.query.Operands.Row;

/**
 * A condition on a row of a statement; {@link Operators} makes them.
 */
public interface Operator {

	boolean test(Row row);
}
