package com.pb.spectrum.platform.server.common.collections.distributed;

/**
 * Stand-in for the factory of collections shared across a cluster's servers: with one server there
 * is nothing to share, so it makes none; no caller asks it for one.
 */
public class DistributedCollectionFactory {
}
