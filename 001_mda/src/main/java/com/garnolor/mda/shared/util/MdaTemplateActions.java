/*
 * Maps record operations to template action names and supplies default enablement rules per
 * action. translateActionsToNames turns permitted operations into action strings and always
 * appends compare_records. getDefaultEnablement looks up selection, count and mode constraints
 * from a table built once at class load. Both static tables are filled in static initialisers, and
 * nothing here changes them afterwards.
 */
package com.garnolor.mda.shared.util;

import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.gwt.GwtStringUtil;
import com.garnolor.mdm.shared.to.templates.elements.EnablementTO;
import com.garnolor.mdm.shared.to.templates.elements.TCountConstraintTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MdaTemplateActions {

    /**
     * Action names reported by listUnsecuredActions, filled once in the block below and never
     * handed out directly.
     */
    private static Set<String> TMPL_UNSECURED_ACTIONS = new HashSet<String>();

    static {
        TMPL_UNSECURED_ACTIONS.add("selectAllToggle");
        TMPL_UNSECURED_ACTIONS.add("select");
        TMPL_UNSECURED_ACTIONS.add("showAll");
        TMPL_UNSECURED_ACTIONS.add("openDetail");
        TMPL_UNSECURED_ACTIONS.add("list_selected_records");
        TMPL_UNSECURED_ACTIONS.add("list_all_records");
    }

    /**
     * Returns a fresh list on each call, so callers cannot alter the set; the order follows
     * HashSet iteration and is not fixed.
     */
    public static List<String> listUnsecuredActions(){
        return new ArrayList<>(TMPL_UNSECURED_ACTIONS);
    }


    /**
     * A null array or a null element throws NullPointerException, and repeated operations add
     * their names again. Example: [ACTIVATE, EDIT] gives deactivate, activate, update_activation,
     * compare_records, because EDIT and the other unlisted operations add nothing.
     */
    public static List<String> translateActionsToNames( final OperationTO[] operations ) {

        final ArrayList<String> actions = new ArrayList<String>();
        for( final OperationTO operation : operations ) {
            switch( operation ) {

                case CREATE:
                    actions.add("create");
                    break;

                case SPLIT:
                    actions.add(MdaConstants.ACTION_INSTANCE_SPLIT);
                    break;

                case REMATCH_INSTANCE:
                    actions.add(MdaConstants.ACTION_INSTANCE_REMATCH);
                    break;

                case ACTIVATE:
                    actions.add("deactivate");
                    actions.add("activate");
                    actions.add("update_activation");
                    break;

                default:
                    break;
            }
        }

        // add fixed operation that doesn't have its own operation code
        actions.add(MdaConstants.ACTION_COMPARE_RECORDS);

        return actions;
    }

    // -----------------------------------------------------------------------------------------------------------------

    private static EnablementBuilder builder(){
        return new EnablementBuilder();
    }

    /**
     * Keyed by action name; update_activation and the unsecured actions have no entry, so looking
     * them up returns null.
     */
    private static Map<String,EnablementTO> def;
    static{
        def = new HashMap<>();

        // create

        def.put("create", builder() .modes("edit") .build());

        // selection

        def.put(MdaConstants.ACTION_COMPARE_RECORDS, builder() .selection(2, -1) .build());
        def.put(MdaConstants.ACTION_LIST_SELECTED_RECORDS, builder() .selection(1, -1) .build());
        def.put(MdaConstants.ACTION_LIST_ALL_RECORDS, builder() .selection(-1, 0) .count(1, -1) .build());

        // instance operations

        def.put(MdaConstants.ACTION_INSTANCE_SPLIT, builder() .selection(1, -1) .build());
        def.put( MdaConstants.ACTION_INSTANCE_REMATCH, builder() .selection(1, -1) .build());

        // activation/deactivation

        def.put("activate", builder() .modes("edit") .selection(1, -1) .build());
        def.put("deactivate", builder() .modes("edit") .selection(1, -1) .build());
    }

    /**
     * Returns the default enablement of the given action, or null if there is none.
     */
    public static EnablementTO getDefaultEnablement( String action ){
        // Surrounding whitespace is ignored; blank input becomes a null key, which HashMap accepts
        // but never finds, so the result is null.
        action = GwtStringUtil.trimToNull(action);
        return def.getOrDefault(action, null);
    }


    /**
     * Each builder fills a single EnablementTO, and build returns that same object, so the
     * instance stored in def is the one every caller of getDefaultEnablement receives and shares.
     */
    private static class EnablementBuilder{
        private EnablementTO to = new EnablementTO();
        private EnablementBuilder() {
        }
        private EnablementBuilder count( final int min, final int max ){
            TCountConstraintTO count = new TCountConstraintTO();
            count.setMin(min);
            count.setMax(max);
            to.setCount(count);
            return this;
        }
        private EnablementBuilder selection( final int min, final int max ){
            TCountConstraintTO sel = new TCountConstraintTO();
            sel.setMin(min);
            sel.setMax(max);
            to.setSelection(sel);
            return this;
        }
        private EnablementBuilder modes( final String... modes ){
            to.setModes(modes);
            return this;
        }
        private EnablementTO build(){
            return to;
        }
    }

}
