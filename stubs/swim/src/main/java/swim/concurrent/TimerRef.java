// Stand-in: host runtime's timer handle.
package swim.concurrent;

public interface TimerRef {

  void cancel();

}
