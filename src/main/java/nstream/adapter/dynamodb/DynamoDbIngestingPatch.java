/*
 * Concrete ingesting agent that scans the whole configured table on each poll. It converts every
 * item to a structure Value and relays it through the configured relay schema.
 */
package nstream.adapter.dynamodb;

import java.util.Map;

import nstream.adapter.common.AdapterUtils;
import nstream.adapter.common.schedule.DeferrableException;

import software.amazon.awssdk.services.dynamodb.model.AttributeValue;
import software.amazon.awssdk.services.dynamodb.model.ScanRequest;

import swim.structure.Value;

public class DynamoDbIngestingPatch extends DynamoDbIngestingAgent {

  @Override
  protected ScanRequest scanRequest() {
    // No filter, projection or limit is set, so every attribute of every row is read on each poll.
    return ScanRequest.builder()
        .tableName(this.ingressSettings.table())
        .build();
  }

  @Override
  protected void ingest(Map<String, AttributeValue> unstructured) throws DeferrableException {
    // Converts the raw item before the Value overload relays it.
    ingest(DynamoDbAdapterUtils.structureItem(unstructured));
  }

  protected void ingest(Value value) throws DeferrableException {
    AdapterUtils.ingressDslRelay(this.ingressSettings.relaySchema(), this.agentContext(), value);
  }
}
