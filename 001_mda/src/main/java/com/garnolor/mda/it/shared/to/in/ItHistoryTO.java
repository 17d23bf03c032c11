package com.garnolor.mda.it.shared.to.in;

import java.io.Serializable;
import java.util.Date;

/**
 * Data transfer object which contains informations about record history.
 */
public class ItHistoryTO implements Serializable {

  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = -4026469196624018619L;

  private ItUserTO user;
  private String action;
  private String comment;
  private Date time;
  /**
   * A primitive long, so it reads 0 after the default constructor, never null.
   */
  private long version;

  /**
   * Default constructor.
   */
  public ItHistoryTO() {
    // empty
  }

  /**
   * Full constructor.
   *
   * @param user    author of action
   * @param action  name of action
   * @param comment comment to action
   * @param time    time of action
   */
  public ItHistoryTO(ItUserTO user, String action, String comment, Date time, long version) {
    // All values are set only here; the class has no setters.
    this.user = user;
    this.action = action;
    this.comment = comment;
    this.time = time;
    this.version = version;
  }

  public ItUserTO getUser() {
    return user;
  }

  public String getAction() {
    return action;
  }

  public String getComment() {
    return comment;
  }

  public Date getTime() {
    return time;
  }

  public long getVersion() {
    return version;
  }

  @Override
  public String toString() {
    // Date prints with Date.toString; null fields print as "null".
    return "ItHistoryTO [user=" + user + ", action=" + action + ", comment="
        + comment + ", time=" + time + ", version=" + version + "]";
  }
}
