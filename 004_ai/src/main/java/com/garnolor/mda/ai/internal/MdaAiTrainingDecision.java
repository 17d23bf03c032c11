/*
 * Holds one training decision: a string matching id, two int record ids, a decision from the
 * three-valued enum and a reason text. All values are set once in the constructor and read back
 * only through getters, with no setters shown.
 */
package com.garnolor.mda.ai.internal;

public class MdaAiTrainingDecision {

    private String matching_id;
    private int id1;
    private int id2;
    private MdaAiProposalsDecision decision;
    private String reason;

    /**
     * Stores all five values exactly as given, with no null or range checks, so a null decision or
     * reason is kept as null.
     */
    public MdaAiTrainingDecision(String matching_id, int id1, int id2, MdaAiProposalsDecision decision, String reason) {
        this.matching_id = matching_id;
        this.id1 = id1;
        this.id2 = id2;
        this.decision = decision;
        this.reason = reason;
    }

    public String getMatching_id() {
        return matching_id;
    }

    public int getId1() {
        return id1;
    }

    public int getId2() {
        return id2;
    }

    public MdaAiProposalsDecision getDecision() {
        return decision;
    }

    public String getReason() {
        return reason;
    }
}
