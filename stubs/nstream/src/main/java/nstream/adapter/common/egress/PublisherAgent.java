// Stand-in: adapter library's publishing agent base.
package nstream.adapter.common.egress;

import nstream.adapter.common.AdapterSettings;
import swim.api.agent.AbstractAgent;
import swim.structure.Value;

public abstract class PublisherAgent<S extends AdapterSettings, P> extends AbstractAgent {

  protected S egressSettings;

  protected abstract S parseEgressSettings(Value prop);

  protected void loadSettings(String prop) {
    this.egressSettings = parseEgressSettings(getProp(prop));
  }

}
