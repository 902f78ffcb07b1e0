package com.g1.dcg.server.deploy;

import java.net.URL;

/**
 * Deploys the files it accepts. At start the server hands each file of its deploy folder to every
 * deployer that accepts it, after the deployer's start.
 */
public abstract class AbstractDeployer {

	/**
	 * Prepares the deployer; called once before the first deploy.
	 */
	public void start() {
	}

	public abstract boolean accepts(URL url);

	public abstract void deploy(URL url) throws DeploymentException;

	public abstract void undeploy(URL url) throws DeploymentException;

	protected abstract void undeployAll() throws DeploymentException;
}
