/*
 * Contract for entity managers that resolve an identify request to matching records under a
 * security provider; hasIdentify reports whether identification is available.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.nme.core.mda.api.IMdmFindResult;

public interface IMdaIdentifyEntityManager {
    IMdmFindResult identify(MdaIdentifyRequestValues requestValues, IMdaSecurityProvider securityProvider);

    boolean hasIdentify();
}
