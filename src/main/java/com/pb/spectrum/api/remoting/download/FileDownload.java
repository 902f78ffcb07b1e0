package com.pb.spectrum.api.remoting.download;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Serves the File a method returns at &lt;base&gt;/managers/download&lt;urlPath&gt;&lt;arguments&gt;, its String
 * arguments being the rest of the path split at "/".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FileDownload {

	String urlPath();
}
