// Stand-in: adapter library's ingest failure.
package nstream.adapter.common.schedule;

public class DeferrableException extends Exception {

  public DeferrableException(String message) {
    super(message);
  }

}
