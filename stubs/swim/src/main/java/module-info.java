// Stand-in module: the host server runtime.
module swim.structure {
  exports swim.structure;
  exports swim.codec;
  exports swim.concurrent;
  exports swim.api.agent;
}
