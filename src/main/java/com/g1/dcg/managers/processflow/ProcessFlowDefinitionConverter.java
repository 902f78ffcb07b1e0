/*
 * Translates a process flow between the web service model and the platform's
 * ProcessFlowVersionDefinition, in both directions. Each direction first converts the activities,
 * recording every source activity against its converted counterpart in a map, then converts
 * transitions by looking their endpoints up in that map, so activities must be converted before
 * transitions. Activity inputs and outputs are converted recursively: concrete locations carry a
 * data source location, and reference locations carry a nested copy of their target. Only the
 * direction from the web service model reads the persistence manager, to recover the flow name,
 * and then rewires reference locations onto shared concrete instances.
 */
package com.g1.dcg.managers.processflow;

import com.g1.dcg.activity.DataSourceLocation;
import com.pb.spectrum.platform.server.config.api.processflow.ActivityInterfaceLocation;
import com.pb.spectrum.platform.server.config.api.processflow.ConcreteActivityLocation;
import com.pb.spectrum.platform.server.config.api.processflow.DataSourceInterfaceLocation;
import com.pb.spectrum.platform.server.config.api.processflow.JdbcDataSourceLocation;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowActivityDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowTransitionDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.RefActivityLocation;
import com.pb.spectrum.platform.server.config.api.processflow.StreamDataSourceLocation;
import com.pb.spectrum.platform.server.config.api.processflow.TempStreamDataSourceLocation;
import com.pb.spectrum.platform.server.config.core.processflow.persistence.ProcessFlowPersistenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

public class ProcessFlowDefinitionConverter {
	
	/**
	 * Injected through the setter; convert(ProcessFlowDefinitionWS) calls load on it with no null
	 * check, so it must be set before that method runs, while the reverse conversion never uses
	 * it.
	 */
	private ProcessFlowPersistenceManager processFlowPersistenceManager;

	/**
	 * Setter for injection of required object(s) 
	 * @param processFlowPersistenceManager processFlowPersistenceManager
	 */
	public void setProcessFlowPersistenceManager(ProcessFlowPersistenceManager processFlowPersistenceManager) {
		this.processFlowPersistenceManager = processFlowPersistenceManager;
	}
	
	/**
	 * Builds a platform version definition from a web service definition; audit fields, properties
	 * and notifications are copied as given, and the name comes from the definition loaded with
	 * the web service id.
	 */
	public ProcessFlowVersionDefinition convert(ProcessFlowDefinitionWS processFlowDefinitionWS) {
		ProcessFlowVersionDefinition processFlowVersionDefinition = new ProcessFlowVersionDefinition();
		// The loaded definition is used only for its name; when load returns null, a new
		// definition built from a random UUID and the web service id supplies it instead.
		ProcessFlowDefinition processFlowDefinition = processFlowPersistenceManager.load(processFlowDefinitionWS.getId());
		if (processFlowDefinition == null) {
			processFlowDefinition = new ProcessFlowDefinition(UUID.randomUUID().toString(), processFlowDefinitionWS.getId());
		}
		processFlowVersionDefinition.setName(processFlowDefinition.getName());
		processFlowVersionDefinition.setCreatedBy(processFlowDefinitionWS.getCreatedBy());
		processFlowVersionDefinition.setCreatedDate(processFlowDefinitionWS.getCreatedDate());
		processFlowVersionDefinition.setLastModifiedBy(processFlowDefinitionWS.getLastModifiedBy());
		processFlowVersionDefinition.setLastModifiedDate(processFlowDefinitionWS.getLastModifiedDate());
		processFlowVersionDefinition.setProperties(processFlowDefinitionWS.getProperties());
		processFlowVersionDefinition.setNotifications(processFlowDefinitionWS.getNotifications());
		
		// Keyed by the web service activity objects, so a transition finds its endpoints only if
		// they match entries of the activity list under that type's equals and hashCode; an
		// endpoint with no match becomes null.
		Map<ActivityDefinitionWS, ProcessFlowActivityDefinition> activityMap = new HashMap<>();
		List<ProcessFlowActivityDefinition> activities = convertActivitiesWS(processFlowDefinitionWS.getActivities(), activityMap);
		processFlowVersionDefinition.setActivities(activities);
		// Must follow the activity conversion above, because convertTransitionsWS reads the map
		// that it filled.
		List<ProcessFlowTransitionDefinition> transitions = convertTransitionsWS(processFlowDefinitionWS.getTransitions(), activityMap);
		processFlowVersionDefinition.setTransitions(transitions);
		// Runs last, once every activity's inputs and outputs exist, because a reference may point
		// at a concrete location owned by any activity, including one later in the list.
		updateActivityLocations(processFlowVersionDefinition);
		
		return processFlowVersionDefinition;
	}

	/**
	 * A null list gives an immutable empty list and null entries are dropped, so the result can be
	 * shorter than the input; each converted activity is also put into activityMap.
	 */
	private List<ProcessFlowActivityDefinition> convertActivitiesWS(List<ActivityDefinitionWS> activities, Map<ActivityDefinitionWS, ProcessFlowActivityDefinition> activityMap) {
		if (activities == null) {
			return Collections.emptyList();
		}
		return activities.stream().filter(Objects::nonNull).map(activity -> convert(activity, activityMap)).collect(Collectors.toList());
	}

	/**
	 * Registering the result in activityMap lets later transitions resolve to this exact instance.
	 */
	private ProcessFlowActivityDefinition convert(ActivityDefinitionWS activityDefinitionWS, Map<ActivityDefinitionWS, ProcessFlowActivityDefinition> activityMap) {
		ProcessFlowActivityDefinition processFlowActivityDefinition = new ProcessFlowActivityDefinition();
		processFlowActivityDefinition.setActivityId(activityDefinitionWS.getId());
		processFlowActivityDefinition.setActivityName(activityDefinitionWS.getActivityName());
		processFlowActivityDefinition.setType(activityDefinitionWS.getActivityType());
		processFlowActivityDefinition.setLabel(activityDefinitionWS.getLabel());
		processFlowActivityDefinition.setSplit(activityDefinitionWS.getSplit());
		processFlowActivityDefinition.setJoin(activityDefinitionWS.getJoin());
		processFlowActivityDefinition.setSettings(activityDefinitionWS.getSettings());
		processFlowActivityDefinition.setInputs(convertActivityInterfaceLocationsWS(activityDefinitionWS.getInputs()));
		processFlowActivityDefinition.setOutputs(convertActivityInterfaceLocationsWS(activityDefinitionWS.getOutputs()));
		activityMap.put(activityDefinitionWS, processFlowActivityDefinition);
		return processFlowActivityDefinition;
	}

	/**
	 * Expects a non-null array and returns one of the same length, position for position; an
	 * element of an unrecognised type leaves a null slot instead of being removed.
	 */
	private ActivityInterfaceLocation[] convertActivityInterfaceLocationsWS(ActivityInterfaceLocationWS[] activityInterfaceLocationsWS) {
		ActivityInterfaceLocation[] activityInterfaceLocations = new ActivityInterfaceLocation[activityInterfaceLocationsWS.length];
		for (int i=0; i<activityInterfaceLocationsWS.length; i++) {
			activityInterfaceLocations[i] = convertActivityInterfaceLocationWS(activityInterfaceLocationsWS[i]);
		}
		return activityInterfaceLocations;
	}
	
	/**
	 * A concrete location keeps its id, name and converted data source location, while a reference
	 * keeps its id and name and gets a recursively converted copy of its target; any other type,
	 * or null, yields null. That copied target is a separate object, which updateActivityLocations
	 * later replaces.
	 */
	private ActivityInterfaceLocation convertActivityInterfaceLocationWS(ActivityInterfaceLocationWS activityInterfaceLocationWS) {
		ActivityInterfaceLocation result = null;
		if (activityInterfaceLocationWS instanceof ConcreteActivityLocationWS) {
			result = new ConcreteActivityLocation();
			result.setLocationId(activityInterfaceLocationWS.getId());
			result.setName(activityInterfaceLocationWS.getName());
			((ConcreteActivityLocation) result).setLocation(convertDataSourceLocationWS(activityInterfaceLocationWS.getLocation()));
		} else if (activityInterfaceLocationWS instanceof RefActivityLocationWS) {
			result = new RefActivityLocation();
			result.setLocationId(activityInterfaceLocationWS.getId());
			result.setName(activityInterfaceLocationWS.getName());
			((RefActivityLocation) result).setRef(convertActivityInterfaceLocationWS(((RefActivityLocationWS) activityInterfaceLocationWS).getRef()));
		}
		return result;
	}
	
	/**
	 * Makes every reference point at the very concrete location object held by an activity instead
	 * of the copy made during conversion. The first pass indexes concrete inputs and outputs of
	 * all activities by location id, a later duplicate id overwriting an earlier one.
	 */
	private void updateActivityLocations(ProcessFlowVersionDefinition def) {
		Map<String, ActivityInterfaceLocation> concreteLocationsById = new HashMap<>();
		for (ProcessFlowActivityDefinition activityDefinition: def.getActivities()){
			for (ActivityInterfaceLocation activityLocation: activityDefinition.getInputs()){
				if (activityLocation instanceof ConcreteActivityLocation){
					concreteLocationsById.put(activityLocation.getLocationId(), activityLocation);
				}
			}
			for (ActivityInterfaceLocation activityLocation: activityDefinition.getOutputs()){
				if (activityLocation instanceof ConcreteActivityLocation){
					concreteLocationsById.put(activityLocation.getLocationId(), activityLocation);
				}
			}
		}

		// Example: if activity A has an output concrete location "L1" and activity B has an input
		// reference whose copied target has id "L1", B's reference ends up sharing A's output
		// object; with no concrete location of that id, the target becomes null. Each reference
		// must already have a non-null target, since its id is read.
		for (ProcessFlowActivityDefinition activityDefinition: def.getActivities()){
			for (ActivityInterfaceLocation activityLocation: activityDefinition.getInputs()){
				if (activityLocation instanceof RefActivityLocation){
					((RefActivityLocation)activityLocation).setRef(concreteLocationsById.get(((RefActivityLocation)activityLocation).getRef().getLocationId()));
				}
			}
			for (ActivityInterfaceLocation activityLocation: activityDefinition.getOutputs()){
				if (activityLocation instanceof RefActivityLocation){
					((RefActivityLocation)activityLocation).setRef(concreteLocationsById.get(((RefActivityLocation)activityLocation).getRef().getLocationId()));
				}
			}
		}
	}

	/**
	 * Copies connection name, database entity, entity type and where clause for JDBC, only the id
	 * for temporary streams, and id and URL for streams; any other type or null gives null.
	 * Branches are tried in order, so an object passing several instanceof tests takes the
	 * earliest, temporary stream before stream.
	 */
	private DataSourceInterfaceLocation convertDataSourceLocationWS(DataSourceLocationWS dataSourceLocationWS) {
		DataSourceInterfaceLocation location = null; 
		if (dataSourceLocationWS instanceof JdbcDataSourceLocationWS) {
			location = new JdbcDataSourceLocation();
			((JdbcDataSourceLocation) location).setConnectionName(((JdbcDataSourceLocationWS)dataSourceLocationWS).getConnectionName());
			((JdbcDataSourceLocation) location).setDatabaseEntity(((JdbcDataSourceLocationWS)dataSourceLocationWS).getDatabaseEntity());
			((JdbcDataSourceLocation) location).setDatabaseEntityType(((JdbcDataSourceLocationWS)dataSourceLocationWS).getDatabaseEntityType());
			((JdbcDataSourceLocation) location).setWhereClause(((JdbcDataSourceLocationWS)dataSourceLocationWS).getWhereClause());
		} else if (dataSourceLocationWS instanceof TempStreamDataSourceLocationWS) {
			location = new TempStreamDataSourceLocation();
			((TempStreamDataSourceLocation) location).setLocationId(((TempStreamDataSourceLocationWS)dataSourceLocationWS).getId());
		} else if (dataSourceLocationWS instanceof StreamDataSourceLocationWS) {
			location = new StreamDataSourceLocation();
			((StreamDataSourceLocation) location).setLocationId(((StreamDataSourceLocationWS)dataSourceLocationWS).getId());
			((StreamDataSourceLocation) location).setUrl(((StreamDataSourceLocationWS)dataSourceLocationWS).getUrl());
		}
		return location;
	}

	/**
	 * Same null and null-entry handling as convertActivitiesWS; it only reads activityMap.
	 */
	private List<ProcessFlowTransitionDefinition> convertTransitionsWS(List<TransitionDefinitionWS> transitions, Map<ActivityDefinitionWS, ProcessFlowActivityDefinition> activityMap) {
		if (transitions == null) {
			return Collections.emptyList();
		}
		return transitions.stream().filter(Objects::nonNull).map(transition -> convert(transition, activityMap)).collect(Collectors.toList());
	}

	/**
	 * The endpoints are not converted again but looked up in activityMap, so each transition
	 * refers to the same activity objects held in the result's activity list.
	 */
	private ProcessFlowTransitionDefinition convert(TransitionDefinitionWS transitionDefinitionWS, Map<ActivityDefinitionWS, ProcessFlowActivityDefinition> activityMap) {
		ProcessFlowTransitionDefinition processFlowTransitionDefinition = new ProcessFlowTransitionDefinition();
		processFlowTransitionDefinition.setTransitionId(transitionDefinitionWS.getId());
		processFlowTransitionDefinition.setTransitionType(transitionDefinitionWS.getTransitionType());
		processFlowTransitionDefinition.setLabel(transitionDefinitionWS.getLabel());
		processFlowTransitionDefinition.setCondition(transitionDefinitionWS.getCondition());
		ProcessFlowActivityDefinition fromProcessFlowActivityDefinition = activityMap.get(transitionDefinitionWS.getFromActivity());
		processFlowTransitionDefinition.setFromActivity(fromProcessFlowActivityDefinition);
		ProcessFlowActivityDefinition toProcessFlowActivityDefinition = activityMap.get(transitionDefinitionWS.getToActivity());
		processFlowTransitionDefinition.setToActivity(toProcessFlowActivityDefinition);
		return processFlowTransitionDefinition;
	}
		
	/**
	 * The flow name becomes the web service id, matching the forward direction, which loads the
	 * stored definition by that id. References are not rewired here, so each keeps its own copied
	 * target.
	 */
	public ProcessFlowDefinitionWS convert(ProcessFlowVersionDefinition processFlowVersionDefinition) {
		ProcessFlowDefinitionWS processFlowDefinitionWS = new ProcessFlowDefinitionWS();
		processFlowDefinitionWS.setId(processFlowVersionDefinition.getName());
		processFlowDefinitionWS.setCreatedBy(processFlowVersionDefinition.getCreatedBy());
		processFlowDefinitionWS.setCreatedDate(processFlowVersionDefinition.getCreatedDate());
		processFlowDefinitionWS.setLastModifiedBy(processFlowVersionDefinition.getLastModifiedBy());
		processFlowDefinitionWS.setLastModifiedDate(processFlowVersionDefinition.getLastModifiedDate());
		processFlowDefinitionWS.setProperties(processFlowVersionDefinition.getProperties());
		processFlowDefinitionWS.setNotifications(processFlowVersionDefinition.getNotifications());
		
		// Filled while activities are converted and read while transitions are converted, so the
		// two calls below must keep this order.
		Map<ProcessFlowActivityDefinition, ActivityDefinitionWS> activityMap = new HashMap<>();
		List<ActivityDefinitionWS> activities = convertActivities(processFlowVersionDefinition.getActivities(), activityMap);
		processFlowDefinitionWS.setActivities(activities);
		List<TransitionDefinitionWS> transitions = convertTransitions(processFlowVersionDefinition.getTransitions(), activityMap);
		processFlowDefinitionWS.setTransitions(transitions);
		
		return processFlowDefinitionWS;
	}

	/**
	 * Null list gives an immutable empty list, null entries are skipped, and each result is
	 * registered in activityMap.
	 */
	private List<ActivityDefinitionWS> convertActivities(List<ProcessFlowActivityDefinition> activities, Map<ProcessFlowActivityDefinition, ActivityDefinitionWS> activityMap) {
		if (activities == null) {
			return Collections.emptyList();
		}
		return activities.stream().filter(Objects::nonNull).map(activity -> convert(activity, activityMap)).collect(Collectors.toList());
	}

	private ActivityDefinitionWS convert(ProcessFlowActivityDefinition processFlowActivityDefinition, Map<ProcessFlowActivityDefinition, ActivityDefinitionWS> activityMap) {
		ActivityDefinitionWS activityDefinitionWS = new ActivityDefinitionWS();
		activityDefinitionWS.setId(processFlowActivityDefinition.getActivityId());
		activityDefinitionWS.setActivityName(processFlowActivityDefinition.getActivityName());
		activityDefinitionWS.setActivityType(processFlowActivityDefinition.getType());
		activityDefinitionWS.setLabel(processFlowActivityDefinition.getLabel());
		activityDefinitionWS.setSplit(processFlowActivityDefinition.getSplit());
		activityDefinitionWS.setJoin(processFlowActivityDefinition.getJoin());
		activityDefinitionWS.setSettings(processFlowActivityDefinition.getSettings());
		activityDefinitionWS.setInputs(convertActivityInterfaceLocations(processFlowActivityDefinition.getInputs()));
		activityDefinitionWS.setOutputs(convertActivityInterfaceLocations(processFlowActivityDefinition.getOutputs()));
		activityMap.put(processFlowActivityDefinition, activityDefinitionWS);
		return activityDefinitionWS;
	}

	/**
	 * A non-null array in, an equal-length array out, with null for unrecognised elements.
	 */
	private ActivityInterfaceLocationWS[] convertActivityInterfaceLocations(ActivityInterfaceLocation[] activityInterfaceLocations) {
		ActivityInterfaceLocationWS[] activityInterfaceLocationsWS = new ActivityInterfaceLocationWS[activityInterfaceLocations.length];
		for (int i=0; i<activityInterfaceLocationsWS.length; i++) {
			activityInterfaceLocationsWS[i] = convertActivityInterfaceLocation(activityInterfaceLocations[i]);
		}
		return activityInterfaceLocationsWS;
	}
	
	/**
	 * A reference's target is converted recursively, so a target reached by several references is
	 * copied once per reference; other types or null give null.
	 */
	private ActivityInterfaceLocationWS convertActivityInterfaceLocation(ActivityInterfaceLocation activityInterfaceLocation) {
		ActivityInterfaceLocationWS result = null;
		if (activityInterfaceLocation instanceof ConcreteActivityLocation) {
			result = new ConcreteActivityLocationWS();
			result.setId(activityInterfaceLocation.getLocationId());
			result.setName(activityInterfaceLocation.getName());
			((ConcreteActivityLocationWS) result).setLocation(convertDataSourceLocation(activityInterfaceLocation.getLocation()));
		} else if (activityInterfaceLocation instanceof RefActivityLocation) {
			result = new RefActivityLocationWS();
			result.setId(activityInterfaceLocation.getLocationId());
			result.setName(activityInterfaceLocation.getName());
			((RefActivityLocationWS) result).setRef(convertActivityInterfaceLocation(((RefActivityLocation) activityInterfaceLocation).getRef()));
		}
		return result;
	}

	/**
	 * Uses the same branch order as convertDataSourceLocationWS, so a temporary stream is tested
	 * first and keeps only its id.
	 */
	private DataSourceLocationWS convertDataSourceLocation(DataSourceLocation dataSourceLocation) {
		DataSourceLocationWS dataSourceLocationWS = null;
		if (dataSourceLocation instanceof JdbcDataSourceLocation) {
			dataSourceLocationWS = new JdbcDataSourceLocationWS();
			((JdbcDataSourceLocationWS)dataSourceLocationWS).setConnectionName(((JdbcDataSourceLocation)dataSourceLocation).getConnectionName());
			((JdbcDataSourceLocationWS)dataSourceLocationWS).setDatabaseEntity(((JdbcDataSourceLocation)dataSourceLocation).getDatabaseEntity());
			((JdbcDataSourceLocationWS)dataSourceLocationWS).setDatabaseEntityType(((JdbcDataSourceLocation)dataSourceLocation).getDatabaseEntityType());
			((JdbcDataSourceLocationWS)dataSourceLocationWS).setWhereClause(((JdbcDataSourceLocation)dataSourceLocation).getWhereClause());
		} else if (dataSourceLocation instanceof TempStreamDataSourceLocation) {
			dataSourceLocationWS = new TempStreamDataSourceLocationWS();
			((TempStreamDataSourceLocationWS)dataSourceLocationWS).setId(((TempStreamDataSourceLocation)dataSourceLocation).getLocationId());
		} else if (dataSourceLocation instanceof StreamDataSourceLocation) {
			dataSourceLocationWS = new StreamDataSourceLocationWS();
			((StreamDataSourceLocationWS)dataSourceLocationWS).setId(((StreamDataSourceLocation)dataSourceLocation).getLocationId());
			((StreamDataSourceLocationWS)dataSourceLocationWS).setUrl(((StreamDataSourceLocation)dataSourceLocation).getUrl());
		}
		return dataSourceLocationWS;
	}

	/**
	 * Reads activityMap without changing it.
	 */
	private List<TransitionDefinitionWS> convertTransitions(List<ProcessFlowTransitionDefinition> transitions, Map<ProcessFlowActivityDefinition, ActivityDefinitionWS> activityMap) {
		if (transitions == null) {
			return Collections.emptyList();
		}
		return transitions.stream().filter(Objects::nonNull).map(transition -> convert(transition, activityMap)).collect(Collectors.toList());
	}

	/**
	 * Endpoints are the same objects as in the returned activity list, or null when the platform
	 * activity was not among those converted.
	 */
	private TransitionDefinitionWS convert(ProcessFlowTransitionDefinition processFlowTransitionDefinition, Map<ProcessFlowActivityDefinition, ActivityDefinitionWS> activityMap) {
		TransitionDefinitionWS transitionDefinitionWS = new TransitionDefinitionWS();
		transitionDefinitionWS.setId(processFlowTransitionDefinition.getTransitionId());
		transitionDefinitionWS.setTransitionType(processFlowTransitionDefinition.getTransitionType());
		transitionDefinitionWS.setLabel(processFlowTransitionDefinition.getLabel());
		transitionDefinitionWS.setCondition(processFlowTransitionDefinition.getCondition());
		ActivityDefinitionWS fromActivityDefinition = activityMap.get(processFlowTransitionDefinition.getFromActivity());
		transitionDefinitionWS.setFromActivity(fromActivityDefinition);
		ActivityDefinitionWS toActivityDefinition = activityMap.get(processFlowTransitionDefinition.getToActivity());
		transitionDefinitionWS.setToActivity(toActivityDefinition);
		return transitionDefinitionWS;
	}
}
