/*
 * Service-call result carrying one template configuration model, held exactly as passed to
 * setTemplate and null until then.
 */
package com.garnolor.mda.client.services.to.templates;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mdm.shared.to.templates.TemplateConfigModelTO;

public class MdaTemplateTO extends MdaServiceCallTO {

  private TemplateConfigModelTO template;

  public TemplateConfigModelTO getTemplate() {
    return template;
  }

  public void setTemplate(TemplateConfigModelTO template) {
    this.template = template;
  }
}
