/*
 * Serializable value holder for pool settings: a default dataflow pool size of 8, the Block
 * exhausted action, and per-service sizes in a ConcurrentHashMap. Equality and the hash code cover
 * all three fields, so two holders match only when their map contents are equal too. The initial
 * map rejects null keys and values, so a null size cannot be stored in it.
 */
package com.pb.spectrum.platform.server.config.core.service.impl;

import com.pb.spectrum.platform.server.config.core.service.PoolExhaustedAction;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class ServicePoolConfiguration implements Serializable {
   private int defaultDataflowPoolSize = 8;
   private PoolExhaustedAction dataflowPoolExhaustedAction = PoolExhaustedAction.Block;
   private Map<String, Integer> dataflowPoolSizes = new ConcurrentHashMap<>();

   public int getDefaultDataflowPoolSize() {
      return defaultDataflowPoolSize;
   }

   public void setDefaultDataflowPoolSize(int defaultDataflowPoolSize) {
      this.defaultDataflowPoolSize = defaultDataflowPoolSize;
   }

   public PoolExhaustedAction getDataflowPoolExhaustedAction() {
      return dataflowPoolExhaustedAction;
   }

   public void setDataflowPoolExhaustedAction(PoolExhaustedAction dataflowPoolExhaustedAction) {
      this.dataflowPoolExhaustedAction = dataflowPoolExhaustedAction;
   }

   public Map<String, Integer> getDataflowPoolSizes() {
      // Returns the live map, so changes made by callers appear in this holder and in its
      // equality.
      return dataflowPoolSizes;
   }

   public void setDataflowPoolSizes(Map<String, Integer> dataflowPoolSizes) {
      // Keeps the given map reference in place of the initial ConcurrentHashMap.
      this.dataflowPoolSizes = dataflowPoolSizes;
   }

   @Override
   public boolean equals(Object o) {
      if ( this == o ) {
         return true;
      }
      if ( o == null || getClass() != o.getClass() ) {
         return false;
      }
      ServicePoolConfiguration that = (ServicePoolConfiguration)o;
      return defaultDataflowPoolSize == that.defaultDataflowPoolSize &&
         dataflowPoolExhaustedAction == that.dataflowPoolExhaustedAction &&
         Objects.equals(dataflowPoolSizes, that.dataflowPoolSizes);
   }

   @Override
   public int hashCode() {
      return Objects.hash(defaultDataflowPoolSize, dataflowPoolExhaustedAction, dataflowPoolSizes);
   }

   @Override
   public String toString() {
      return "ServicePoolConfiguration{" +
         "defaultDataflowPoolSize=" + defaultDataflowPoolSize +
         ", dataflowPoolExhaustedAction=" + dataflowPoolExhaustedAction +
         ", dataflowPoolSizes=" + dataflowPoolSizes +
         '}';
   }
}
