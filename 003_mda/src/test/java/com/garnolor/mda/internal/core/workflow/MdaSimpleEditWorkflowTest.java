/*
 * Checks the built-in simple edit workflow: its manager holds one workflow named def with three
 * ordered steps. Each step allows only fixed transitions, which the moves helper prints as
 * name>target.
 */
package com.garnolor.mda.internal.core.workflow;

import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MdaSimpleEditWorkflowTest {

    /**
     * Formats each allowed transition as name>target and joins them with commas; a step with none
     * gives an empty string.
     */
    private static String moves(IMdaWorkflow wf, String step) {
        return wf.getAllowedTransitions(step).stream().map(t -> t.getName() + ">" + t.getTarget().getName())
                .collect(Collectors.joining(","));
    }

    @Test
    void stepsAndTransitions() {
        MdaSimpleEditWorkflow manager = new MdaSimpleEditWorkflow();
        IMdaWorkflow wf = manager.getWorkflow("def");
        assertEquals(Set.of(wf), manager.getWorkflows());
        // Only def exists; any other name returns null rather than throwing.
        assertNull(manager.getWorkflow("other"));
        assertEquals("draft", wf.getFirstStep().getName());
        assertEquals(List.of("draft", "waiting_for_supervisor", "waiting_for_publish"),
                wf.getSteps().stream().map(s -> s.getName()).toList());
        assertEquals("move_supervisor>waiting_for_supervisor", moves(wf, "draft"));
        assertEquals("return>draft,move_publish>waiting_for_publish", moves(wf, "waiting_for_supervisor"));
        assertEquals("return_edit>draft", moves(wf, "waiting_for_publish"));
        // Step names are case-sensitive: Draft matches no step and yields no transitions instead
        // of an error.
        assertEquals("", moves(wf, "Draft"));
        // getWorkflowStep returns the same step instance as getFirstStep, and throws for a name
        // that is not a step.
        assertSame(wf.getFirstStep(), wf.getWorkflowStep("draft"));
        assertThrows(RuntimeException.class, () -> wf.getWorkflowStep("published"));
    }
}
