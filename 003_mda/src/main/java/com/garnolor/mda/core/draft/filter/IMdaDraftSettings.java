/*
 * Declares draft list settings: a number of drafts, a sort column with its direction, a
 * restriction string, a filter and a custom field. The custom field holds a default expression, an
 * optional instance layer and a set of master layers. Each layer holds its own default expression
 * and per-entity expressions, and each entity also has a default.
 */
package com.garnolor.mda.core.draft.filter;

import com.garnolor.mda.core.filters.IMdaFilterBase;

import java.util.Collection;
import java.util.Optional;

public interface IMdaDraftSettings {

  int getCountOfDrafts();

  IMdaDraftFilterSortColumn getSortColumn();

  String getRestriction();

  IMdaFilterBase getFilter();

  IMdaDraftCustomField getDraftCustomField();

  interface IMdaDraftFilterSortColumn {
    String getName();

    boolean isDesc();
  }

  interface IMdaDraftCustomField {
    String getDefaultExpression();

    Optional<IMdaDraftCustomFieldLayer> getInstanceLayer();

    Collection<IMdaDraftCustomFieldLayer> getMasterLayers();
  }

  interface IMdaDraftCustomFieldLayer {
    String getMasterLayerName();

    String getDefaultExpression();

    Collection<IMdaDraftCustomFieldEntity> getEntities();
  }

  interface IMdaDraftCustomFieldEntity {
    String getName();

    String getExpression();

    String getDefaultExpression();
  }

}
