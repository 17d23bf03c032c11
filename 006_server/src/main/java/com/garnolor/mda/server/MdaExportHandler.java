package com.garnolor.mda.server;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.dqc.web.IWebRequestHandler;
import com.garnolor.mda.client.services.to.ExportParametersTO;
import com.garnolor.mda.client.services.to.data.MdaSearchRequestTO;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.internal.core.MdaSessionDescription;
import com.garnolor.mda.internal.core.events.MdaExportActionEvent;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.search.MdmProxyEntityFilter;
import com.garnolor.mda.server.convertor.MdmTOConvertor;
import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.usersettings.IUserSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * DataExport servlet.
 */
public class MdaExportHandler implements IWebRequestHandler {

    private final IMdaSite site;
    private final Optional<IUserSettings> userSettings;

    public MdaExportHandler(IMdaSite site, Optional<IUserSettings> userSettings) {
        this.site = site;
        this.userSettings = userSettings;
    }

    /**
     * The request is closed on both success and failure of the export.
     */
    @Override
    public boolean handleRequest(IWebRequest request) throws IOException {
        try {
            return handleExport(request);
        } finally {
            request.close();
        }
    }

    /**
     * The main method for export - it starts the export and sends the entire export data to the output in the response.
     *
     * @param request the representation of an web request that is being handled.
     * @return {@code true} if the request was handled by this handler, {@code false} if this request is not meant for this handler
     * @throws IOException
     */
    private boolean handleExport(IWebRequest request) throws IOException {
        final ExportParametersTO exportParameters;
        // Dates in the request body are parsed with this pattern; other date formats fail to
        // parse.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss Z")
                .create();
        // No charset is given, so the body is decoded with the platform default charset.
        try (Reader r = new BufferedReader(new InputStreamReader(new BufferedInputStream(request.getInputStream())))) {
            exportParameters = gson.fromJson(r, ExportParametersTO.class);
        }
        // Gson returns null for an empty body; both that and invalid parameters are rejected
        // before anything is written.
        if (exportParameters == null || exportParameters.isInvalid()) {
            throw new IllegalArgumentException("MDA servlet didn't send mandatory data, export parameters: " + exportParameters);
        }
        // Must be set before executeExportInternal starts writing the response body.
        request.setResponseHeader("Content-Type", "application/octet-stream");
        executeExportInternal(request.getUserIdentity(), request.getOutputStream(), exportParameters);

        // The audit event is fired only after the export completed without an exception.
        AtcAttributes attr = new AtcAttributes();
        attr.add("ENTITY", exportParameters.getEntityIdTO().toString());
        site.getEventBus().fireEvent(new MdaExportActionEvent(attr,
                new MdaSessionDescription(request.getUserIdentity().getName(), "EXPORT_ENTITY",
                        request.getRemoteAddress().toString())));

        return true;
    }

    /**
     * Execute the export of the provided entity and to the provided output stream.
     *
     * @param userIdentity The identity of the session user
     * @param outputStream The output stream
     * @param exportParameters The export parameters including the list of columns, download format, etc
     * @throws IOException
     */
    public void executeExportInternal(IIdentity userIdentity, OutputStream outputStream, ExportParametersTO exportParameters)
            throws IOException {
        MdaProxySession session = new MdaProxySession(site, userIdentity, userSettings);
        IMdaEntityId entityId = new MdaEntityId(exportParameters.getEntityIdTO());
        MdaProxyEntity prxEntity = session.getEntity(entityId);
        // Closing the buffered wrapper flushes it and also closes the output stream passed in.
        try (OutputStream os = new BufferedOutputStream(outputStream)) {
            MdmProxyEntityFilter filter = prxEntity.createMdmFilter();
            // The export uses the same filter as the search request built from the export
            // parameters.
            MdmTOConvertor.convertSearch(filter, getSearchRequestTO(exportParameters));
            prxEntity.export(
                    os,
                    filter,
                    exportParameters.getColumnNames(),
                    exportParameters.getSystemColumnNames(),
                    exportParameters.getFormat(),
                    exportParameters.getHeaderType());
        }
    }

    @NotNull
    private MdaSearchRequestTO getSearchRequestTO(ExportParametersTO exportParameters) {
        return new MdaSearchRequestTO(exportParameters.getEntityIdTO(), exportParameters.getFilterTO());
    }

}
