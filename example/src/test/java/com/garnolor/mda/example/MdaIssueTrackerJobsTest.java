/*
 * Tests the issue tracker service of the running example through a Java proxy: creation, listing
 * by record, status list, step-by-step edits, test import and the assignee list. `create` opens an
 * issue with steward as assignee on one record and returns its id. Later calls address the issue
 * by that id. All tests share one started program, so issues created by one test remain visible to
 * the others. For that reason, counts are taken relative to a value read first.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaIssueSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaPlainColumnValueTO;
import com.garnolor.mda.it.shared.IItService;
import com.garnolor.mda.it.shared.constant.ItIssueAction;
import com.garnolor.mda.it.shared.constant.ItIssueType;
import com.garnolor.mda.it.shared.to.ItIssueDetailTO;
import com.garnolor.mda.it.shared.to.ItIssueInfoArrayTO;
import com.garnolor.mda.it.shared.to.in.ItActionLinkTO;
import com.garnolor.mda.it.shared.to.in.ItEntityInfoArrayTO;
import com.garnolor.mda.it.shared.to.in.ItEntityInfoTO;
import com.garnolor.mda.it.shared.to.in.ItHistoryTO;
import com.garnolor.mda.it.shared.to.in.ItIssueCreateTO;
import com.garnolor.mda.it.shared.to.in.ItIssueEditTO;
import com.garnolor.mda.it.shared.to.in.ItOpenActionTO;
import com.garnolor.mda.it.shared.to.in.ItRecordTO;
import com.garnolor.mda.shared.issues.ItIssueState;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.UserTO;
import com.garnolor.nme.shared.MdmEntityType;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The issue tracker endpoint (/api/issueTrackerMda, the example's in-memory provider) and the issue assignees, against the started program.
 */
class MdaIssueTrackerJobsTest extends MdaTestSupport {

    /**
     * Each user signs in with the password equal to the user name, as `proxy` sets it up.
     */
    private static IItService tracker(String user) {
        return proxy(IItService.class, user, url("/api/issueTrackerMda"));
    }

    /** Creates an issue on the record of the given entity, returns its id. */
    private static IdTO create(IItService it, MdaEntityIdTO entity, long record, String problem) {
        ItIssueEditTO edit = new ItIssueEditTO();
        edit.setProblem(problem);
        edit.setAssignee(new UserTO("steward"));
        // The open action points at the single record id, so the issue is bound to that record of
        // the entity.
        ItIssueCreateTO create = new ItIssueCreateTO(ItIssueType.MDA_ISSUE, null, "MDA", entity,
                new ItOpenActionTO(ItIssueAction.RECORD, new ItActionLinkTO(entity, new long[]{record})));
        create.setEdit(edit);
        // A null result fails the test at once, before any later call uses the id.
        IdTO id = it.createIssue(create, "create", "v1").getResult();
        assertNotNull(id);
        return id;
    }

    /**
     * Reads the string form of the first column with that name; a missing column throws instead of
     * returning null.
     */
    private static String value(ItRecordTO issue, String column) {
        return Arrays.stream(issue.getColumnValues()).filter(v -> v.getColumnId().getName().equals(column))
                .map(MdaPlainColumnValueTO::getValue).map(v -> v.getS()).findFirst().orElseThrow();
    }

    @Test
    void readsIssuesOfRecordsAndLists() {
        IItService it = tracker("admin");
        IdTO id = create(it, PARTY, 1002, "Phone missing");
        // the master view of the instance entity finds the instance record's issue
        ItIssueInfoArrayTO shown = it.showIssues(new ItEntityInfoArrayTO(new ItEntityInfoTO[]{
                new ItEntityInfoTO(1002L, new MdaEntityIdTO(MdmEntityType.MASTER, "masters", "party_instance"))}, null));
        // Only the issue just created is expected for record 1002, which no other test in this
        // class uses.
        assertArrayEquals(new IdTO[]{id}, shown.getInfoArray());
        assertEquals("Phone missing", value(it.getIssuesByIds(shown).getIssues()[0], "description"));
        // `toString` of a state joins its number and label with a colon, so this also fixes the
        // order and numbering of the four states.
        assertEquals(List.of("1:Open", "2:In progress", "3:Resolved", "4:Closed"),
                Arrays.stream(it.getStatuses().getStatuses()).map(ItIssueState::toString).collect(Collectors.toList()));
        // The last argument set to true is checked while signed in as steward, the assignee set by
        // `create`, so the new open issue must be in that list.
        MdaIssueSearchRequestTO mine = new MdaIssueSearchRequestTO(null, new ItIssueState(1, "Open"), true);
        assertTrue(Arrays.stream(tracker("steward").getIssueList(mine).getIssues()).anyMatch(i -> i.getId().equals(id)));
    }

    @Test
    void changesIssueStepByStep() {
        IItService it = tracker("admin");
        IdTO id = create(it, PARTY, 1001, "Duplicate e-mail");
        // This first read is kept: its transitions are used after the assignee change, while the
        // issue is still Open.
        ItIssueDetailTO read = it.getIssueById(id);
        assertEquals("steward", value(read.getIssue(), "assignee"));
        // A null error message is how each change call reports success.
        assertNull(it.changeIssueAssignee(id, new UserTO("admin"), "v1", "v2").getErrorMessage());
        assertEquals("admin", value(it.getIssueById(id).getIssue(), "assignee"));
        assertEquals("Start work", read.getTransitions()[0].getLabel());
        // Applying the first transition of an Open issue moves it to In progress.
        assertNull(it.changeWfStep(id, read.getTransitions()[0], "v2", "v3").getErrorMessage());
        assertEquals("In progress", it.getIssueById(id).getIssueState().getLabel());
        ItIssueEditTO edit = new ItIssueEditTO();
        edit.setProblem("Same e-mail as 1004");
        assertNull(it.updateIssue(id, edit, "v3", "v4").getErrorMessage());
        assertEquals("Same e-mail as 1004", value(it.getIssueById(id).getIssue(), "description"));
        assertNull(it.addComment(id, "admin", "checked").getErrorMessage());
        ItHistoryTO[] history = it.getIssueById(id).getHistory();
        // The newest history entry is last, so the comment just added is at the end.
        assertEquals("checked", history[history.length - 1].getComment());
        assertNull(it.deleteIssue(id).getErrorMessage());
        // Reading a deleted issue returns an error message rather than throwing.
        assertNotNull(it.getIssueById(id).getErrorMessage());
    }

    @Test
    void importsTestIssues() {
        IItService it = tracker("admin");
        // The count is taken first because other tests may already have created issues in the
        // shared tracker.
        int before = it.getIssueList(new MdaIssueSearchRequestTO()).getTotalCount();
        it.importTestIssues("address");
        assertEquals(before + 4, it.getIssueList(new MdaIssueSearchRequestTO()).getTotalCount());
        // Of the four imported issues, exactly one is in state 4; no other test closes an issue.
        assertEquals(1, it.getIssueList(new MdaIssueSearchRequestTO(null, new ItIssueState(4, null), false)).getIssues().length);
    }

    @Test
    void assigneesAreUsersOfIssueRoles() {
        // Signed in as viewer: the tracker is reported available, and the assignees are only the
        // users of issue roles.
        var mda = service("viewer");
        assertTrue(mda.getConfig().isIssueTrackerAvailable());
        assertEquals(Set.of("admin", "steward"), Arrays.stream(mda.getIssueAssignees().getUsers()).map(UserTO::getName).collect(Collectors.toSet()));
    }
}
