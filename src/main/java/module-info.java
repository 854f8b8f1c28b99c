/**
 * Exports the adapter package; transitive requires expose the DynamoDB SDK, region and common
 * adapter modules to dependents.
 */
open module nstream.adapter.dynamodb {
  requires transitive software.amazon.awssdk.services.dynamodb;
  requires transitive software.amazon.awssdk.regions;
  requires software.amazon.awssdk.core;
  requires transitive nstream.adapter.common;
  requires swim.structure;

  exports nstream.adapter.dynamodb;
}
