/*
 * Resolves display labels from a UTF-8 properties file in which each key is a path of segments
 * joined by dots, such as WORKFLOW.name or FILTER.MASTER.layer.entity.filter. The constructor
 * loads the file once, then builds shared providers for workflow, filter, issue and system labels;
 * entity label engines are created per call. Every lookup goes through getLabel, which joins the
 * segments and, when asked, falls back to the last segment, so a missing key shows the raw name.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.dqc.commons.util.StringUtil;
import com.garnolor.mda.core.label.IMdaEntityLabelEngine;
import com.garnolor.mda.core.label.IMdaFiltersLabelEngine;
import com.garnolor.mda.core.label.IMdaLabelEngineFactory;
import com.garnolor.mda.core.label.IMdaSystemLabelProvider;
import com.garnolor.mda.core.label.IMdaWorkflowLabelEngine;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mda.shared.issues.IMdaIssueLabelProvider;
import com.garnolor.nme.shared.MdmEntityType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.Function;

/**
 * Implementation of {@link IMdaLabelEngineFactory} interface.
 */
public class MdaLabelEngineFactory implements IMdaLabelEngineFactory {

    /**
     * Label definitions loaded from file.
     */
    private final Properties prop = new Properties();

    private static final char SEPARATOR = '.';

    private static final String WFTRANSITION = "WFTRANSITION";
    private static final String WFSTEP = "WFSTEP";
    private static final String WORKFLOW = "WORKFLOW";

    private static final String FILTER = "FILTER";
    private static final String DESCRIPTION = "DESCRIPTION";

    private static final String ISSUESTATUS = "ISSUESTATUS";
    private static final String ISSUETRANSITION = "ISSUETRANSITION";

    private static final String SYSTEM = "SYSTEM";

    private static final String ROW_LABEL = "ROW_LABEL";
    private static final String CUSTOM_ACTION_LABEL = "CUSTOM_ACTION_LABEL";
    private static final String CUSTOM_ACTION_DESCRIPTION = "CUSTOM_ACTION_DESCRIPTION";

    private IMdaWorkflowLabelEngine workflowLabelEngine;

    private IMdaFiltersLabelEngine filtersLabelEngine;

    private IMdaIssueLabelProvider issueLabelProvider;

    private IMdaSystemLabelProvider systemLabelProvider;

    /**
     * Creates label engines factory from file.
     *
     * @param file with property definitions of labels.
     */
    public MdaLabelEngineFactory(File file) {
        // Any read error is swallowed here, so the table holds whatever was loaded, possibly
        // nothing. Lookups then return null or their fallback names instead of the constructor
        // failing.
        try (Reader inputReader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            prop.load(inputReader);

        } catch (Exception ignore) { //intentionally do nothing
        }
        workflowLabelEngine = createWorkflowLabelEngine();
        filtersLabelEngine = createFiltersLabelEngine();
        issueLabelProvider = createIssueLabelProvider();
        // System labels fall back to the name itself: with no SYSTEM.save key, save is returned.
        systemLabelProvider = name -> getLabel(true,  SYSTEM, name);
    }

    private IMdaIssueLabelProvider createIssueLabelProvider() {
        return new IMdaIssueLabelProvider() {
            public String getStatusLabel(int id) {
                // Issue labels use the overload without fallback, so a missing key yields null.
                // Status id 3 is looked up as ISSUESTATUS.3.
                return getLabel(ISSUESTATUS, String.valueOf(id));
            }

            public String getTransitionLabel(String id) {
                return getLabel(ISSUETRANSITION, id);
            }
        };
    }

    private IMdaFiltersLabelEngine createFiltersLabelEngine() {
        return new IMdaFiltersLabelEngine() {
            @Override
            public String getFilterLabel(IMdaEntityId entityId, String name) {
                // Master entities add their layer to the key. A master entity party in layer cmo
                // with filter active reads FILTER.MASTER.cmo.party.active; other types skip the
                // layer segment. A missing key falls back to the filter name.
                String[] path = entityId.getType() == MdmEntityType.MASTER ?
                        new String[]{FILTER, entityId.getType().name(), entityId.getMasterLayer(), entityId.getName(), name} :
                        new String[]{FILTER, entityId.getType().name(), entityId.getName(), name};
                return getLabel(true, path);
            }

            @Override
            public String getDescription(IMdaEntityId entityId, String name) {
                // Same key as the filter label but with DESCRIPTION after FILTER, and likewise
                // falling back to the filter name when the key is absent.
                String[] path = entityId.getType() == MdmEntityType.MASTER ?
                        new String[]{FILTER, DESCRIPTION, entityId.getType().name(), entityId.getMasterLayer(), entityId.getName(), name} :
                        new String[]{FILTER, DESCRIPTION, entityId.getType().name(), entityId.getName(), name};
                return getLabel(true, path);
            }
        };
    }

    private IMdaWorkflowLabelEngine createWorkflowLabelEngine() {
        return new IMdaWorkflowLabelEngine() {
            @Override
            public String getWorkflow(String name) {
                return getLabel(true, WORKFLOW, name);
            }

            @Override
            public String getWfStep(String name) {
                return getLabel(true, WFSTEP, name);
            }

            @Override
            public String getWfTransition(String name) {
                return getLabel(true, WFTRANSITION, name);
            }
        };
    }

    @Override
    public IMdaEntityLabelEngine create(IMdaMasterLayer masterLayer) {
        // Layer engine: the path holds only the type and layer.
        String[] path = new String[] {MdmEntityType.MASTER.name(), masterLayer.getName()};
        return new LabelEngine(getTypePathFn(path));
    }

    @Override
    public IMdaEntityLabelEngine create(IMdaEntityId entityId) {
        // Master entities get a three-segment base path (type, layer, name) and other types get
        // two (type, name). LabelEngine extends this base path to build its keys.
        String[] path = entityId.getType() == MdmEntityType.MASTER ?
                new String[] {entityId.getType().name(), entityId.getMasterLayer(), entityId.getName()} : new String[] {entityId.getType().name(), entityId.getName()};
        return new LabelEngine(getTypePathFn(path));
    }

    /**
     * For 0 the function returns the same base array, so callers must not write into it. Any other
     * value returns a resized copy: 1 adds a trailing null slot for the caller to fill, and -1
     * drops the last segment. The resulting length must not be negative.
     */
    public Function<Integer, String[]> getTypePathFn(String[] path) {
        return lengthExtension -> {
            if (lengthExtension == 0) {
                return path;
            } else {
                return Arrays.copyOf(path, path.length + lengthExtension);
            }
        };
    }

    @Override
    public IMdaWorkflowLabelEngine getWorkflowLabels() {
        return workflowLabelEngine;
    }

    @Override
    public IMdaFiltersLabelEngine getFilterLabels() {
        return filtersLabelEngine;
    }

    @Override
    public IMdaIssueLabelProvider getIssueLabelProvider() {
        return issueLabelProvider;
    }

    @Override
    public IMdaSystemLabelProvider getSystemLabelProvider() {
        return systemLabelProvider;
    }

    private String concatenate(String... strings) {
        // Segments are joined with a dot, so {WFSTEP, review} becomes WFSTEP.review.
        return StringUtil.join(strings, SEPARATOR);
    }

    private String getLabel(String... strings) {
        return prop.getProperty(concatenate(strings));
    }

    /**
     * With checkLast set, a missing key returns the last segment instead of null: if WFSTEP.review
     * is absent, review is returned.
     */
    private String getLabel(boolean checkLast, String... strings) {
        String property = prop.getProperty(concatenate(strings));
        if (checkLast) {
            return StringUtil.nvl(property, strings[strings.length -1]);
        } else {
            return property;
        }
    }

    // Label Engine for specific types

    private class LabelEngine implements IMdaEntityLabelEngine {
        /**
         * Produces the base key path for this engine's entity or layer; the argument resizes it as
         * described in getTypePathFn.
         */
        private Function<Integer, String[]> getTypePathFn;

        private LabelEngine(Function<Integer, String[]> getTypePathFn) {
            this.getTypePathFn = getTypePathFn;
        }

        @Override
        public String getEntityLabel(boolean checkNull) {
            // With checkNull, the last path segment (entity or layer name) is the fallback.
            return getLabel(checkNull, getTypePathFn.apply(0));
        }

        @Override
        public String getColumnLabel(String name) {
            // Extends the base path by one slot and puts the column name there, for example
            // INSTANCE.party.city. When that key has no value, the column name itself is returned.
            String[] path = getTypePathFn.apply(1);
            path[path.length -1] = name;
            String label = getLabel(path);
            return StringUtil.nvl(label, name);
        }

        @Override
        public String getLayerLabel() {
            // Drops the last segment, so a master entity engine reads MASTER.cmo and a layer
            // engine reads just MASTER. Without a label, the shortened path is joined with |
            // instead, giving for example MASTER|cmo.
            String label = getLabel(getTypePathFn.apply(-1));
            return StringUtil.nvl(label, StringUtil.join(getTypePathFn.apply(-1), '|'));
        }

        @Override
        public String getRowLabel() {
            // Puts ROW_LABEL in front of the base path, for example ROW_LABEL.MASTER.cmo.party,
            // and returns null when no label is defined. Building a new array leaves the shared
            // base path unmodified.
            String[] path = getTypePathFn.apply(0);
            String[] newPath = new String[path.length + 1];
            newPath[0] = ROW_LABEL;
            System.arraycopy(path, 0, newPath, 1, path.length);
            return getLabel(newPath);
        }

        @Override
        public String getCustomActionLabel(String name) {
            // Wraps the base path with CUSTOM_ACTION_LABEL in front and the action name at the
            // end, for example CUSTOM_ACTION_LABEL.INSTANCE.party.approve, and falls back to the
            // action name.
            String[] path = getTypePathFn.apply(0);
            String[] newPath = new String[path.length + 2];
            newPath[0] = CUSTOM_ACTION_LABEL;
            System.arraycopy(path, 0, newPath, 1, path.length);
            newPath[newPath.length - 1] = name;
            return StringUtil.nvl(getLabel(newPath), name);
        }

        @Override
        public String getCustomActionDescription(String name) {
            // Same key shape under CUSTOM_ACTION_DESCRIPTION but with no fallback, so a missing
            // description is null.
            String[] path = getTypePathFn.apply(0);
            String[] newPath = new String[path.length + 2];
            newPath[0] = CUSTOM_ACTION_DESCRIPTION;
            System.arraycopy(path, 0, newPath, 1, path.length);
            newPath[newPath.length - 1] = name;
            return getLabel(newPath);
        }
    }
}
