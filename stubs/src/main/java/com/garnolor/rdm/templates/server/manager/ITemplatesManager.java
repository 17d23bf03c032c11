// Stand-in for the maker's RDM templates library: keeps the loaded templates and reports their state.
package com.garnolor.rdm.templates.server.manager;

import com.garnolor.rdm.templates.server.config.TemplateModelPrototype;

import java.util.Date;
import java.util.List;

public interface ITemplatesManager<T> {

    ITemplatesStateReport getStateReport();

    interface ITemplatesStateReport {

        enum State {
            NOT_INITIALISED, EMPTY, HAS_ERRORS, OK
        }

        State getState();

        Date getInitializedDate();

        List<TemplateModelPrototype> getValidTemplates();

        List<TemplateModelPrototype> getInvalidTemplates();

        /**
         * Files or names that could not be read as templates.
         */
        List<String> getSkippedTemplates();
    }
}
