// Stand-in: host server, for one agent.
package swim.api.agent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import swim.concurrent.TimerRef;
import swim.structure.Value;

public class AgentContext {

  final String nodeUri;

  final Map<String, Value> props;

  public final List<String> commands = new CopyOnWriteArrayList<>();

  private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

  public AgentContext(String nodeUri, Map<String, Value> props) {
    this.nodeUri = nodeUri;
    this.props = props;
  }

  public void start(AbstractAgent agent) {
    agent.context = this;
    agent.didStart();
  }

  public void stop(AbstractAgent agent) {
    agent.willStop();
    this.scheduler.shutdownNow();
  }

  public TimerRef scheduleWithFixedDelay(long firstDelay, long interval, Runnable run) {
    ScheduledFuture<?> future = this.scheduler.scheduleWithFixedDelay(run, firstDelay, interval,
        TimeUnit.MILLISECONDS);
    return () -> future.cancel(false);
  }

  /**
   * The host runtime sends the value to that node's lane; this stub only prints the joined text
   * and records it.
   */
  public void command(String nodeUri, String laneUri, Value value) {
    String command = nodeUri + " " + laneUri + " " + value;
    System.out.println(command);
    this.commands.add(command);
  }

}
