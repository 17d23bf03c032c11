/*
 * Renders a status page for the template manager and lets a user load, reload or drop templates. A
 * GET reads one state report and shows a status line with action buttons. When templates exist it
 * may also show a table of invalid and skipped templates with the non-INFO messages, then the MDA
 * entities lacking a valid template, then a sortable table of valid templates. A POST passes the
 * chosen action and the user's name to the page context, then redirects back to the same path. Row
 * rendering and the "view" sort both take their view label from getView.
 */
package com.garnolor.mda.server.web;

import com.garnolor.dqc.commons.messages.IMessageResources;
import com.garnolor.dqc.commons.util.StringUtil;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.dqc.web.page.IPageHandler;
import com.garnolor.dqc.web.page.elements.Container;
import com.garnolor.dqc.web.page.elements.FormSubmitButton;
import com.garnolor.dqc.web.page.elements.PreformattedText;
import com.garnolor.dqc.web.page.elements.Table;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mdm.be.shared.DateUtil;
import com.garnolor.mdm.be.shared.filesystem.DefaultFilesystemContext;
import com.garnolor.mdm.be.shared.messages.IServerMessage;
import com.garnolor.mdm.be.shared.messages.ServerMessageSeverity;
import com.garnolor.rdm.templates.server.config.TemplateModelPrototype;
import com.garnolor.rdm.templates.server.manager.ITemplatesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A Web page handler that shows the state of the MDM templates and allows reloading or dropping them.
 *
 */
public class MdaTemplatesPage implements IPageHandler {

    public static final String PATH = "templates";

    /**
     * Action ids double as the names of the form buttons built in doGet, so doPost's actionId is
     * compared against these same constants.
     */
    private static final String ACTION_RELOAD = "reload";

    private static final String ACTION_DROP = "drop";


    private final ITemplatesManager<DefaultFilesystemContext> templatesManager;

    private final IMdaEngine mdaEngine;

    /**
     * Only messages whose severity is not INFO are shown, and only in the error section.
     */
    private final Collection<IServerMessage> messages;

    private final IMdaTemplatePageContext context;

    private static final String DYNAMIC_VIEW = "Dynamic";

    /**
     * Maps a mapping slot id to a display label; slots not listed here are shown as their raw id.
     */
    private static final Map<String, String> SLOTS = new HashMap<>();

    static {
        SLOTS.put("ENTITY_LABEL", "Label View");
        SLOTS.put("DATA_ROW_DETAIL_TAB", "Detail View");
    }

    public MdaTemplatesPage(ITemplatesManager<DefaultFilesystemContext> templatesManager, IMdaEngine mdaEngine, Collection<IServerMessage> messages, IMdaTemplatePageContext context) {
        this.templatesManager = templatesManager;
        this.mdaEngine = mdaEngine;
        this.messages = messages;
        this.context = context;
    }

    @Override
    public void doGet(IWebRequest request, Container container, IMessageResources res) {
        // The report is fetched once, so every section of the page is built from the same
        // snapshot.
        ITemplatesManager.ITemplatesStateReport report = this.templatesManager.getStateReport();


        Container actionsContainer = container.addSection("MDM Template Manager", null).getContainer();

        final ITemplatesManager.ITemplatesStateReport.State state = report.getState();

        final Date date = report.getInitializedDate();
        // An empty suffix when no date is known leaves each status sentence without the trailing
        // timestamp.
        String datetime = date == null ? "" : " Initialized on " + DateUtil.formatUsDate(date);
        switch(state) {
            case NOT_INITIALISED:
                actionsContainer.addParagraph("Templates are not loaded.");
                break;

            case EMPTY:
                actionsContainer.addParagraph("No templates configured." + datetime);
                break;

            case HAS_ERRORS:
                actionsContainer.addParagraph("Templates loaded with errors." + datetime).addCssClass("errorText");
                break;
            case OK:
                actionsContainer.addParagraph("All templates loaded." + datetime);
                break;

        }
        // With no templates loaded, the button reads "Load Templates", no drop button is offered
        // and nothing below the status is rendered.
        boolean noTemplates = ITemplatesManager.ITemplatesStateReport.State.EMPTY == state || ITemplatesManager.ITemplatesStateReport.State.NOT_INITIALISED == state;

        actionsContainer.add(new FormSubmitButton(ACTION_RELOAD, noTemplates ? "Load Templates" : "Reload Templates"));
        if (!noTemplates) {
            actionsContainer.add(new FormSubmitButton(ACTION_DROP, "Drop Templates"));
        }

        if (noTemplates) {
            return;
        }

        if (ITemplatesManager.ITemplatesStateReport.State.HAS_ERRORS == state) {
            Container errorsContainer = container.addSection("Dropped templates with errors", null).getContainer();
            final Table te = errorsContainer.addTable();
            final Table.TableHeader th = te.addTableHeader();
            th.addCell("Name");
            th.addCell("Entity");
            th.addCell("View");

            List<TemplateModelPrototype> invalidTemplates = report.getInvalidTemplates();
            // Sorts the list returned by the report in place before building rows.
            invalidTemplates.sort(Comparator.comparing(TemplateModelPrototype::getName));
            for (TemplateModelPrototype invalidTemplate : invalidTemplates) {
                createTemplateRow(te, invalidTemplate);
            }

            List<String> skippedTemplates = report.getSkippedTemplates();
            skippedTemplates.sort(Comparator.naturalOrder());
            // Skipped templates are known only by name, so the entity and view cells stay empty to
            // keep the three columns aligned.
            for (String skipped : skippedTemplates) {
                final Table.TableRow tr = te.addTableRow();
                tr.addCell(skipped);
                tr.addCell();
                tr.addCell();
            }


            errorsContainer.addParagraph("Error log");
            List<String> errorLog = messages.stream().filter(m -> m.getSeverity() != ServerMessageSeverity.INFO).map(IServerMessage::asString).collect(Collectors.toList());
            errorsContainer.add(new PreformattedText(StringUtil.join(errorLog, "\n")));
        }
        Set<String> allMdaEntities = new HashSet<>();

        // Gathers entity ids as strings from instance entities and from both the entities and
        // external entities of each master layer; the set collapses duplicates. Layers whose
        // lookup by name yields nothing are skipped.
        mdaEngine.getInstanceEntities().forEach(i -> allMdaEntities.add(i.getEntityId().createTO().toString()));
        for (IMdaMasterLayer masterLayer : mdaEngine.getMasterLayers()) {
            mdaEngine.getMasterLayer(masterLayer.getName()).ifPresent(master -> {
                master.getEntities().forEach(m -> allMdaEntities.add(m.getEntityId().createTO().toString()));
                master.getExternalEntities().forEach(m -> allMdaEntities.add(m.getEntityId().createTO().toString()));
            });
        }
        // The difference below only works if template entity strings match the
        // createTO().toString() form used for engine entities.
        Set<String> entitiesWithTemplates = report.getValidTemplates().stream().map(TemplateModelPrototype::getEntity).collect(Collectors.toSet());


        Set<String> entitiesWithoutTemplate = new HashSet<>(allMdaEntities);
        // For example, engine entities {A, B, C} and valid templates for {B, X} leave {A, C}; X is
        // ignored because only engine entities are checked.
        entitiesWithoutTemplate.removeAll(entitiesWithTemplates);

        if (entitiesWithoutTemplate.size() > 0) {
            List<String> sorted = new ArrayList<>(entitiesWithoutTemplate);
            sorted.sort(Comparator.naturalOrder());
            Container notConfiguredTemplatesContainer = container.addSection("Entities without a configured template", null).getContainer();

            notConfiguredTemplatesContainer.add(new PreformattedText(StringUtil.join(sorted, "\n")));
        }

        Container allTemplatesContainer = container.addSection("List of all configured templates", null).getContainer();
        final Table table = allTemplatesContainer.addTable();
        final Table.TableHeader th = table.addTableHeader();
        th.addCell().getContainer().addLink("?sort=name", "Name");
        th.addCell().getContainer().addLink("?sort=entity", "Entity");
        th.addCell().getContainer().addLink("?sort=view", "View");

        // A missing or "name" parameter sorts by name; "entity" and "view" pick those keys; any
        // other value leaves the report's order untouched.
        final String sort = request.getParameter("sort");
        Comparator<TemplateModelPrototype> comparator = null;
        if (sort == null || "name".equals(sort)) {
            comparator = Comparator.comparing(TemplateModelPrototype::getName);
        } else if ("entity".equals(sort)) {
            comparator = Comparator.comparing(TemplateModelPrototype::getEntity);
        } else if ("view".equals(sort)) {
            // Sorts by the displayed label, not the raw slot, so "Detail View" comes before
            // "Dynamic" and "Dynamic" before "Label View".
            comparator = Comparator.comparing(this::getView);
        }

        List<TemplateModelPrototype> validTemplates = report.getValidTemplates();
        if (comparator != null) {
            validTemplates.sort(comparator);
        }

        for (TemplateModelPrototype validTemplate : validTemplates) {
            createTemplateRow(table, validTemplate);
        }
    }

    /**
     * Adds one row of name, entity and view label; shared by the valid-template table and the
     * invalid-template table.
     */
    public void createTemplateRow(Table table, TemplateModelPrototype template) {
        final Table.TableRow tr = table.addTableRow();
        tr.addCell(template.getName());
        tr.addCell(template.getEntity());
        tr.addCell(getView(template));
    }

    /**
     * Dynamic models always show "Dynamic"; otherwise the slot is translated through SLOTS, e.g.
     * "ENTITY_LABEL" becomes "Label View" while an unlisted slot "X" stays "X".
     */
    private String getView(TemplateModelPrototype template) {
        final String view;
        if (template.getModel().isDynamic()) {
            view = DYNAMIC_VIEW;
        } else {
            final String slot = template.getModel().getMappings().getSlot();
            view = SLOTS.getOrDefault(slot, slot);
        }
        return view;
    }

    @Override
    public void doPost(IWebRequest request, String actionId, Container container, IMessageResources res) throws IOException{

        // The user's name goes to the context so the reload or drop can be attributed to the
        // caller.
        String user = request.getUserIdentity().getName();

        if (ACTION_RELOAD.equals(actionId)) {
            this.context.reload(user);
        } else if (ACTION_DROP.equals(actionId)) {
            this.context.drop(user);
        }
        // Redirects after every POST, including unknown action ids that trigger nothing, so a
        // browser refresh repeats the GET rather than the action.
        request.sendRedirect(request.getPath());
    }
}
