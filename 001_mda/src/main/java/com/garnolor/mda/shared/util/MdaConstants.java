/*
 * Holds shared string constants: template action identifiers, the engine column prefix, a servlet
 * path and a cookie name; the class cannot be instantiated.
 */
package com.garnolor.mda.shared.util;

public class MdaConstants {

    /**
     * The action identifiers below are the short strings used as template action names; several
     * also key the default enablement table in MdaTemplateActions, and list_selected_records and
     * list_all_records appear as literals in its unsecured set.
     */
    public static final String ACTION_OPEN_DETAIL_NEW = "open_new";

    public static final String ACTION_OPEN_HIERARCHY = "open_hierarchy";

    public static final String ACTION_OPEN_DETAIL_DEFAULT = "open_current";

    public static final String ACTION_INSTANCE_SPLIT = "instance_split";

    public static final String ACTION_INSTANCE_REMATCH = "instance_rematch";

    public static final String ACTION_COMPARE_RECORDS = "compare_records";

    public static final String ACTION_LIST_SELECTED_RECORDS = "list_selected_records";

    public static final String ACTION_LIST_ALL_RECORDS = "list_all_records";

    public static final String ACTION_OPEN_COMPARE = "open_compare";

    public static final String ACTION_CART_REMOVE_ONE = "remove_cart_1";

    public static final String ACTION_CART_REMOVE_SELECTED = "remove_cart_sel";

    public static final String ACTION_ADD_VALUE_TO_FILTER = "add_val_to_filter";

    /** Engine column prefix. */
    public static final String ENGINE_COLUMN_PREFIX = "eng_";

    /** Path to the notification servlet. */
    public static final String MDA_SERVLET_NOTIFICATION_RECEIVER_PATH = "/service/notifications";

    /** Locale preference cookie name. */
    public static final String MDA_LOCALE_COOKIE = "MDA_LOCALE";

    /**
     * Throws even when reached through reflection, so no instance of this class can exist.
     */
    private MdaConstants() {

        // no instances
        throw new IllegalStateException("Single instance protection");
    }

}
