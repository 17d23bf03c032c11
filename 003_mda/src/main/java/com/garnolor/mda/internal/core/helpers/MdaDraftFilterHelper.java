/*
 * Builds dashboard settings from their configuration and resolves placeholders in the draft
 * restriction SQL in two passes. setupDashboardSetting checks the sort column and the restriction
 * eagerly, then returns anonymous views that read the config on each call. In the first pass,
 * getRestriction uses ColumnReplacer to turn ${DRA_...} placeholders into quoted draft column
 * database names and leaves ${EXT_...} and ${USER...} untouched. In the second pass,
 * replaceUserAttribute uses AttributeReplacer to fill those with escaped user attribute values or
 * the user name, so it must run on the first pass's output.
 */
package com.garnolor.mda.internal.core.helpers;

import com.garnolor.mda.core.IMdaDashboardSettings;
import com.garnolor.mda.core.config.MdaDashboardSettingsConfig;
import com.garnolor.mda.core.config.draft.filter.MdaDraftSettingsConfig;
import com.garnolor.mda.core.draft.filter.IMdaDraftSettings;
import com.garnolor.mda.core.filters.IMdaFilterBase;
import com.garnolor.mdm.be.shared.match.RegexMatcher;
import com.garnolor.mdm.shared.ReplacementProcessor;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftServiceApi;
import com.garnolor.nme.shared.MdmDraftColumn;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MdaDraftFilterHelper {
    private static final int PREFIX_LEN = 4; // prefix: DRA_, EXT_, USER
    private static final String DRA_PREFIX = "DRA_";
    private static final String EXT_PREFIX = "EXT_";
    private static final String USER = "USER";

    /**
     * Placeholder delimiters handed to the replacement processor; ColumnReplacer also uses them to
     * rebuild a placeholder it leaves for the second pass.
     */
    private static final String START = "${";
    private static final String END = "}";

    public static IMdaDashboardSettings setupDashboardSetting(final MdaDashboardSettingsConfig dashboardSettings, final IMdmDraftServiceApi draftServiceApi) {
        // The dashboard config must carry draft settings with a sort column; a null here fails
        // with a NullPointerException at setup.
        final MdaDraftSettingsConfig draftSettings = dashboardSettings.getDraftSettings();
        final String configRestriction = draftSettings.getRestriction();

        final ColumnReplacer replacer = new ColumnReplacer(draftServiceApi);
        final MdaDraftSettingsConfig.DraftFilterSortColumn sortColumn = draftSettings.getSortColumn();
        // The results are discarded because these two calls only validate. A sort column name or
        // DRA_ placeholder that is not an MdmDraftColumn constant aborts setup with a
        // RuntimeException instead of failing when the settings are used.
        getDraftColumnName(sortColumn.getName());
        replace(configRestriction, replacer);

        return new IMdaDashboardSettings() {

            @Override
            public IMdaDashboardInfo getDashboardInfo() {
                final MdaDashboardSettingsConfig.DashboardInfoConfig dashboardInfo = dashboardSettings.getDashboardInfo();

                return new IMdaDashboardInfo() {

                    @Override
                    public int getMaxEntities() {
                        return dashboardInfo.getMaxEntities();
                    }

                    @Override
                    public int getMaxSystems() {
                        return dashboardInfo.getMaxSystems();
                    }

                    @Override
                    public Collection<IMdaDashboardGraphEntity> getGraphEntities() {
                        final MdaDashboardSettingsConfig.DashboardGraphEntityConfig[] ges = dashboardInfo.getGraphEntities();
                        if (ges == null) {
                            // A missing graph-entity array gives null, not an empty collection, so
                            // callers must check for it.
                            return null;
                        }

                        return Arrays.stream(ges).map(ge -> new IMdaDashboardGraphEntity() {

                            @Override
                            public String getMasterLayer() {
                                return ge.getMasterLayer();
                            }

                            @Override
                            public String getEntityName() {
                                return ge.getEntityName();
                            }
                        }).collect(Collectors.toList());
                    }
                };
            }

            @Override
            public IMdaDraftSettings getDraftSettings() {
                return new IMdaDraftSettings() {

                    @Override
                    public int getCountOfDrafts() {
                        return draftSettings.getCountOfDrafts();
                    }

                    @Override
                    public IMdaDraftFilterSortColumn getSortColumn() {
                        return new IMdaDraftFilterSortColumn() {
                            @Override
                            public String getName() {
                                return sortColumn.getName();
                            }

                            @Override
                            public boolean isDesc() {
                                return sortColumn.isDesc();
                            }
                        };
                    }

                    @Override
                    public String getRestriction() {
                        // Recomputed on every call, so the draft service's database name provider
                        // is asked each time; EXT_ and USER placeholders remain in the result for
                        // replaceUserAttribute.
                        return replace(configRestriction, replacer);
                    }

                    @Override
                    public IMdaFilterBase getFilter() {
                        return new MdaDraftFilter(draftSettings.getFilter(), draftServiceApi);
                    }

                    @Override
                    public IMdaDraftCustomField getDraftCustomField() {
                        return new MdaDraftCustomField(draftSettings.getCustomFieldDefinition());
                    }
                };
            }

        };
    }

    /**
     * Every key must have at least four characters, and shorter keys make substring throw. The
     * first four characters pick the replacer branch and the rest is the value: key USER gives
     * prefix USER and an empty value, and key DRA_X gives prefix DRA_ and value X.
     */
    private static String replace(String configRestriction, Replacer replacer) {
        final ReplacementProcessor replacementProcessor = new ReplacementProcessor(START, END);
        return replacementProcessor.evaluate(configRestriction, new RegexMatcher(), key -> {
            final String prefix = key.substring(0, PREFIX_LEN);
            final String value = key.substring(PREFIX_LEN);

            return replacer.replace(prefix, value, key);
        });
    }

    /**
     * Strategy for one placeholder: receives the split prefix and value, plus the whole key for
     * error messages or for rebuilding the placeholder.
     */
    private interface Replacer {
        Object replace(String prefix, String value, String key);
    }

    private static class ColumnReplacer implements Replacer {

        private final IMdmDraftServiceApi draftServiceApi;

        public ColumnReplacer(IMdmDraftServiceApi draftServiceApi) {
            this.draftServiceApi = draftServiceApi;
        }

        @Override
        public Object replace(String prefix, String value, String key) {
            switch (prefix) {
                case DRA_PREFIX:
                    // For ${DRA_X}, X must be an MdmDraftColumn constant; the service maps it to a
                    // database name, which is wrapped in double quotes as a quoted SQL identifier.
                    final MdmDraftColumn draftColumnName = getDraftColumnName(value);
                    final String draftColumn = draftServiceApi.getDraftDbNameProvider().apply(draftColumnName);
                    return "\"" + draftColumn + "\"";
                case EXT_PREFIX:
                case USER:
                    return START + key + END; // left in place for replaceUserAttribute
                default:
                    throw new RuntimeException("Unsupported prefix in draft restriction placeholder: " + key);
            }
        }
    }


    private static class AttributeReplacer implements Replacer {
        private Function<String, String> attributeEvaluator;
        private String userName;

        public AttributeReplacer(Function<String, String> attributeEvaluator, String userName) {
            this.attributeEvaluator = attributeEvaluator;
            this.userName = userName;
        }


        @Override
        public Object replace(String prefix, String value, String key) {
            switch (prefix) {
                case EXT_PREFIX:
                    // The text after EXT_ is passed as the attribute name; an attribute that
                    // cannot be resolved fails the whole restriction instead of leaving the
                    // placeholder.
                    String attributeValue = attributeEvaluator.apply(value);
                    if (attributeValue == null) {
                        throw new RuntimeException("Cannot resolve user attribute in draft restriction: " + value);
                    }
                    return escapeLiteral(attributeValue);
                case USER:
                    // USER ignores the value part, so ${USER} and ${USERX} both become the user
                    // name; a null user name yields null from escapeLiteral.
                    return escapeLiteral(userName);
                default:
                    throw new RuntimeException("Unsupported prefix in draft restriction placeholder: " + key);
            }
        }

        /**
         * Doubles single quotes so the value stays inside an SQL string literal, e.g. it's becomes
         * it''s; the enclosing quotes must come from the restriction text.
         */
        private static String escapeLiteral(String s) {
            return s == null ? null : s.replace("'", "''");
        }
    }

    /**
     * Translates the name through the enum's exact, case-sensitive valueOf and rethrows a miss as
     * a RuntimeException naming the column; a null name throws a NullPointerException from valueOf
     * instead.
     */
    private static MdmDraftColumn getDraftColumnName(String name) {
        try {
            return MdmDraftColumn.valueOf(name);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Bad draft filter configuration in dashboard. Draft column does not exist: " + name);
        }

    }


    /**
     * Second pass: expects text already processed by getRestriction, since any remaining DRA_
     * placeholder reaches the default branch and throws.
     */
    public static String replaceUserAttribute(String input, Function<String, String> attributeEvaluator, String userName) {
        AttributeReplacer attributeReplacer = new AttributeReplacer(attributeEvaluator, userName);
        return replace(input, attributeReplacer);
    }


}
