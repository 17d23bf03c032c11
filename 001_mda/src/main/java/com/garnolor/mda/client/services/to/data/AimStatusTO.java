/*
 * Carries the phase and progress of an AI matching as a service answer; both values come from the
 * two-argument constructor or the setters.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

/**
 * State of an AI matching: its phase and its progress.
 */
public class AimStatusTO extends MdaServiceCallTO {

    private String phase;
    /**
     * The progress has no range applied here, and the default constructor leaves it at 0 with a
     * null phase.
     */
    private float progress;

    public AimStatusTO() {
    }

    public AimStatusTO(String phase, float progress) {
        this.phase = phase;
        this.progress = progress;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
