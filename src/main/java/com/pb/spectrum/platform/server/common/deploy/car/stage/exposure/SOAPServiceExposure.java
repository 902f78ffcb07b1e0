package com.pb.spectrum.platform.server.common.deploy.car.stage.exposure;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The dataflow is offered as a SOAP web service.
 */
@XmlRootElement(name = "soapServiceExposure")
public class SOAPServiceExposure extends ServiceExposure {

	private static final long serialVersionUID = 1L;
}
