/*
 * Carries a list of entity definitions as one array, set through the constructor or the setter and
 * read back through the getter.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.io.Serializable;

public class MdaEntityDefinitionsTO extends MdaServiceCallTO implements Serializable {

    private static final long serialVersionUID = -4142720808700029766L;

    /**
     * The field is public as well as exposed through a getter and setter, so code can also assign
     * it directly. It stays null after the no-argument constructor until it is set.
     */
    public MdaEntityDefinitionTO[] definitions;

    public MdaEntityDefinitionsTO() {
    }

    public MdaEntityDefinitionsTO(MdaEntityDefinitionTO [] definitions) {
        this.definitions = definitions;
    }

    public MdaEntityDefinitionTO[] getDefinitions() {
        return definitions;
    }

    public void setDefinitions(MdaEntityDefinitionTO [] definitions) {
        this.definitions = definitions;
    }

}
