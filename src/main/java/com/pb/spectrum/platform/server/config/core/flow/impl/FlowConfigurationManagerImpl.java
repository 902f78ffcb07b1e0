/*
 * Answers questions about flows and acts on them. It handles the flows connected to a stage by
 * delegating to the dataflow and process-flow managers, and it lists, counts and looks up flows
 * stored in a graph. Every graph query matches a flow vertex n0 with an outgoing currentSaved edge
 * to a version vertex n1, and listing queries also optionally join a checked-out user n2 and an
 * exposed version n3. countListFindQuery uses the same filter as listFindQuery, so
 * countFlowsUsingFind counts the rows that listFlows pages through when a search is given. The
 * setters inject the collaborators before use. start then registers handleEvent, which unpublishes
 * the flows connected to a deleted stage, and stop removes that registration.
 */
package com.pb.spectrum.platform.server.config.core.flow.impl;

import com.pb.spectrum.api.persistence.AggregateResult;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.graph.Direction;
import com.pb.spectrum.api.persistence.graph.GraphProvider;
import com.pb.spectrum.api.persistence.graph.query.Criteria;
import com.pb.spectrum.api.persistence.graph.query.GraphAggregateResult;
import com.pb.spectrum.api.persistence.graph.query.GraphResult;
import com.pb.spectrum.api.persistence.graph.query.GraphStatement;
import com.pb.spectrum.api.persistence.graph.query.GraphStatementBuilder;
import com.pb.spectrum.api.persistence.graph.query.Operands;
import com.pb.spectrum.api.persistence.graph.query.Operator;
import com.pb.spectrum.api.persistence.graph.query.Operators;
import com.pb.spectrum.api.persistence.graph.query.OrderBy;
import com.pb.spectrum.api.persistence.graph.query.Results;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.platform.server.common.api.SpectrumRuntimeException;
import com.pb.spectrum.platform.server.common.eventing.Event;
import com.pb.spectrum.platform.server.common.eventing.EventListener;
import com.pb.spectrum.platform.server.common.eventing.ProductEventRuntimePublisher;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowConfigurationException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.FlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.exposure.ExposureConfigurationException;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.flow.FlowDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDescriptor;
import com.pb.spectrum.platform.server.config.core.exposure.ExposureUtility;
import com.pb.spectrum.platform.server.config.core.flow.FlowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.flow.FlowDescriptor;
import com.pb.spectrum.platform.server.config.core.flow.FlowListDescriptor;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowDescriptor;
import com.pb.spectrum.platform.server.config.core.stage.StageDescriptorUnregisteredEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implements the flow manager and also listens for stage-unregistered events, so the same instance
 * both serves calls and reacts to stage deletion.
 */
public class FlowConfigurationManagerImpl implements FlowConfigurationManager, EventListener
{
    private static final Log log = LogFactory.getLog(FlowConfigurationManagerImpl.class);
    
    /**
     * Vertex labels used in the graph match criteria: flows, their versions, and the user accounts
     * a flow can be checked out to.
     */
    private static final String PLATFORM_FLOW_NAME = "platform_Flow";
    private static final String PLATFORM_VERSION_NAME = "platform_Version";
    private static final String PLATFORM_USER_ACCOUNT_NAME = "platform_UserAccount";
    /**
     * Result column aliases that the query builders write and that listFlows and
     * countFlowsUsingFind read back by the same constant. Other columns such as "id", "name" and
     * "type" are string literals that must be spelled the same on both sides.
     */
    private static final String CHECKED_OUT_BY = "checkedOutBy";
    private static final String EXPOSED_VERSION_ID = "exposedVersionId";
    private static final String VERSION_NAME = "versionName";
    private static final String COUNT = "count";
    /**
     * The entityType value that restricts the listing, search and count queries to dataflows.
     */
    private static final String DATAFLOW = EntityType.Dataflow.toString();

    /**
     * Collaborators injected by the setters below and used without null checks, so each must be
     * set before the methods that use it are called.
     */
    private ProductEventRuntimePublisher eventDispatcher;
    private DataflowConfigurationManager dataflowManager;
    private ProcessFlowConfigurationManager processFlowConfigurationManager;
    private ExposureUtility exposureUtility;
    private EntityManager entityManager;
    private GraphStatementBuilder graphStatementBuilder;
    private GraphProvider graphProvider;
    private AclConfigurationManager aclConfigurationManager;
   
    public void setAclConfigurationManager(AclConfigurationManager aclConfigurationManager)
    {
        this.aclConfigurationManager = aclConfigurationManager;
    }

    public void setGraphProvider(GraphProvider graphProvider)
    {
        this.graphProvider = graphProvider;
    }

    public void setEventDispatcher(ProductEventRuntimePublisher dispatcher)
    {
    	eventDispatcher = dispatcher;    	    
    }
 
    public void setEntityManager(EntityManager entityManager)
    {
        this.entityManager = entityManager;
    }    

    public void setDataflowConfigurationManager(DataflowConfigurationManager dataflowManager)
    {
        this.dataflowManager = dataflowManager;        
    }

    public void setProcessFlowConfigurationManager(ProcessFlowConfigurationManager processFlowConfigurationManager)
    {
        this.processFlowConfigurationManager = processFlowConfigurationManager;
    }

    public void setExposureUtility(ExposureUtility exposureUtility)
    {
        this.exposureUtility = exposureUtility;
    }

    public void setGraphStatementBuilder(GraphStatementBuilder graphStatementBuilder)
    {
        this.graphStatementBuilder = graphStatementBuilder;
    }

    /**
     * Requires eventDispatcher to be set first. handleEvent casts every event it gets to
     * StageDescriptorUnregisteredEvent, so this is the only event type registered for this
     * listener.
     */
    public void start()
    {
        eventDispatcher.registerListener(this, StageDescriptorUnregisteredEvent.class);
    }

    /**
     * Unregisters the same event type that start registered, after which stage deletions no longer
     * unpublish connected flows.
     */
    public void stop()
    {
        eventDispatcher.unregisterListener(this, StageDescriptorUnregisteredEvent.class);
    }

    /**
     * Collects the flows that could not be unpublished after a stage goes away and returns them;
     * an empty list means every connected flow was unpublished. Any exception from the
     * collaborators is wrapped in a FlowConfigurationException.
     */
    @Override
    public List<FlowDescriptor> unpublishConnectedFlows(String stageName, boolean requiresCheckout) throws FlowConfigurationException
    {
        try
        {
            // A set, so a process flow reached both through a dataflow and directly through the
            // stage is reported only once.
            Set<String> problemProcessFlowIds = new HashSet<String>();
            Set<String> connectedDataflows = dataflowManager.getConnectedDataflowsByStage(stageName, true);
            // Process flows connected to each dataflow that uses the stage are unpublished first;
            // the returned ids are those that failed.
            for (String connectedDataflow: connectedDataflows)
            {
                problemProcessFlowIds.addAll(processFlowConfigurationManager.unpublishConnectedProcessFlows(connectedDataflow));
            }
            // Now unpublish flows that are merely connected - not in a dataflow
            problemProcessFlowIds.addAll(processFlowConfigurationManager.unpublishConnectedProcessFlows(stageName));
            List<FlowDescriptor> problemFlowDescriptors = new ArrayList<FlowDescriptor>();
            for (String processFlowId: problemProcessFlowIds)
            {
                // Each failed process-flow id becomes a bare descriptor whose publish state is
                // filled in by the exposure utility. If that call throws, the error is wrapped
                // again by the catch below.
                ProcessFlowDescriptor pflow = new ProcessFlowDescriptor();
                pflow.setId(processFlowId);
                setPublishStateForFlowDescriptor(pflow, EntityType.ProcessFlow);
                problemFlowDescriptors.add(pflow);
            }
            // Failed dataflows come back from the dataflow manager as descriptors and follow the
            // process flows. The process flows among themselves come out in set iteration order,
            // not in a fixed order.
            problemFlowDescriptors.addAll(dataflowManager.unpublishConnectedDataflows(stageName, requiresCheckout));
            if (problemFlowDescriptors.size() > 0)
            {
                for (FlowDescriptor descriptor : problemFlowDescriptors)
                {
                    // Only logs each failure; the caller receives the same descriptors and decides
                    // what to do.
                    log.warn("Unable to unpublish flow: " + descriptor.getId() );
                }
            }
            return problemFlowDescriptors;
        }
        catch (Exception e)
        {
            throw new FlowConfigurationException(e.getMessage(), e);
        }
    }

    /**
     * Short-circuits: process flows are queried only when the stage is not already connected to a
     * dataflow. A null or empty process-flow list counts as not connected.
     */
    @Override
    public boolean isConnectedToFlow(String stageName) throws FlowConfigurationException
    {
        try
        {
            boolean connected = dataflowManager.isConnectedToDataflow(stageName);

            if(!connected)
            {
                List<ProcessFlowDescriptor> flows = processFlowConfigurationManager.listConnectedProcessFlows(stageName);
                connected = (flows != null && flows.size() > 0);
            }
            return connected;
        }
        catch (DataflowConfigurationException | ProcessFlowConfigurationException e)
        {
            throw new FlowConfigurationException(e.getMessage(), e);
        }
    }

    /**
     * The argument is passed as a stage name to find the connected dataflows and as a flow name to
     * find directly connected process flows. The result lists the connected dataflows first and
     * then the unique process flows.
     */
    @Override
    public List<FlowDescriptor> listConnectedFlows(String dataFlowName) throws FlowConfigurationException
    {
    	List<FlowDescriptor> flowList;
    	
        try
        {
            flowList = new ArrayList<FlowDescriptor>();
            Collection<DataflowDescriptor> connectedDataflows = dataflowManager.listConnectedDataflowsByStage(dataFlowName);

            boolean dataflowIsIncluded = false;
            for (DataflowDescriptor connectedDataflow: connectedDataflows)
            {
                flowList.add(connectedDataflow);
                // Records whether the given name is itself one of the connected dataflows. In that
                // case the process flows linked to it are already gathered by the next loop, so
                // the direct lookup below is skipped.
                dataflowIsIncluded |= connectedDataflow.getId().equals(dataFlowName);
            }
            
            List<FlowDescriptor> pflowList = new ArrayList<FlowDescriptor>();
            Set<String> pflowNameSet = new HashSet<String>();
            
            for(DataflowDescriptor connectedDataflow: connectedDataflows)
            {
                List<ProcessFlowDescriptor> connectedPflows = processFlowConfigurationManager.listConnectedProcessFlows(connectedDataflow.getId());
                // A process flow connected to several dataflows is added once.
                for(ProcessFlowDescriptor connectedPflow: connectedPflows)
                {
                    // Set.add returns false for an id already seen. For example, P1 linked to both
                    // D1 and D2 is added only while handling D1.
                    if(pflowNameSet.add(connectedPflow.getId()))
                    {
                        pflowList.add(connectedPflow);
                    }
                }
            }
            
            // Looks up process flows connected directly to the name only when that name was not
            // among the dataflows above.
            if(!dataflowIsIncluded)
            {
                List<ProcessFlowDescriptor> pflows = processFlowConfigurationManager.listConnectedProcessFlows(dataFlowName);
                
                for(ProcessFlowDescriptor connectedPflow: pflows)
                {   //filter duplicate pflows
                    // pflowNameSet also holds the ids already added from the dataflow loop.
                    if(pflowNameSet.add(connectedPflow.getId()))
                    {
                        pflowList.add(connectedPflow);
                    }
                }
                
            }
            
            //Add all the pflows to the connected flow list
            flowList.addAll(pflowList);
            
        }
        catch (Exception e)
        {   
        	throw new FlowConfigurationException(e.getMessage(), e);
        }

        return flowList;
    }

    @Override
    @Transactional
    public long countFlowDefinitons() throws FlowConfigurationException
    {
        try
        {
            // Counts all FlowDefinition entities with a single aggregate query. The value stored
            // under COUNT is cast to Long, and a failed cast is wrapped like any other error.
            Select select = entityManager.createStatementBuilder().selectAggregate(FlowDefinition.class)
                    .count(COUNT);

            Query<AggregateResult> query = entityManager.createQuery(select);

            // getOne takes the single aggregate row. An aggregate count always yields one row,
            // even when there are no entities.
            AggregateResult result = query.execute().getOne();

            return (Long)result.get(COUNT);

        }
        catch(Exception e)
        {
            throw new FlowConfigurationException(e);
        }
    }
    
    
 
    @Override
    @Transactional
    public long countDataflowDefinitons() throws FlowConfigurationException
    {
        try
        {
            // Same aggregate count as countFlowDefinitons, but over DataflowDefinition entities.
            Select select = entityManager.createStatementBuilder().selectAggregate(DataflowDefinition.class)
                    .count(COUNT);

            Query<AggregateResult> query = entityManager.createQuery(select);

            AggregateResult result = query.execute().getOne();

            return (Long)result.get(COUNT);

        }
        catch(Exception e)
        {
            throw new FlowConfigurationException(e);
        }
    }
    

    @Override
    @Transactional
    public long countFlowsUsingFind(String search) throws FlowConfigurationException
    {
        try
        {
            // search must be non-null because countListFindQuery lowercases it. A
            // NullPointerException there is wrapped in a FlowConfigurationException.
            GraphStatement graphStatement = countListFindQuery(search);
            GraphAggregateResult result = graphProvider.getGraph().aggregateQuery(graphStatement);
            long count = 0;
            // A null graph result gives 0. Otherwise only the first row is read, which holds the
            // single count.
            if(result != null)
            {
                Map<String, Object> results = result.iterator().next();
                count = (Long)results.get(COUNT);
            }
            return count;
        }
        catch(Exception e)
        {
            throw new FlowConfigurationException(e);
        }
    }
       
    
    @Override
    @Transactional
    public List<FlowListDescriptor> listFlows(int limit, int skip, String search, String orderBy, boolean descending) throws FlowConfigurationException
    {
        // getOrderBy takes an ascending flag, so the descending request is inverted here.
        boolean ascending = !descending;
        GraphStatement graphStatement;
        
        try
        {
            // A null or empty search lists every dataflow. Any other text uses the find query,
            // whose total countFlowsUsingFind returns.
            if(search != null && !search.isEmpty())
            {
                graphStatement = listFindQuery(limit, skip, search, getOrderBy(orderBy, ascending));
            }
            else
            {
                // orderBy must be non-null, because getOrderBy switches on it and a null string
                // throws. That error surfaces as a FlowConfigurationException.
                graphStatement = listAllDataflowsQuery(limit, skip, getOrderBy(orderBy, ascending));
            }
            GraphResult result = graphProvider.getGraph().query(graphStatement);
            List<FlowListDescriptor> flowListDescriptors = new ArrayList<FlowListDescriptor>();

            if(result != null)
            {
                // Each column comes back as a list with one entry per row, so entries at the same
                // index belong to the same flow.
                List<String> ids = result.get("id", String.class);
                List<String> names = result.get("name", String.class);
                List<String> types = result.get("type", String.class);
                List<String> checkedOutBy = result.get(CHECKED_OUT_BY, String.class);
                List<String> exposedVersionID = result.get(EXPOSED_VERSION_ID, String.class);
                List<String> exposedVersionName = result.get(VERSION_NAME, String.class);
                List<Long> lastModifiedDate = result.get("lastModifiedDate", Long.class);
                List<String> entityTypes = result.get("entityType", String.class);

                for (int index = 0; index < ids.size(); index++)
                {
                    // Rows without an id are skipped, so the returned list can be shorter than the
                    // page requested.
                    if (ids.get(index) != null)
                    {
                        FlowListDescriptor flowListDescriptor = new FlowListDescriptor();
                        flowListDescriptor.setId(ids.get(index));
                        flowListDescriptor.setName(names.get(index));
                        flowListDescriptor.setType(types.get(index));
                        flowListDescriptor.setEntityType(entityTypes.get(index));

                        // A null from the optional checkedOut match means the flow is not checked
                        // out.
                        flowListDescriptor.setCheckedOutUser(checkedOutBy.get(index));

                        // A flow counts as exposed exactly when the optional exposed match found a
                        // version. Without one, the id and the name are both null.
                        flowListDescriptor.setExposed(exposedVersionID.get(index) != null);
                        flowListDescriptor.setExposedVersionId(exposedVersionID.get(index));
                        flowListDescriptor.setExposedVersionName(exposedVersionName.get(index));

                        // Unboxing the Long means a row with a null lastModifiedDate throws, and
                        // the whole call fails as a FlowConfigurationException.
                        Date date = new Date(lastModifiedDate.get(index));
                        flowListDescriptor.setLastModifiedDate(date);

                        flowListDescriptors.add(flowListDescriptor);
                    }
                }
            }
            return flowListDescriptors;
         }
        catch(Exception e)
        {
            throw new FlowConfigurationException(e);
        }
    }

    /**
     * The id may be a flow id or the id of any of its versions, and either way the flow's name is
     * returned. For example, passing the id of version V7 of flow F named "X" returns "X". Only
     * flows with at least one version edge can match.
     */
    @Override
    @Transactional
    public String getNameFromId(String id)throws FlowConfigurationException
    {
        GraphStatement graphStatement;
        try
        {
            Operator operatorFlowId =  Operators.eq(Operands.field("n0", "id"), Operands.value(id));
            Operator operatorVersionId = Operators.eq(Operands.field("n1", "id"), Operands.value(id));

            graphStatement = graphStatementBuilder
                    .match(Criteria
                            .match("n0", PLATFORM_FLOW_NAME)
                            .relatesTo(Direction.OUTGOING, "", "version").vertex("n1", PLATFORM_VERSION_NAME))
                    .where(Operators.or(operatorFlowId, operatorVersionId))
                    .returnValue(Results.field("n0", "name").as("name"));

            GraphResult result = graphProvider.getGraph().query(graphStatement);
            String name = null;
            // Returns null when nothing matches. When several rows match, the first row's name is
            // used.
            if(result != null && !result.isEmpty())
            {
                List<String> names = result.get("name", String.class);
                name = names.get(0);
            }
            return name;


        }
        catch(Exception e)
        {
            throw new FlowConfigurationException(e);
        }
    }
    
    /**
     * Finds the version with this name that some flow points to as its current saved version, and
     * returns that version's id. It returns null when none exists and the first row's id when
     * several do.
     */
    @Override
    @Transactional
    public String getCurrentSavedId(String name)throws FlowConfigurationException
    {
        GraphStatement graphStatement;
        try
        {
            graphStatement = graphStatementBuilder.match(Criteria.match("n0", PLATFORM_FLOW_NAME).relatesTo(Direction.OUTGOING, "", "currentSaved").vertex("n1", PLATFORM_VERSION_NAME))
                                                  .where(Operators.eq(Operands.field("n1", "name"), Operands.value(name)))
                                                  .returnValue(Results.field("n1", "id").as("id"));
            
            GraphResult result = graphProvider.getGraph().query(graphStatement);
            String id = null;
            if(result != null && !result.isEmpty())
            {
                List<String> ids = result.get("id", String.class);
                id = ids.get(0);
            }
            return id;
        }
        catch(Exception e)
        {
            throw new FlowConfigurationException(e);
        }
    }

    /**
     * Builds the same listing query as listAllDataflowsQuery but without the entityType filter, so
     * every kind of flow is included.
     */
    private GraphStatement listAllFlowsQuery(int limit, int skip, OrderBy orderByField)
    {
        
        GraphStatement graphStatement;
        graphStatement = graphStatementBuilder.match(Criteria.match("n0", PLATFORM_FLOW_NAME)
                                              .relatesTo(Direction.OUTGOING, "", "currentSaved").vertex("n1", PLATFORM_VERSION_NAME))
                                              .optionalMatch(Criteria.match("n0")
                                              .relatesTo(Direction.OUTGOING, "", "checkedOut").vertex("n2", PLATFORM_USER_ACCOUNT_NAME))
                                              .optionalMatch(Criteria.match("n0")
                                              .relatesTo(Direction.OUTGOING, "", "exposed").vertex("n3", PLATFORM_VERSION_NAME))
                                              .returnValue(Results.distinct(Operands.field("n0", "id")).as("id"),
                                                           Results.field("n0", "name").as("name"),
                                                           Results.field("n1", "type").as("type"),
                                                           Results.field("n0", "entityType").as("entityType"),
                                                           Results.field("n2", "name").as(CHECKED_OUT_BY),
                                                           Results.field("n3", "id").as(EXPOSED_VERSION_ID),
                                                           Results.field("n3", "versionName").as(VERSION_NAME),
                                                           Results.field("n1", "lastModifiedDate").as("lastModifiedDate"))
                                              .orderBy(orderByField)
                                              .skip(skip)
                                              .limit(limit);
        return graphStatement;
        
    }
    
    /**
     * Lists only dataflows that have a current saved version. The optional matches keep flows that
     * have no checkout or exposed version, and fill those columns with null.
     */
    private GraphStatement listAllDataflowsQuery(int limit, int skip, OrderBy orderByField)
    {
        
        GraphStatement graphStatement;

            graphStatement = graphStatementBuilder.match(Criteria
                                                  .match("n0", PLATFORM_FLOW_NAME)
                                                  .relatesTo(Direction.OUTGOING, "", "currentSaved").vertex("n1", PLATFORM_VERSION_NAME))
                                                  .where(Operators.eq(Operands.field("n0", "entityType"), Operands.value(DATAFLOW)))
                                                  .optionalMatch(Criteria.match("n0")
                                                  .relatesTo(Direction.OUTGOING, "", "checkedOut").vertex("n2", PLATFORM_USER_ACCOUNT_NAME))
                                                  .optionalMatch(Criteria.match("n0")
                                                  .relatesTo(Direction.OUTGOING, "", "exposed").vertex("n3", PLATFORM_VERSION_NAME))
                                                  .returnValue(Results.distinct(Operands.field("n0", "id")).as("id"),
                                                               Results.field("n0", "name").as("name"),
                                                               Results.field("n1", "type").as("type"),
                                                               Results.field("n0", "entityType").as("entityType"),
                                                               Results.field("n2", "name").as(CHECKED_OUT_BY),
                                                               Results.field("n3", "id").as(EXPOSED_VERSION_ID),
                                                               Results.field("n3", "versionName").as(VERSION_NAME),
                                                               Results.field("n1", "lastModifiedDate").as("lastModifiedDate"))
                                                  .orderBy(orderByField)
                                                  .skip(skip)
                                                  .limit(limit);
        return graphStatement;
        
    }
    
    private GraphStatement listFindQuery(int limit, int skip, String search, OrderBy orderByField)
    {
        GraphStatement graphStatement;
      
        Operator operatorDataflowType =  Operators.eq(Operands.field("n0", "entityType"), Operands.value(DATAFLOW));

        // The match is a case-insensitive substring test: the field is lowercased in the query and
        // the search text in Java. For example, "Geo" matches a flow named "geocode_US".
        Operator operatorContainsName =  Operators.contains(Operands.toLower(Operands.field("n0", "name")),search.toLowerCase());
        // A dataflow also matches when its current saved version's name contains the text, even if
        // the flow's own name does not.
        Operator operatorContainsCurrentSavedName = Operators.contains(Operands.toLower(Operands.field("n1", "name")),search.toLowerCase());
        
        graphStatement = graphStatementBuilder.match(Criteria
                            .match("n0", PLATFORM_FLOW_NAME)
                            .relatesTo(Direction.OUTGOING, "", "currentSaved").vertex("n1", PLATFORM_VERSION_NAME))
                            .where(Operators.and(operatorDataflowType, Operators.or(operatorContainsName,operatorContainsCurrentSavedName)))
                            .with(Results.alias("n0"), Results.alias("n1"))
                            .optionalMatch(Criteria.match("n0")
                            .relatesTo(Direction.OUTGOING, "", "checkedOut").vertex("n2", PLATFORM_USER_ACCOUNT_NAME))
                            .optionalMatch(Criteria.match("n0")
                            .relatesTo(Direction.OUTGOING, "", "exposed").vertex("n3", PLATFORM_VERSION_NAME))
                            .returnValue(Results.distinct(Operands.field("n0", "id")).as("id"),
                                         Results.field("n0", "name").as("name"),
                                         Results.field("n1", "type").as("type"),
                                         Results.field("n0", "entityType").as("entityType"),
                                         Results.field("n2", "name").as(CHECKED_OUT_BY),
                                         Results.field("n3", "id").as(EXPOSED_VERSION_ID),
                                         Results.field("n3", "versionName").as(VERSION_NAME),
                                         Results.field("n1", "lastModifiedDate").as("lastModifiedDate"))
                             .orderBy(orderByField)
                             .skip(skip)
                             .limit(limit);
        return graphStatement;        
    }    
    
    /**
     * Uses the same match and where clause as listFindQuery but returns only a count, with no
     * optional matches, sorting or paging.
     */
    private GraphStatement countListFindQuery(String search)
    {
        GraphStatement graphStatement;
        
        Operator operatorDataflowType =  Operators.eq(Operands.field("n0", "entityType"), Operands.value(DATAFLOW));

        Operator operatorContainsName =  Operators.contains(Operands.toLower(Operands.field("n0", "name")),search.toLowerCase());
        Operator operatorContainsCurrentSavedName = Operators.contains(Operands.toLower(Operands.field("n1", "name")),search.toLowerCase());
        
        graphStatement = graphStatementBuilder.match(Criteria
                            .match("n0", PLATFORM_FLOW_NAME)
                            .relatesTo(Direction.OUTGOING, "", "currentSaved").vertex("n1", PLATFORM_VERSION_NAME))
                            .where(Operators.and(operatorDataflowType, Operators.or(operatorContainsName, operatorContainsCurrentSavedName)))
                            .returnValue(Results.count().as(COUNT));
        return graphStatement;
    }
    
    /**
     * Maps a column key to a sort on the matching vertex field. Text keys are lowercased so the
     * sort ignores case. An unknown key falls back to the flow name, and a null key throws from
     * the switch.
     */
    private OrderBy getOrderBy(String orderBy, boolean ascending)
    {
        OrderBy orderByField;
        switch (orderBy)
        {
            case "name":
                orderByField = OrderBy.orderBy(Operands.toLower(Operands.field("n0", "name")), ascending);
                break;
            case "type":
                orderByField = OrderBy.orderBy(Operands.toLower(Operands.field("n1", "type")), ascending);
                break;
            case "lastModifiedDate":
                // The date is sorted as stored, without lowercasing, since it is read back as a
                // Long.
                orderByField = OrderBy.orderBy(Operands.field("n1", "lastModifiedDate"), ascending);
                break;
            case CHECKED_OUT_BY:
                orderByField = OrderBy.orderBy(Operands.toLower(Operands.field("n2", "name")), ascending);
                break;
           default:
               orderByField = OrderBy.orderBy(Operands.toLower(Operands.field("n0", "name")), ascending);
               break;
        }
        return orderByField;
    }

    /**
     * handleEvent declares no checked exception, so a failure to unpublish is rethrown as a
     * SpectrumRuntimeException.
     */
    public void handleEvent(Event event)
    {
        StageDescriptorUnregisteredEvent stageUnregisteredEvent = (StageDescriptorUnregisteredEvent)event;
        try
        {
            // Only a deleted stage triggers unpublishing, and checkout is not required in that
            // case.
            if(stageUnregisteredEvent.isDeleted())
            {
                unpublishConnectedFlows(stageUnregisteredEvent.getStageMetadata().getName(), false);
            }
        }
        catch(FlowConfigurationException e)
        {
            throw new SpectrumRuntimeException(e);
        }
        
    }

    /**
     * Delegates to the exposure utility to fill in the descriptor's publish state, and converts
     * its exception into the flow exception type that the callers declare.
     */
    private void setPublishStateForFlowDescriptor(FlowDescriptor flowDescriptor, EntityType flowType) throws FlowConfigurationException
    {
        try
        {
            exposureUtility.setPublishStateForFlowDescriptor(flowDescriptor, flowType);
        }
        catch (ExposureConfigurationException ece)
        {
            throw new FlowConfigurationException(ece);
        }
    }
}
