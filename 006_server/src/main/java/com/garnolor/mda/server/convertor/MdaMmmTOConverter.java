/*
 * Converts an entity description, with its entity link, business terms and per-column metadata,
 * into transfer objects for the client. The entity's own terms and each column's terms all pass
 * through convertTerms, so they arrive sorted by name. Columns keep the order in which the source
 * map iterates.
 */
package com.garnolor.mda.server.convertor;

import com.garnolor.mda.client.services.to.mmm.MdaMmmBusinessTermTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmColumnTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmEntityDescriptionTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmEntityTO;
import com.garnolor.mda.core.mmm.IMdaMmmEntityDescription;
import com.garnolor.mda.core.mmm.IMdaMmmEntityDescription.IMdaMmmBusinessTerm;
import com.garnolor.mda.core.mmm.IMdaMmmEntityDescription.IMdaMmmColumn;
import com.garnolor.mda.core.mmm.IMdaMmmEntityDescription.IMdaMmmEntity;
import com.garnolor.mda.core.model.IMdaColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Converter of MMM objects to TOs
 */
public class MdaMmmTOConverter {

    public static MdaMmmEntityDescriptionTO convertEntityDescription(IMdaMmmEntityDescription entityDescription) {
        IMdaMmmEntity entity = entityDescription.getEntity();
        MdaMmmEntityTO mmmEntity = new MdaMmmEntityTO(entity.getEntityLink(), convertTerms(entity.getEntityBusinessTerms()));
        MdaMmmColumnTO[] mdaColumnTOS = convertColumns(entityDescription.getColumns());
        return new MdaMmmEntityDescriptionTO(mmmEntity, mdaColumnTOS);
    }

    /**
     * Name and label come from the model column used as the map key, and the link and terms come
     * from its mapped value; an empty map gives an empty array.
     */
    private static MdaMmmColumnTO[] convertColumns(Map<IMdaColumn, IMdaMmmColumn> columnMap) {
        ArrayList<MdaMmmColumnTO> columns = new ArrayList<>();
        for (Map.Entry<IMdaColumn, IMdaMmmColumn> entry : columnMap.entrySet()) {
            IMdaMmmColumn value = entry.getValue();
            IMdaColumn column = entry.getKey();
            columns.add(new MdaMmmColumnTO(column.getName(), column.getLabel(), value.getColumnLink(), convertTerms(value.getColumnBusinessTerms())));
        }
        return columns.toArray(new MdaMmmColumnTO[0]);
    }

    private static MdaMmmBusinessTermTO[] convertTerms(Collection<IMdaMmmBusinessTerm> inputTerms) {
        ArrayList<MdaMmmBusinessTermTO> terms = new ArrayList<>();
        // Terms are ordered by the natural ordering of their names, so terms named "b" and "a"
        // come out as "a", "b". A null name makes this sort throw NullPointerException.
        List<IMdaMmmBusinessTerm> sortedTerms = inputTerms.stream().sorted(Comparator.comparing(IMdaMmmBusinessTerm::getName)).collect(Collectors.toList());
        for (IMdaMmmBusinessTerm term : sortedTerms) {
            terms.add(new MdaMmmBusinessTermTO(term.getName(), term.getLabel(), term.getLink()));
        }
        return terms.toArray(new MdaMmmBusinessTermTO[0]);
    }

}
