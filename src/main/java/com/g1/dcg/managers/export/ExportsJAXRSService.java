/*
 * Serves files from a configured exports directory over HTTP GET at /Exports/{filename}, streaming
 * the file bytes back to the client. The requested name is resolved against exportsDir, and the
 * file is served only if it exists and its canonical path lies inside that directory. Any other
 * case ends in a 404. exportsDir must be set through the setter before the first request.
 */
package com.g1.dcg.managers.export;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.util.StreamingOutputStreamCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

@Path("/Exports")
@Manager
public class ExportsJAXRSService {

    private String exportsDir;

    /**
     * Sets the path to the directory used for exporting files
     */
    public void setExportsDir(final String exportsDir) {
        this.exportsDir = exportsDir;
    }

    @GET @Path("{filename}")
    @Produces({"application/x-jar", "application/octet-stream", "application/zip"})
    public StreamingOutput getExportsFile(
            final @PathParam("filename") String filename) {
        try {
            final File file = new File(this.exportsDir, filename);
            // Both checks lead to the same 404. The containment check rejects names such as
            // ../other that exist but resolve outside the exports directory.
            if (!file.exists() || !isInExportsDir(file)) {
                throw new FileNotFoundException("Unable to find exports file: "+filename);
            }
            // The open FileInputStream is handed to the copier, and this method does not close it.
            return new StreamingOutputStreamCopier(new FileInputStream(file));
        } catch (final FileNotFoundException e) {
            // A FileNotFoundException thrown by the check above or by the FileInputStream
            // constructor becomes an HTTP 404 response.
            throw new WebApplicationException(e, Response.Status.NOT_FOUND);
        }
    }

    /**
     * Checks that the file resolves to a location inside the exports directory.
     */
    private boolean isInExportsDir(final File file) {
        try {
            // Appending "." and canonicalizing gives the directory's resolved form.
            // Path.startsWith then compares whole name elements, so /exp/a counts as inside /exp
            // but /exports2/a does not.
            final File dir = new File(this.exportsDir, ".").getCanonicalFile();
            return file.getCanonicalFile().toPath().startsWith(dir.toPath());
        } catch (final IOException e) {
            // If either path cannot be canonicalized, the file counts as outside the directory, so
            // the caller answers 404.
            return false;
        }
    }

}
