/*
 * Service-call payload holding a map from string keys to values. The map is stored and returned by
 * reference, so a change made through either side is seen by the other.
 */
package com.garnolor.mda.client.services.to.templates;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mdm.shared.to.ValueTO;

import java.util.Map;

/**
 * Container for transferred values.
 */
public class MdaValuesTO extends MdaServiceCallTO {

  private static final long serialVersionUID = -4425751480040768577L;
  private Map<String, ValueTO> values;

  public Map<String, ValueTO> getValues() {
    return values;
  }

  public void setValues(Map<String, ValueTO> values) {
    this.values = values;
  }
}
