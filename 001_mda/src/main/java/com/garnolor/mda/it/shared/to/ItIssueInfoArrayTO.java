package com.garnolor.mda.it.shared.to;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Arrays;

/**
 *  Data transfer object which contains information and array about issues.
 */
public class ItIssueInfoArrayTO extends MdaServiceCallTO {

  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = -3529355866001136L;

  private IdTO[] infoArray;
  /**
   * False until setCanCreate(true), including after the full constructor.
   */
  private boolean canCreate = false;

  /**
   * Default constructor.
   */
  public ItIssueInfoArrayTO() {
    // empty
  }

  /**
   * Full constructor.
   *
   * @param infoArray array with information about issues
   */
  public ItIssueInfoArrayTO(IdTO[] infoArray) {
    this.infoArray = infoArray;
  }

  /**
   * Returns information array about issues.
   *
   * @return ids
   */
  public IdTO[] getInfoArray() {
    // Null after the default constructor; the array is returned as stored, not copied.
    return infoArray;
  }

  public boolean isCanCreate() {
    return canCreate;
  }

  public void setCanCreate(boolean canCreate) {
    this.canCreate = canCreate;
  }

  @Override
  public String toString() {
    // Example output: "ItIssueInfoArrayTO [infoArray=[a, b]]", or "[infoArray=null]" when unset.
    return "ItIssueInfoArrayTO [infoArray=" + Arrays.toString(infoArray) + "]";
  }

}
