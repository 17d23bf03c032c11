/*
 * Collects the explanation codes and a running score during one validation, then resolves the
 * final codes, filling in missing severities from the score. A builder is meant for a single
 * record and a single holder, since its state only grows.
 */
package com.garnolor.mda.internal.core.validations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Function;

public class MdaValidationExpCodesBuilder {
    protected Collection<MdaValidationExplanationCode> explanations = new ArrayList<>();
    protected Long score;
    private Function<Long,MdaValidationMessage.Severity> scoreFunction;

    public MdaValidationExpCodesBuilder addExpCode(String message, MdaValidationMessage.Severity severity){
        explanations.add(new MdaValidationExplanationCode(message, severity));
        return this;
    }

    /**
     * Scores are summed across calls, and the last non-null function is kept. For example,
     * addScore(3, f) and then addScore(4, null) leave score 7 and function f.
     */
    public MdaValidationExpCodesBuilder addScore(Long score, Function<Long,MdaValidationMessage.Severity> scoreFunction) {
        if(scoreFunction != null){
            this.scoreFunction = scoreFunction;
        }
        if(this.score == null){
            this.score = score;
        } else {
            this.score = this.score + score;
        }
        return this;
    }

    /**
     * A code keeps its own severity only when Severity.isKnown accepts it; otherwise it gets the
     * score-derived severity, which is computed once for all codes.
     */
    public Collection<MdaValidationExplanationCode> createExpCodes(){
        Collection<MdaValidationExplanationCode> ret = new ArrayList<>();
        MdaValidationMessage.Severity severity = this.getSeverity();
        for (MdaValidationExplanationCode explanation: this.explanations) {
            ret.add( new MdaValidationExplanationCode(explanation.getCode(),
                    MdaValidationMessage.Severity.isKnown(explanation.getSeverity()) ?
                            explanation.getSeverity() :
                            severity));
        }
        return ret;
    }

    protected MdaValidationMessage.Severity getSeverity() {
        // Without any function the result is Severity.unknown(); with a function it is applied to
        // the summed score.
        return this.scoreFunction != null ?
                this.scoreFunction.apply(this.score ) :
                MdaValidationMessage.Severity.unknown();
    }

    /**
     * True once any score has been added, whether or not a function came with it.
     */
    public boolean hasSeverity(){
        return this.score != null;
    }

}
