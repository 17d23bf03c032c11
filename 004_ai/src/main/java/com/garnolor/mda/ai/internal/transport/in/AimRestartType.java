package com.garnolor.mda.ai.internal.transport.in;

/**
 * Restart modes differ in the mode they return to and whether earlier training pairs are kept.
 */
public enum AimRestartType {
    // sets it to EVALUATION (so after restart tries to construct best model on its training data)
    RESET_TO_EVALUATION,
    // sets it to TRAINING and keeps previous training data pairs
    RESET_TO_TRAINING,
    // sets to TRAINING and clears all previous training pairs
    CLEAR_TRAINING_PAIRS,
    // clears all trained pairs and goes back to USE_AUTO_TRAIN
    RESET_ALL;
}
