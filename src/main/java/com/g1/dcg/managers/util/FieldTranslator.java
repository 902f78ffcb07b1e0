/*
 * Maps client-facing sort field names to index field names, with a separate table for each entity
 * type ("job" or "processflow"). Both tables are filled once in the static initializer and are
 * only read afterwards. Differently named client fields can share an index field: num and
 * processNum both map to itemID, and startedBy and user both map to user.
 */
package com.g1.dcg.managers.util;

import java.util.HashMap;
import java.util.Map;

public class FieldTranslator {
	// types
	public static String JOB = "job";
	public static String PROCESS_FLOW = "processflow";
	public static String TYPE_FIELD = "type.type";

	private static Map<String, Map<String, String>> fields = new HashMap<>();
	static {
		Map<String, String> job = new HashMap<>();
		job.put("id", "id");
		job.put("num", "itemID");
		job.put("name", "name");
		job.put("user", "user");
		job.put("started", "started");
		job.put("finished", "finished");
		job.put("status", "status");
		job.put("recordsProcessed", "recordsProcessed");
		job.put("recordsSucceeded", "recordsSucceeded");
		job.put("recordsFailed", "recordsFailed");
		job.put("recordsMalformed", "recordsMalformed");
		job.put("agentRuntimeId", "agentRuntimeId");
		job.put("reports", "reports");
		fields.put(JOB, job);

		Map<String, String> processFlow = new HashMap<>();
		processFlow.put("id", "id");
		processFlow.put("processNum", "itemID");
		processFlow.put("processFlowId", "name");
		processFlow.put("startedBy", "user");
		processFlow.put("started", "started");
		processFlow.put("finished", "finished");
		processFlow.put("state", "status");
		processFlow.put("agentRuntimeId", "agentRuntimeId");
		fields.put(PROCESS_FLOW, processFlow);
	}

	/**
	 * Example: convertField("processflow", "state") returns "status". An unknown field of a known
	 * type returns null, and an unknown type throws NullPointerException.
	 */
	public static String convertField(String type, String field) {
		return fields.get(type).get(field);
	}
}
