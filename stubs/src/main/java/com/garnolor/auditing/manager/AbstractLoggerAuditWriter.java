// Stand-in for the maker's auditing library: audit writer that logs each entry as a line to a file.
package com.garnolor.auditing.manager;

import com.garnolor.dqc.commons.logging.config.LoggingConfigBean;
import com.garnolor.dqc.resources.local.IFileSystem;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Writes audit entries to the file named by its logger configuration, one line per entry. The
 * subclass checks the configuration and fills {@link #configBean} in {@link #validate}.
 */
public abstract class AbstractLoggerAuditWriter {

    protected String id;
    protected String loggerConfig;
    protected LoggingConfigBean configBean;

    private Writer out;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoggerConfig(String loggerConfig) {
        this.loggerConfig = loggerConfig;
    }

    public abstract void validate(IFileSystem fileSystem) throws Exception;

    protected abstract String asMessage(IAuditEntry entry);

    /**
     * The common line: date, type, operation, user, remote address and the attributes.
     */
    protected StringBuilder asMessagePrep(IAuditEntry entry) {
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(entry.getDate()))
                .append(" [").append(entry.getType()).append("] ").append(entry.getOperation())
                .append(" user=").append(entry.getUsername())
                .append(" address=").append(entry.getRemoteAddress());
        Map<String, Object> attributes = entry.getAttributes();
        if (attributes != null) {
            attributes.forEach((k, v) -> sb.append(' ').append(k).append('=').append(v));
        }
        return sb;
    }

    /**
     * Opens the log file for appending; its folders are created if needed.
     */
    public synchronized void start() throws IOException {
        File file = new File(configBean.getFile());
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    public synchronized void write(IAuditEntry entry) throws IOException {
        if (out != null) {
            out.write(asMessage(entry).replace('\n', ' '));
            out.write(System.lineSeparator());
            out.flush();
        }
    }

    public synchronized void stop() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
