/*
 * Describes a stored search definition: the entity it searches, the name that identifies it within
 * that entity, and a label and description for display, all set by the four-argument constructor
 * or the setters.
 */
package com.garnolor.mda.client.services.to.search;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

import java.io.Serializable;

/**
 * Names a stored search definition of an entity, with its label and description.
 */
public class SearchDefinitionDescriptorTO implements Serializable {

  /**
   * Entity and name together point to the stored definition; the label and description only
   * describe it to the user.
   */
  private MdaEntityIdTO entity;
  private String name;
  private String label;
  private String description;

  public SearchDefinitionDescriptorTO() {
  }

  public SearchDefinitionDescriptorTO(MdaEntityIdTO entity, String name, String label, String description) {
    this.entity = entity;
    this.name = name;
    this.label = label;
    this.description = description;
  }

  public MdaEntityIdTO getEntity() {
    return entity;
  }

  public void setEntity(MdaEntityIdTO entity) {
    this.entity = entity;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
