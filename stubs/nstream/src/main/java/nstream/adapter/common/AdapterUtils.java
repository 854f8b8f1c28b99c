// Stand-in: adapter library's relay of a value to a lane.
package nstream.adapter.common;

import nstream.adapter.common.schedule.DeferrableException;
import swim.api.agent.AgentContext;
import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;

public final class AdapterUtils {

  public static void ingressDslRelay(Value relaySchema, AgentContext context, Value value)
      throws DeferrableException {
    if (!(relaySchema instanceof Record)) {
      throw new DeferrableException("Not a record: " + relaySchema);
    }
    context.command(evaluate(relaySchema.get("nodeUri"), value).stringValue(),
        evaluate(relaySchema.get("laneUri"), value).stringValue(),
        evaluate(relaySchema.get("value"), value));
  }

  private static Value evaluate(Value part, Value value) throws DeferrableException {
    if (part instanceof Record record) {
      StringBuilder joined = new StringBuilder();
      for (Value element : record.values()) {
        joined.append(evaluate(element, value).stringValue());
      }
      return Text.from(joined.toString());
    } else if (part instanceof Text && part.stringValue().startsWith("$")) {
      String name = part.stringValue().substring(1);
      part = name.isEmpty() ? value : value.get(name);
      if (part == null) {
        throw new DeferrableException("No slot " + name + " in " + value);
      }
    }
    return part;
  }

}
