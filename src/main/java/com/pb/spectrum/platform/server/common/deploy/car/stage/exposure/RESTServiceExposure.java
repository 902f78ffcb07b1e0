package com.pb.spectrum.platform.server.common.deploy.car.stage.exposure;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The dataflow is offered as a REST web service.
 */
@XmlRootElement(name = "restServiceExposure")
public class RESTServiceExposure extends ServiceExposure {

	private static final long serialVersionUID = 1L;
}
