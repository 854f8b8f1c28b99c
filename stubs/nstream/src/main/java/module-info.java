// Stand-in module: the adapter common library.
module nstream.adapter.common {
  requires transitive swim.structure;

  exports nstream.adapter.common;
  exports nstream.adapter.common.egress;
  exports nstream.adapter.common.ingress;
  exports nstream.adapter.common.provision;
  exports nstream.adapter.common.schedule;
}
