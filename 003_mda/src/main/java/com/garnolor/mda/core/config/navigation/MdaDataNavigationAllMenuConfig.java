package com.garnolor.mda.core.config.navigation;

import com.garnolor.mda.core.navigation.MdaDataNavigationPermission;
import lombok.Data;

/**
 * Visibility of the "all" menu. Roles are one comma-separated string, used when the permission is
 * RESTRICTED. By default the menu is visible to all.
 */
@Data
public class MdaDataNavigationAllMenuConfig {

    private MdaDataNavigationPermission permission = MdaDataNavigationPermission.ALL;
    private String roles = "";

}
