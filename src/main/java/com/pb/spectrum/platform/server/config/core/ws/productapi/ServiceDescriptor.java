/*
 * Names one service in the result of the service listing operation, with its name as the only
 * field.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ServiceDescriptor")
public class ServiceDescriptor {
    
    private String name;
    
    public String getName() {
        return name;
    }
    
    public void setName(String serviceName) {
        this.name = serviceName;
    }

}
