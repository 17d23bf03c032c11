// Stand-in for the maker's RDM templates library: loads the template files of a folder.
package com.garnolor.rdm.templates.server.manager;

import com.garnolor.mdm.be.shared.filesystem.FilesystemException;
import com.garnolor.mdm.be.shared.filesystem.fs.FSFileSystem;
import com.garnolor.mdm.be.shared.messages.MemoryMessageStorage;
import com.garnolor.mdm.be.shared.messages.ServerMessageSeverity;
import com.garnolor.rdm.templates.server.config.TemplateModelPrototype;
import com.garnolor.rdm.templates.server.validation.ITemplateValidationContextDataProvider;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the templates from the folder's XML files whose root element is {@code template}, e.g.
 * {@code <template name="partyDetail" entity="party" slot="DATA_ROW_DETAIL_TAB"><part name="main">Name: ${name}</part></template>},
 * and the folder's {@code .css} files as CSS definitions named after the file. A part may have a
 * condition, {@code when="field"} (the field has a value) or {@code when="field=value"}. A template is
 * valid when its entity can have templates and every {@code ${field}} and condition field of its parts
 * is a field of that entity; it also serves the entity's aliases.
 */
public class TemplatesManager<T> implements ITemplatesManager<T> {

    /**
     * Other entity names a template for the given entity also serves.
     */
    public interface ITemplatesAliasesProvider {
        Collection<String> apply(String entityName);
    }

    private static final Pattern FIELD = Pattern.compile("\\$\\{(.*?)}");

    private final FSFileSystem fileSystem;
    private final MemoryMessageStorage messages;
    private final ITemplatesAliasesProvider aliasesProvider;

    private Date initializedDate;
    private List<TemplateModelPrototype> valid = Collections.emptyList();
    private List<TemplateModelPrototype> invalid = Collections.emptyList();
    private List<String> skipped = Collections.emptyList();
    private Map<String, String> css = Collections.emptyMap();

    public TemplatesManager(FSFileSystem fileSystem, MemoryMessageStorage messages, ITemplatesAliasesProvider aliasesProvider) {
        this.fileSystem = fileSystem;
        this.messages = messages;
        this.aliasesProvider = aliasesProvider;
    }

    /**
     * Replaces the loaded templates with those now in the folder.
     */
    public synchronized void load(T context, ITemplateValidationContextDataProvider data) throws FilesystemException, IOException {
        List<TemplateModelPrototype> newValid = new ArrayList<>();
        List<TemplateModelPrototype> newInvalid = new ArrayList<>();
        List<String> newSkipped = new ArrayList<>();
        Map<String, String> newCss = new TreeMap<>();
        Set<String> names = new HashSet<>();
        for (String file : fileSystem.listFiles()) {
            if (file.endsWith(".css")) {
                try (InputStream in = fileSystem.open(file)) {
                    newCss.put(file.substring(0, file.length() - 4), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                continue;
            }
            if (!file.endsWith(".xml")) {
                continue;
            }
            Element root;
            try (InputStream in = fileSystem.open(file)) {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } catch (SAXException | ParserConfigurationException e) {
                messages.report(ServerMessageSeverity.WARNING, "File '" + file + "' skipped: " + e.getMessage(), e);
                newSkipped.add(file);
                continue;
            }
            if (!"template".equals(root.getTagName())) {
                continue;
            }
            String name = root.getAttribute("name").isEmpty() ? file.substring(0, file.length() - 4) : root.getAttribute("name");
            if (!names.add(name)) {
                messages.report(ServerMessageSeverity.ERROR, "Template '" + name + "' in file '" + file + "' skipped: the name is used already", null);
                newSkipped.add(name);
                continue;
            }
            Map<String, String> parts = new LinkedHashMap<>();
            Map<String, String> conditions = new LinkedHashMap<>();
            NodeList nodes = root.getElementsByTagName("part");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element part = (Element) nodes.item(i);
                parts.put(part.getAttribute("name"), part.getTextContent());
                if (part.hasAttribute("when")) {
                    conditions.put(part.getAttribute("name"), part.getAttribute("when"));
                }
            }
            TemplateModelPrototype template = new TemplateModelPrototype(name, root.getAttribute("entity"),
                    new TemplateModelPrototype.Model(Boolean.parseBoolean(root.getAttribute("dynamic")),
                            new TemplateModelPrototype.Mappings(root.getAttribute("slot"))), parts, conditions);
            (isValid(template, data) ? newValid : newInvalid).add(template);
        }
        valid = newValid;
        invalid = newInvalid;
        skipped = newSkipped;
        css = newCss;
        initializedDate = new Date();
        messages.report(ServerMessageSeverity.INFO, newValid.size() + " templates loaded", null);
    }

    private boolean isValid(TemplateModelPrototype template, ITemplateValidationContextDataProvider data) {
        String entity = template.getEntity();
        try {
            if (!data.hasTemplatableEntity(entity)) {
                messages.report(ServerMessageSeverity.ERROR, "Template '" + template.getName() + "': unknown entity '" + entity + "'", null);
                return false;
            }
            List<String> fields = new ArrayList<>();
            for (String text : template.getParts().values()) {
                Matcher m = FIELD.matcher(text);
                while (m.find()) {
                    fields.add(m.group(1));
                }
            }
            template.getConditions().values().forEach(c -> fields.add(c.split("=", 2)[0]));
            boolean ok = true;
            for (String field : fields) {
                if (!data.hasEntityField(entity, field)) {
                    messages.report(ServerMessageSeverity.ERROR, "Template '" + template.getName() + "': entity '" + entity + "' has no field '" + field + "'", null);
                    ok = false;
                }
            }
            return ok;
        } catch (RuntimeException e) {
            messages.report(ServerMessageSeverity.ERROR, "Template '" + template.getName() + "': entity '" + entity + "' cannot be checked", e);
            return false;
        }
    }

    /**
     * Forgets all templates; the manager is then not initialised.
     */
    public synchronized void drop() {
        valid = Collections.emptyList();
        invalid = Collections.emptyList();
        skipped = Collections.emptyList();
        css = Collections.emptyMap();
        initializedDate = null;
    }

    /**
     * The valid template named exactName if given, else the first for the entity or one of its
     * aliases; null if none.
     */
    public synchronized TemplateModelPrototype find(String exactName, String entity) {
        for (TemplateModelPrototype template : valid) {
            if (exactName != null ? exactName.equals(template.getName())
                    : entity != null && (entity.equals(template.getEntity()) || aliasesProvider.apply(template.getEntity()).contains(entity))) {
                return template;
            }
        }
        return null;
    }

    public synchronized Map<String, String> getCssDefinitions() {
        return css;
    }

    @Override
    public synchronized ITemplatesStateReport getStateReport() {
        Date date = initializedDate;
        List<TemplateModelPrototype> validCopy = new ArrayList<>(valid);
        List<TemplateModelPrototype> invalidCopy = new ArrayList<>(invalid);
        List<String> skippedCopy = new ArrayList<>(skipped);
        ITemplatesStateReport.State state = date == null ? ITemplatesStateReport.State.NOT_INITIALISED
                : !invalidCopy.isEmpty() || !skippedCopy.isEmpty() ? ITemplatesStateReport.State.HAS_ERRORS
                : validCopy.isEmpty() ? ITemplatesStateReport.State.EMPTY : ITemplatesStateReport.State.OK;
        return new ITemplatesStateReport() {
            @Override
            public State getState() {
                return state;
            }

            @Override
            public Date getInitializedDate() {
                return date;
            }

            @Override
            public List<TemplateModelPrototype> getValidTemplates() {
                return validCopy;
            }

            @Override
            public List<TemplateModelPrototype> getInvalidTemplates() {
                return invalidCopy;
            }

            @Override
            public List<String> getSkippedTemplates() {
                return skippedCopy;
            }
        };
    }
}
