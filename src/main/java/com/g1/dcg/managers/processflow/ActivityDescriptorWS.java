/*
 * Holds an activity's name, type and interface metadata as a JAXB value, written as the
 * activityDescriptor element with each property as a child element through its annotated getter.
 * The no-argument constructor leaves all three fields null for the unmarshaller to fill through
 * the setters. The three-argument constructor sets them directly.
 */
package com.g1.dcg.managers.processflow;

import com.pb.spectrum.platform.server.config.api.processflow.ActivityInterface;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * Describes an activity by its name, type and interface metadata.
 *
 */
@XmlRootElement(name = "activityDescriptor")
@XmlType(name = "ActivityDescriptor")
public class ActivityDescriptorWS
{
   private String name;
   private String type;
   
   /**
    * Stored by reference, since neither the constructor nor setMetadata copies it, so later
    * changes to the passed object show through getMetadata.
    */
   private ActivityInterface metadata;
   
   public ActivityDescriptorWS()
   {
      
   }

   /**
    * @param name
    * @param type
    * @param metadata
    */
   public ActivityDescriptorWS(String name, String type, ActivityInterface metadata)
   {
      super();
      this.name = name;
      this.type = type;
      this.metadata = metadata;
   }

   /**
    * @return the name
    */
   @XmlElement
   public String getName()
   {
      return name;
   }

   /**
    * @return the type
    */
   @XmlElement
   public String getType()
   {
      return type;
   }

   /**
    * @return the metadata
    */
   @XmlElement
   public ActivityInterface getMetadata()
   {
      return metadata;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setType(String type)
   {
      this.type = type;
   }

   public void setMetadata(ActivityInterface metadata)
   {
      this.metadata = metadata;
   }
}
