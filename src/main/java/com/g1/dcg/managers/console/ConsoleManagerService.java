/*
 * SOAP web service contract that lists view archives, reporting any failure as
 * ConsoleManagerServiceException.
 */
package com.g1.dcg.managers.console;

import com.g1.dcg.managers.common.ConsoleManagerServiceException;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface ConsoleManagerService {
    List<ViewArchive> getViewArchives() throws ConsoleManagerServiceException;
}
