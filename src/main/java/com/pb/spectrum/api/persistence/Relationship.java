package com.pb.spectrum.api.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that refers to other entities through an edge of the given type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Relationship {

	String type();

	Direction direction() default Direction.OUTGOING;

	Lifecycle lifecycle() default Lifecycle.INDEPENDENT;

	/**
	 * Whether the edge points from this entity to the field's entity, or the other way.
	 */
	enum Direction {
		OUTGOING, INCOMING
	}

	/**
	 * Whether the field's entities live on their own or only inside this entity.
	 */
	enum Lifecycle {
		INDEPENDENT, EMBEDDED
	}
}
