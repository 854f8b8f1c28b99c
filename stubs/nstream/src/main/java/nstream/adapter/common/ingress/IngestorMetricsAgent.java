// Stand-in: adapter library's ingesting agent base.
package nstream.adapter.common.ingress;

import java.util.function.Supplier;
import nstream.adapter.common.AdapterSettings;
import nstream.adapter.common.schedule.DeferrableException;
import swim.api.agent.AbstractAgent;
import swim.concurrent.TimerRef;
import swim.structure.Value;

public abstract class IngestorMetricsAgent<S extends AdapterSettings, I> extends AbstractAgent {

  protected S ingressSettings;

  protected abstract S parseIngressSettings(Value prop);

  protected abstract void stageReception();

  protected abstract void ingest(I item) throws DeferrableException;

  public abstract void didFailIngest(I item, Exception error);

  protected abstract void cancel();

  protected void loadSettings(String prop) {
    this.ingressSettings = parseIngressSettings(getProp(prop));
  }

  protected void ingestOrCancel(I item) {
    try {
      ingest(item);
    } catch (Exception error) {
      didFailIngest(item, error);
      cancel();
    }
  }

  protected TimerRef scheduleWithFixedDelay(Supplier<TimerRef> timer, long firstDelay, long interval,
      Runnable run) {
    return agentContext().scheduleWithFixedDelay(firstDelay, interval, () -> {
      try {
        run.run();
      } catch (RuntimeException error) {
        didFail(error);
      }
    });
  }

  @Override
  public void didStart() {
    stageReception();
  }

}
