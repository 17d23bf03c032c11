/*
 * Tests that the service returns business metadata of an entity from the example catalog. Entity
 * and term links are built from the configured front-end URL. Columns map to the names of their
 * terms, and an entity without catalog entries comes back empty.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmBusinessTermTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmColumnTO;
import com.garnolor.mda.client.services.to.mmm.MdaMmmEntityDescriptionTO;
import com.garnolor.mda.shared.IMdaService;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Business metadata of entities from the example's MMM catalog (example/data/mmm-catalog.json), against the started program.
 */
class MdaMmmJobsTest extends MdaTestSupport {

    /**
     * Term names in the order the reply gives them.
     */
    private static List<String> names(MdaMmmBusinessTermTO[] terms) {
        return Arrays.stream(terms).map(MdaMmmBusinessTermTO::getName).collect(Collectors.toList());
    }

    @Test
    void describesEntityWithCatalogTerms() {
        IMdaService admin = admin();
        // All links in the reply are expected to start with this configured base URL.
        String feUrl = "http://localhost:6571/mmm/";
        assertEquals(feUrl, admin.getConfig().getMmmFeUrl());

        MdaMmmEntityDescriptionTO party = admin.getMmmEntityDescription(PARTY);
        assertEquals(feUrl + "perma/catalogItem/ci-party", party.getEntity().getLink());
        MdaMmmBusinessTermTO customer = party.getEntity().getBusinessTerms()[0];
        assertEquals(List.of("Customer", "A person or organisation that buys from us", feUrl + "perma/term/t-customer"),
                List.of(customer.getName(), customer.getLabel(), customer.getLink()));
        // Each column appears once in the reply; a second entry for the same column name would
        // make `toMap` throw.
        assertEquals(Map.of("name", List.of("Customer", "Full name"), "email", List.of("Email address")),
                Arrays.stream(party.getColumns()).collect(Collectors.toMap(MdaMmmColumnTO::getColumnName, c -> names(c.getBusinessTerms()))));

        MdaMmmEntityDescriptionTO address = admin.getMmmEntityDescription(new MdaEntityIdTO("address"));
        assertNull(address.getEntity().getLink());
        // The address entity has no catalog entry. It still returns a description with no link, no
        // entity terms and no columns, rather than null.
        assertEquals(0, address.getEntity().getBusinessTerms().length + address.getColumns().length);
    }
}
