/*
 * Supplies display labels for issue statuses, given as ints, and for transitions, given as
 * strings.
 */
package com.garnolor.mda.shared.issues;

public interface IMdaIssueLabelProvider {

    public String getStatusLabel(int status);

    public String getTransitionLabel(String transition);

}
