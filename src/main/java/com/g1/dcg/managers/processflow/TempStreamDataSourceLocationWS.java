/*
 * Stream data source location backed by a temporary file that is created lazily the first time
 * getUrl is called and reused on later calls. getUrl returns the file's URL decoded from UTF-8
 * percent escapes. cleanup deletes the file and clears the field, so a later getUrl creates a
 * fresh file.
 */
package com.g1.dcg.managers.processflow;

import com.pb.spectrum.platform.server.common.file.DefaultTempFileSource;
import com.pb.spectrum.platform.server.common.file.TempFileSource;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "tempStreamDataSourceLocation")
@XmlType(name = "TempStreamDataSourceLocation")
public class TempStreamDataSourceLocationWS extends StreamDataSourceLocationWS {
    private File tempFile;
    private TempFileSource fileSource;

    /**
     * The no-argument constructor, which JAXB needs for a root element, passes null, and
     * getFileSource then falls back to a DefaultTempFileSource on first use.
     */
    public TempStreamDataSourceLocationWS() {
        this(null);
    }

    public TempStreamDataSourceLocationWS(TempFileSource fileSource) {
        super();
        this.fileSource = fileSource;
    }

    @Override
    public void cleanup() {
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }

    @Override
    public String getUrl() {
        try {
            if (tempFile == null) {
                tempFile = getFileSource().createTempFile("sdsl", ".tmp");
                tempFile.toURI().toURL();
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to create temp file");
        }

        String url = null;
        try {
            // Decoding turns percent escapes back into characters; for example, a file under
            // /tmp/my dir gives file:/tmp/my%20dir/sdsl1.tmp from toURI and file:/tmp/my
            // dir/sdsl1.tmp after decoding.
            url = URLDecoder.decode(tempFile.toURI().toURL().toString(), "UTF-8");
        } catch (MalformedURLException | UnsupportedEncodingException e) {
        }
        return url;
    }

    /**
     * Creates the default file source at most once and keeps it for later temp files.
     */
    private TempFileSource getFileSource() {
        if (fileSource == null) {
            fileSource = new DefaultTempFileSource();
        }
        return fileSource;
    }


}
