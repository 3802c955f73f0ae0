/*
 * Builds a ResourcesManagerImpl from the classpath settings, adds the document analyzer and
 * publishes it as a SOAP endpoint.
 */
package com.fenlalin.easiergov.resources;

import com.fenlalin.easiergov.config.Configuration;

import javax.xml.ws.Endpoint;

/**
 * Starts the ResourcesManager SOAP service at the address given as first argument.
 */
public class ResourcesManagerServer {

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "http://localhost:8080/resources-manager";

        ResourcesManagerImpl resourcesManager = new ResourcesManagerImpl(new Configuration());
        resourcesManager.addResourceAnalyzerService(new DocumentResourceAnalyzerService());
        // Returns once the endpoint is up, so callers such as the server test can use it right
        // away.
        Endpoint.publish(address, resourcesManager);

        System.out.println("ResourcesManager published, WSDL at " + address + "?wsdl");
    }
}
