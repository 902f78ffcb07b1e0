package com.pb.spectrum.platform.server.config.core.flow;

import com.pb.spectrum.platform.server.config.api.dataflow.FlowConfigurationException;

import java.util.List;

/**
 * FlowConfigurationManager interface contains methods for reporting on associations between flows and other entities
 * represented by the core service.
 */
public interface FlowConfigurationManager {
    /**
     * Test whether a dataflow is connected to any published flows.
     * 
     * @param dataflowName dataflow name
     * @throws FlowConfigurationException
     */
    boolean isConnectedToFlow(String dataflowName) throws FlowConfigurationException;

    /**
     * Lists the flows that depend on (are connected to) the dataflow.
     * 
     * @param dataflowName dataflow name
     * @return flows connected to the dataflow with name {@code dataflowName}
     */
    List<FlowDescriptor> listConnectedFlows(String dataflowName) throws FlowConfigurationException;

    /**
     * Unpublishes all flows that depend on a dataflow.
     * @param dataflowName dataflow name
     * @return List of flows that have been processed.
     * @throws FlowConfigurationException
     */
    List<FlowDescriptor> unpublishConnectedFlows(String dataflowName, boolean requiresCheckout) throws FlowConfigurationException;

    /** 
     * Returns the quantity of flow definitions in the system
     * @return total quantity of flow definitions in the system; 0 (zero) if none found
     */
    long countFlowDefinitons() throws FlowConfigurationException;
    
    /** 
     * Returns the quantity of dataflow definitions in the system
     * @return total quantity of data flow definitions in the system; 0 (zero) if none found
     */
    long countDataflowDefinitons() throws FlowConfigurationException;

    /**
     * Returns the quantity found for a given search string
     * @param searchStr string to search for
     * @return total quantity found after a full text search; 0 (zero) if none found
     */
    long countFlowsUsingFind(String searchStr) throws FlowConfigurationException;

    /**
     * Returns a list of flows based on the given parameters.  Optionally, callers can specify criteria for
     * filtering/find as well as an order by.
     * 
     * @param pageSize number of items to return
     * @param startingRecord 0 based indicator of the starting item to return
     * @param searchStr search string used for a full text search
     * @param orderBy indicates how content should be ordered
     * @param descending indicates whether the ordering should be descending (true) else ascending
     */
    List<FlowListDescriptor> listFlows(int pageSize, int startingRecord, String searchStr, String orderBy, boolean descending) throws FlowConfigurationException;

    /**
     * Returns the name of the flow that is associated with a given ID.
     *
     * @param id identifies a specific flow definition or dataflow entity.
     * @return a string representing the name of the flow.
     */
    String getNameFromId(String id) throws FlowConfigurationException;

    /**
     * Given the ID of a flow that is checked out, locates and returns the ID of the currently saved version of
     * that flow entity.
     *
     * @param id id of the flow that is currently checked out
     * @return id of the currently saved version of the flow
     */
    String getCurrentSavedId(String id) throws FlowConfigurationException;

}
