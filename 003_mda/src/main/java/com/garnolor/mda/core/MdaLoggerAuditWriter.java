/*
 * Audit writer that checks its logger configuration and formats audit entries as log messages. The
 * validate method requires the loggerConfig parameter, resolves it through the given file system
 * and loads that file into a new LoggingConfigBean. Each failure along the way is turned into an
 * AuditException. The asMessage method renders an entry through the inherited preparation step.
 */
package com.garnolor.mda.core;

import com.garnolor.auditing.exceptions.AuditException;
import com.garnolor.auditing.manager.AbstractLoggerAuditWriter;
import com.garnolor.auditing.manager.IAuditEntry;
import com.garnolor.dqc.commons.logging.config.LoggingConfigBean;
import com.garnolor.dqc.commons.util.StringUtil;
import com.garnolor.dqc.commons.util.reflect.BeanUtil;
import com.garnolor.dqc.commons.util.reflect.ReflectionException;
import com.garnolor.dqc.resources.local.IFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public class MdaLoggerAuditWriter extends AbstractLoggerAuditWriter {

	@Override
	public void validate(IFileSystem fileSystem) throws Exception {
		if(StringUtil.trimToNull(this.loggerConfig)== null) {
			throw new AuditException("LoggerAuditWriter config : missing parameter 'loggerConfig'");
		}
		File loggerCo = fileSystem.getFile(loggerConfig);
		// A path that the file system cannot resolve is reported together with the writer id and
		// the configured path.
		if(loggerCo == null) {
			throw new AuditException("LoggerAuditWriter config '" + this.id + "': " 
					+ " logging config file '" + loggerConfig + "' does not exist.");
		}
		
		// A new bean is assigned before loading, so each validate call starts from a freshly built
		// bean rather than adding to the previous one.
		configBean = new LoggingConfigBean();
		// Try-with-resources closes the stream whether loading succeeds or throws.
		try (FileInputStream is = new FileInputStream(loggerCo)) {
			BeanUtil.setUpBean(configBean, is);
		} catch (ReflectionException e) {
			// Reflection, parse and read failures each get their own message and keep the original
			// exception as the cause.
			throw new AuditException("Problem setting up auditor's logger configuration",e);
		} catch (SAXException e) {
			throw new AuditException("Problem parsing auditor's logger configuration",e);
		} catch (IOException e) {
			throw new AuditException("Problem reading auditor's logger configuration",e);
		}

	}

	@Override
	protected String asMessage(IAuditEntry entry) {
		return asMessagePrep(entry).toString();
	}

}
