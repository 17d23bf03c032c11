// Stand-in for the maker's issue tracker: the host's issue-tracker provider, keeping issues in memory.
package com.garnolor.epp.mda.data;

import com.garnolor.auditing.bus.IEventSessionDescription;
import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.epp.mda.audit.MdaIssueActionEvent;
import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.MdaServiceResultTO;
import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaIssueSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaPlainColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.it.shared.IItService;
import com.garnolor.mda.it.shared.constant.ItActionId;
import com.garnolor.mda.it.shared.constant.ItConstants;
import com.garnolor.mda.it.shared.constant.ItIssueType;
import com.garnolor.mda.it.shared.to.ItIssueDetailTO;
import com.garnolor.mda.it.shared.to.ItIssueInfoArrayTO;
import com.garnolor.mda.it.shared.to.ItIssueListTO;
import com.garnolor.mda.it.shared.to.ItStatusesTO;
import com.garnolor.mda.it.shared.to.in.ItEntityInfoArrayTO;
import com.garnolor.mda.it.shared.to.in.ItEntityInfoTO;
import com.garnolor.mda.it.shared.to.in.ItHistoryTO;
import com.garnolor.mda.it.shared.to.in.ItIssueCreateTO;
import com.garnolor.mda.it.shared.to.in.ItIssueEditTO;
import com.garnolor.mda.it.shared.to.in.ItIssueInstanceIdTO;
import com.garnolor.mda.it.shared.to.in.ItOpenActionTO;
import com.garnolor.mda.it.shared.to.in.ItRecordTO;
import com.garnolor.mda.it.shared.to.in.ItSeverityTO;
import com.garnolor.mda.it.shared.to.in.ItUserTO;
import com.garnolor.mda.it.shared.to.in.ItWfTransitionTO;
import com.garnolor.mda.shared.issues.ItIssueState;
import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.UserTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Issues live in memory while the provider lives. An issue is on the entity the MDA's visitor
 * normalises its id to, and on the records its open action links to. Statuses 1 to 4 move by the
 * transitions start (1 to 2), resolve (2 to 3), close (3 to 4) and reopen (3 or 4 to 1); their
 * labels come from the MDA (ISSUESTATUS.n, ISSUETRANSITION.id in label.properties). A change names
 * the version it was read at and the version it makes; a change of a stale version is refused.
 * Issue lists are filtered by state, assignee and page (the table filter is not applied). Every
 * operation fires an {@link MdaIssueActionEvent} (ISSUE_CREATE, ISSUE_READ, ISSUE_UPDATE,
 * ISSUE_COMMENT, ISSUE_DELETE) on the MDA's event bus.
 */
public class MemoryItServiceProvider implements IItServiceProvider {

    private static final int[] STATUSES = {1, 2, 3, 4};
    /** id, from status, to status */
    private static final Object[][] TRANSITIONS = {{"start", 1, 2}, {"resolve", 2, 3}, {"close", 3, 4}, {"reopen", 3, 1}, {"reopen", 4, 1}};

    private final Map<Long, Issue> issues = new ConcurrentSkipListMap<>();
    private final AtomicLong lastId = new AtomicLong();
    private ItMdaVisitor visitor;

    @Override
    public void setItMdaVisitor(ItMdaVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    public IItService createProxyService(IIdentity identity) {
        return new Service(identity.getName());
    }

    private static class Issue {
        long id;
        String entity;
        ItIssueType type;
        ItIssueInstanceIdTO instanceId;
        String system;
        ItOpenActionTO action;
        ItSeverityTO severity;
        String assignee;
        String problem;
        String label;
        String descriptionText;
        int status = 1;
        String version;
        Date lastChange;
        final List<ItHistoryTO> history = new ArrayList<>();

        boolean isOn(Long recordId) {
            return action != null && action.getLink() != null && action.getLink().getEntityId() != null
                    && Arrays.stream(action.getLink().getEntityId()).anyMatch(id -> recordId != null && id == recordId);
        }

        void edit(ItIssueEditTO edit) {
            if (edit != null) {
                severity = edit.getSeverity();
                assignee = edit.getAssignee() == null ? null : edit.getAssignee().getName();
                problem = edit.getProblem();
                label = edit.getLabel();
                descriptionText = edit.getDescription_text();
            }
        }
    }

    private class Service implements IItService {

        private final String user;

        Service(String user) {
            this.user = user;
        }

        @Override
        public ItIssueInfoArrayTO showIssues(ItEntityInfoArrayTO ids) {
            Set<IdTO> found = new LinkedHashSet<>();
            boolean known = true;
            for (ItEntityInfoTO info : ids.getInfoArray()) {
                String entity = visitor.normalizeEntityIdToString(info.getEntity());
                known &= entity != null;
                issues.values().stream()
                        .filter(i -> i.entity.equals(entity) && i.isOn(info.getId())
                                && (ids.getType() == null || i.instanceId != null && ids.getType() == i.instanceId.getIssueActionType()))
                        .forEach(i -> found.add(new IdTO(i.id)));
            }
            ItIssueInfoArrayTO result = new ItIssueInfoArrayTO(found.toArray(new IdTO[0]));
            result.setCanCreate(known);
            return result;
        }

        @Override
        public ItIssueListTO getIssueList(MdaIssueSearchRequestTO request) {
            List<Issue> list = issues.values().stream()
                    .filter(i -> (request.getState() == null || request.getState().getId() == i.status)
                            && (!request.isOnlyMyIssues() || user.equals(i.assignee)))
                    .collect(Collectors.toList());
            int from = Math.min(request.getFrom(), list.size());
            int to = request.getSize() <= 0 ? list.size() : Math.min(list.size(), from + request.getSize());
            return new ItIssueListTO(list.subList(from, to).stream().map(this::record).toArray(ItRecordTO[]::new), list.size());
        }

        @Override
        public ItIssueListTO getIssuesByIds(ItIssueInfoArrayTO ids) {
            ItRecordTO[] records = Arrays.stream(ids.getInfoArray()).map(id -> issues.get(id.getId()))
                    .filter(Objects::nonNull).map(this::record).toArray(ItRecordTO[]::new);
            return new ItIssueListTO(records, records.length);
        }

        @Override
        public ItIssueDetailTO getIssueById(IdTO idTO) {
            Issue issue = find(idTO);
            ItIssueDetailTO detail;
            synchronized (issues) {
                detail = new ItIssueDetailTO(record(issue), issue.history.toArray(new ItHistoryTO[0]), issue.type,
                        issue.descriptionText, state(issue.status));
                detail.setTransitions(Arrays.stream(TRANSITIONS).filter(t -> (int) t[1] == issue.status)
                        .map(t -> new ItWfTransitionTO((String) t[0], visitor.getMdaIssueLabelProvider().getTransitionLabel((String) t[0]),
                                (int) t[1], (int) t[2]))
                        .toArray(ItWfTransitionTO[]::new));
                detail.setOpenActions(issue.action == null ? new ItOpenActionTO[0] : new ItOpenActionTO[]{issue.action});
                detail.setActionType(issue.instanceId == null ? null : issue.instanceId.getIssueActionType());
            }
            detail.setAllowedActions(EnumSet.allOf(ItActionId.class));
            fire("ISSUE_READ", issue);
            return detail;
        }

        @Override
        public MdaServiceCallTO changeIssueAssignee(IdTO issueId, UserTO userTO, String oldVersion, String newVersion) {
            return change(issueId, oldVersion, newVersion, "assign", i -> {
                i.assignee = userTO == null ? null : userTO.getName();
                return null;
            });
        }

        @Override
        public MdaServiceCallTO changeWfStep(IdTO issueId, ItWfTransitionTO transition, String oldVersion, String newVersion) {
            String label = visitor.getMdaIssueLabelProvider().getTransitionLabel(transition.getId());
            return change(issueId, oldVersion, newVersion, label == null ? transition.getId() : label, i -> {
                Object[] t = Arrays.stream(TRANSITIONS).filter(x -> x[0].equals(transition.getId()) && (int) x[1] == i.status)
                        .findFirst().orElse(null);
                if (t == null) {
                    return "Transition " + transition.getId() + " is not allowed in status " + i.status;
                }
                i.status = (int) t[2];
                return null;
            });
        }

        @Override
        public MdaServiceCallTO addComment(IdTO issueId, String author, String comment) {
            Issue issue = find(issueId);
            synchronized (issues) {
                history(issue, author, "comment", comment);
            }
            fire("ISSUE_COMMENT", issue);
            return new MdaServiceCallTO();
        }

        @Override
        public MdaServiceResultTO<IdTO> createIssue(ItIssueCreateTO edit, String operation, String version) {
            String entity = visitor.normalizeEntityIdToString(edit.getEntity());
            if (entity == null) {
                MdaServiceResultTO<IdTO> result = new MdaServiceResultTO<>();
                result.setErrorMessage("Unknown entity " + edit.getEntity().getName());
                return result;
            }
            Issue issue = new Issue();
            issue.entity = entity;
            issue.type = edit.getType();
            issue.instanceId = edit.getInstanceId();
            issue.system = edit.getSystem();
            issue.action = edit.getAction();
            issue.edit(edit.getEdit());
            issue.version = version;
            return new MdaServiceResultTO<>(new IdTO(add(issue, operation)));
        }

        @Override
        public MdaServiceCallTO deleteIssue(IdTO edit) {
            fire("ISSUE_DELETE", issues.remove(find(edit).id));
            return new MdaServiceCallTO();
        }

        @Override
        public ItStatusesTO getStatuses() {
            return new ItStatusesTO(Arrays.stream(STATUSES).mapToObj(MemoryItServiceProvider.this::state).toArray(ItIssueState[]::new));
        }

        @Override
        public MdaServiceCallTO updateIssue(IdTO id, ItIssueEditTO edit, String oldVersion, String newVersion) {
            return change(id, oldVersion, newVersion, "edit", i -> {
                i.edit(edit);
                return null;
            });
        }

        /**
         * Adds one test issue in each status on the instance entity of the given name.
         */
        @Override
        public void importTestIssues(String instanceName) {
            String entity = visitor.normalizeEntityIdToString(new MdaEntityIdTO(instanceName));
            if (entity == null) {
                throw new IllegalArgumentException("Unknown instance entity " + instanceName);
            }
            for (int status : STATUSES) {
                Issue issue = new Issue();
                issue.entity = entity;
                issue.type = ItIssueType.MDA_ISSUE;
                issue.system = ItConstants.MDA_SYSTEM;
                issue.problem = "Test issue";
                issue.status = status;
                add(issue, "import");
            }
        }

        @Override
        public void close() {
        }

        private long add(Issue issue, String action) {
            issue.id = lastId.incrementAndGet();
            history(issue, user, action, null);
            issues.put(issue.id, issue);
            fire("ISSUE_CREATE", issue);
            return issue.id;
        }

        /**
         * Applies the change, which returns an error message or null, if the issue is at the old
         * version; the issue is then at the new version.
         */
        private MdaServiceCallTO change(IdTO id, String oldVersion, String newVersion, String action, Function<Issue, String> change) {
            Issue issue = find(id);
            synchronized (issues) {
                String error = Objects.equals(issue.version, oldVersion) ? change.apply(issue)
                        : "The issue has changed since version " + oldVersion;
                if (error != null) {
                    return new MdaServiceCallTO(error);
                }
                issue.version = newVersion;
                history(issue, user, action, null);
            }
            fire("ISSUE_UPDATE", issue);
            return new MdaServiceCallTO();
        }

        private void history(Issue issue, String author, String action, String comment) {
            issue.lastChange = new Date();
            issue.history.add(new ItHistoryTO(new ItUserTO(author), action, comment, issue.lastChange, issue.history.size() + 1));
        }

        private ItRecordTO record(Issue issue) {
            Map<String, Object> values = new LinkedHashMap<>();
            values.put(ItConstants.ID, issue.id);
            values.put(ItConstants.ENTITY, issue.entity);
            values.put(ItConstants.TYPE, issue.type == null ? null : issue.type.name());
            values.put(ItConstants.INSTANCE_ID, issue.instanceId == null ? null : issue.instanceId.getInstanceId());
            values.put(ItConstants.SYSTEM, issue.system);
            values.put(ItConstants.STATUS, state(issue.status).getLabel());
            values.put(ItConstants.ASSIGNEE, issue.assignee);
            values.put(ItConstants.PROBLEM, issue.problem);
            values.put(ItConstants.LABEL, issue.label);
            values.put(ItConstants.DESCRIPTION_TEXT, issue.descriptionText);
            values.put(ItConstants.LAST_CHANGE, issue.lastChange);
            return new ItRecordTO(new IdTO(issue.id), issue.severity, values.entrySet().stream()
                    .map(e -> new MdaPlainColumnValueTO(new MdaColumnIdTO(e.getKey(), e.getKey()), MdaTypedDataObjectTO.objectTo(e.getValue())))
                    .toArray(MdaPlainColumnValueTO[]::new));
        }

        private Issue find(IdTO id) {
            Issue issue = issues.get(id.getId());
            if (issue == null) {
                throw new IllegalArgumentException("No issue " + id);
            }
            return issue;
        }

        private void fire(String operation, Issue issue) {
            AtcAttributes attributes = new AtcAttributes().add("issueId", String.valueOf(issue.id)).add("entity", issue.entity);
            visitor.getEventBus().fireEvent(new MdaIssueActionEvent(attributes, new IEventSessionDescription() {
                @Override
                public String getUsername() {
                    return user;
                }

                @Override
                public String getOperation() {
                    return operation;
                }

                @Override
                public String getRemoteAddress() {
                    return "";
                }
            }));
        }
    }

    private ItIssueState state(int status) {
        return new ItIssueState(status, visitor.getMdaIssueLabelProvider().getStatusLabel(status));
    }
}
