package com.pb.spectrum.api.audit.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the audit log entry that a call of the method makes. objectId is an expression over
 * the parameters (such as {@code #task.name}) or a literal.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Audit {

	String module();

	AuditLogger.Level level();

	String event();

	String objectId();

	String objectType();

	/**
	 * Whether a call that throws is logged as an error.
	 */
	boolean exceptionConvertsToError() default false;

	String[] tags() default {};

	/**
	 * Whether the entry is made after the call rather than before it.
	 */
	boolean after() default false;
}
