package com.pb.spectrum.platform.server.common.deploy.car.stage.exposure;

import java.io.Serializable;

/**
 * A kind of web service a dataflow is offered as once it is exposed.
 */
public abstract class ServiceExposure implements Serializable {

	private static final long serialVersionUID = 1L;
}
