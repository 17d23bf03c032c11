/*
 * Writes a small properties file of label keys into a temporary folder and checks which key each
 * label lookup of MdaLabelEngineFactory reads. The keys show the patterns: type, layer and entity
 * joined by dots for entity labels; the column name appended for column labels; ROW_LABEL,
 * CUSTOM_ACTION_LABEL and FILTER prefixes; WFSTEP plus step name; ISSUESTATUS plus a number.
 * Missing keys fall back to the plain name, a computed layer label, or null.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.mda.core.label.IMdaEntityLabelEngine;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.nme.shared.MdmEntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class MdaLabelEngineFactoryTest {

    /**
     * Each test gets its own folder, so the file is rebuilt and the factory reads it fresh every
     * time.
     */
    private static MdaLabelEngineFactory factory(Path dir) throws Exception {
        File f = dir.resolve("labels.properties").toFile();
        Files.writeString(f.toPath(), String.join("\n",
                "MASTER.golden.party=Parties",
                "MASTER.golden.party.name=Full name",
                "ROW_LABEL.MASTER.golden.party=${name}",
                "INSTANCE.party.city=City",
                "CUSTOM_ACTION_LABEL.INSTANCE.party.approve=Approve",
                "FILTER.MASTER.golden.party.active=Active only",
                "FILTER.INSTANCE.party.recent=Recent",
                "WFSTEP.draft=Draft",
                "ISSUESTATUS.3=Closed"));
        return new MdaLabelEngineFactory(f);
    }

    @Test
    void entityLabelKeys(@TempDir Path dir) throws Exception {
        MdaLabelEngineFactory labels = factory(dir);
        IMdaEntityLabelEngine master = labels.create(new MdaEntityId("party", "golden", MdmEntityType.MASTER));
        assertEquals("Parties", master.getEntityLabel(true));
        assertEquals("Full name", master.getColumnLabel("name"));
        // No key exists for age, so the column name itself is returned.
        assertEquals("age", master.getColumnLabel("age"));
        // The row label comes back as the raw template, with ${name} not filled in.
        assertEquals("${name}", master.getRowLabel());
        // No layer key is defined, so the label is built from type and layer name joined by a bar.
        assertEquals("MASTER|golden", master.getLayerLabel());
        // Instance entities have no layer, so their keys skip that part, as in
        // INSTANCE.party.city.
        IMdaEntityLabelEngine instance = labels.create(new MdaEntityId("party", MdmEntityType.INSTANCE));
        assertEquals("City", instance.getColumnLabel("city"));
        assertEquals("Approve", instance.getCustomActionLabel("approve"));
        // With no entity label key, true falls back to the entity name and false yields null.
        assertEquals("party", instance.getEntityLabel(true));
        assertNull(instance.getEntityLabel(false));
    }

    @Test
    void otherLabelKeys(@TempDir Path dir) throws Exception {
        MdaLabelEngineFactory labels = factory(dir);
        assertEquals("Active only", labels.getFilterLabels()
                .getFilterLabel(new MdaEntityId("party", "golden", MdmEntityType.MASTER), "active"));
        assertEquals("Recent", labels.getFilterLabels()
                .getFilterLabel(new MdaEntityId("party", MdmEntityType.INSTANCE), "recent"));
        assertEquals("Draft", labels.getWorkflowLabels().getWfStep("draft"));
        // No transition key exists, so the transition name is returned unchanged; an unknown issue
        // status, by contrast, gives null.
        assertEquals("move", labels.getWorkflowLabels().getWfTransition("move"));
        assertEquals("Closed", labels.getIssueLabelProvider().getStatusLabel(3));
        assertNull(labels.getIssueLabelProvider().getStatusLabel(4));
    }
}
