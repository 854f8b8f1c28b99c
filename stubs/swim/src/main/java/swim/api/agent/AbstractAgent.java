// Stand-in: host runtime's agent base.
package swim.api.agent;

import swim.structure.Value;

public abstract class AbstractAgent {

  AgentContext context;

  public AgentContext agentContext() {
    return this.context;
  }

  public String nodeUri() {
    return this.context.nodeUri;
  }

  public Value getProp(String key) {
    return this.context.props.get(key);
  }

  public void info(Object message) {
    System.out.println(message);
  }

  public void didFail(Throwable error) {
    error.printStackTrace();
  }

  public void didStart() {}

  public void willStop() {}

}
