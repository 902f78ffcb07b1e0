/*
 * Copies the attribute values of fromService into intoService for keys that both services have,
 * but only when an option with the same name accepts the value. It then reports whether the two
 * attribute sets still differ. A null fromService returns true and a null options list returns
 * false, both before anything is changed.
 */
package com.pb.spectrum.platform.server.config.core.service.impl;

import com.g1.dcg.stage.metadata.Option;
import com.pb.spectrum.platform.server.config.api.service.ServiceConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceOptionMerger
{
   public boolean merge(List<Option> options, ServiceConfiguration intoService, ServiceConfiguration fromService) {
      if (fromService == null) {
         return true;
      }

      if (options == null) {
         return false;
      }

      // The source attributes are copied, while writes go straight to the map returned by
      // intoService.getAttributes().
      Map<String, String> fromAttributes = new HashMap<>(fromService.getAttributes());
      Map<String, String> intoAttributes = intoService.getAttributes();

      //Put the from values into destination instance for valid options
      for (String key : fromAttributes.keySet()) {
         if (intoAttributes.containsKey(key)) {
            String value = fromAttributes.get(key);
            for (Option option : options) {
               // The first option whose name matches decides the key; a value that the option
               // rejects leaves the target value as it was.
               if (option.getName().equals(key) && option.isValidValue(value)) {
                  intoAttributes.put(key, value);
                  break;
               }
            }
         }
      }

      // Key sets are compared first, and the values are compared only as collections: into {a:1,
      // b:2} after merging from {a:3} gives {a:3, b:2}, whose keys differ, so the result is true.
      boolean modified = !intoAttributes.keySet().equals(fromAttributes.keySet());
      if (!modified) {
         modified = !intoAttributes.values().containsAll(fromAttributes.values());
      }

      return modified;
   }
}
