package com.pb.spectrum.api.remoting.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that changes the attribute type that clients cache, so that their copies are
 * dropped. This server keeps no such caches, so the mark has no effect here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CachedManagerInvalidate {

	String cachedAttributeType();
}
