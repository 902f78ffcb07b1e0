/*
 * Converts the platform's license model into this package's web-service license objects by walking
 * its tree from the license down through modules, features and modes to restrictions. Each level
 * gets a new collection that is attached once it is filled. Restrictions are the only level that
 * branches by type: usage and expiration restrictions each become their own subclass with the
 * start date as month-day-year text. An expiration restriction also gets a day count from today to
 * its computed end date. Any other restriction type stops the whole conversion with an exception.
 */
package com.g1.dcg.managers.license;

import com.pb.spectrum.api.datetime.Date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

/**
 * The class used to convert an internal license to an external license.
 */
public class LicenseConverter {

    /**
     * Converts from an internal license to an external license.
     * 
     * @param internalLicense
     *            the internal license.
     * @return the external license.
     */
    public License fromInternalLicense(
            com.pb.spectrum.platform.server.config.api.license.License internalLicense) {
        // Convert the license.
        License license = new License();
        // Top-level values are copied as is. The converter has no fields, so one instance can
        // convert any number of licenses.
        license.setName(internalLicense.getName());
        license.setCreationDate(internalLicense.getCreationDate());
        license.setVersion(internalLicense.getVersion());
        license.setOsType(internalLicense.getOsType());
        license.setHostName(internalLicense.getHostName());
        license.setCpuLimit(internalLicense.getCpuLimit());
        license.setInfo(internalLicense.getInfo());

        // Convert the modules.
        Collection<Module> modules = new ArrayList<Module>();
        // getModules, and below it getFeatures, getModes and getRestrictions, must each return a
        // non-null collection, since a for-each over null throws NullPointerException. Output
        // order at every level follows the internal collection's iteration order.
        for (com.pb.spectrum.platform.server.config.api.license.Module internalModule : internalLicense
                .getModules()) {
            // Convert the module.
            Module module = new Module();
            module.setName(internalModule.getName());
            module.setInfo(internalModule.getInfo());

            // Convert the features.
            Collection<Feature> features = new ArrayList<Feature>();
            for (com.pb.spectrum.platform.server.config.api.license.Feature internalFeature : internalModule
                    .getFeatures()) {
                // Convert the feature.
                Feature feature = new Feature();
                feature.setName(internalFeature.getName());
                feature.setEnabled(internalFeature.isEnabled());
                feature.setInfo(internalFeature.getInfo());

                // Convert the modes.
                Collection<Mode> modes = new ArrayList<Mode>();
                for (com.pb.spectrum.platform.server.config.api.license.Mode internalMode : internalFeature
                        .getModes()) {
                    // Convert the mode.
                    Mode mode = new Mode();
                    mode.setName(internalMode.getName());
                    mode.setInfo(internalMode.getInfo());

                    // Convert the restrictions.
                    Collection<Restriction> modeRestrictions = new ArrayList<Restriction>();
                    for (com.pb.spectrum.platform.server.config.api.license.Restriction internalModeRestriction : internalMode
                            .getRestrictions()) {
                        // An unsupported restriction anywhere in the tree throws from here, so no
                        // partial license is returned.
                        modeRestrictions
                                .add(this.fromInternalRestriction(internalModeRestriction));
                    }
                    mode.setRestrictions(modeRestrictions);

                    // Add the mode to the feature.
                    modes.add(mode);
                }
                feature.setModes(modes);

                // Add the feature to the module.
                features.add(feature);
            }
            module.setFeatures(features);

            // Add the module to the license.
            modules.add(module);
        }
        license.setModules(modules);

        return license;
    }

    /**
     * Converts from an internal restriction to an external restriction.
     * 
     * @param internalRestriction
     *            the internal restriction.
     * @return the restriction.
     */
    private Restriction fromInternalRestriction(
            com.pb.spectrum.platform.server.config.api.license.Restriction internalRestriction) {

        // Create the restriction.
        Restriction restriction = null;
        // The usage check runs first. An object matching neither type, including null, falls
        // through to the last branch.
        if (internalRestriction instanceof com.pb.spectrum.platform.server.config.api.license.UsageRestriction) {
            // Convert the usage restriction.
            com.pb.spectrum.platform.server.config.api.license.UsageRestriction internalUsageRestriction = (com.pb.spectrum.platform.server.config.api.license.UsageRestriction) internalRestriction;
            UsageRestriction usageRestriction = new UsageRestriction();
            usageRestriction.setId(internalUsageRestriction.getId());
            usageRestriction.setInfo(internalUsageRestriction.getInfo());
            // A new SimpleDateFormat is created on each call, so no instance of that stateful
            // class is shared between threads. The pattern gives a two-digit month, a two-digit
            // day and a four-digit year joined by hyphens, in the default time zone.
            DateFormat startDateFormat = new SimpleDateFormat("MM-dd-yyyy");
            usageRestriction.setStartDate(startDateFormat.format(internalUsageRestriction
                    .getStartDate()));
            usageRestriction.setLimit(internalUsageRestriction.getLimit());
            usageRestriction.setRolloverDuration(internalUsageRestriction.getRolloverDuration());
            usageRestriction.setRolloverAmount(internalUsageRestriction.getRolloverAmount());
            usageRestriction.setWarningAmount(internalUsageRestriction.getWarningAmount());
            usageRestriction.setGraceAmount(internalUsageRestriction.getGraceAmount());
            // Only the usage branch copies a usage count. The expiration branch computes days
            // remaining instead.
            usageRestriction.setUsages(internalUsageRestriction.getUsages());

            // Set the usage restriction.
            restriction = usageRestriction;
        } else if (internalRestriction instanceof com.pb.spectrum.platform.server.config.api.license.ExpirationRestriction) {
            // Convert the expiration restriction.
            com.pb.spectrum.platform.server.config.api.license.ExpirationRestriction internalExpirationRestriction = (com.pb.spectrum.platform.server.config.api.license.ExpirationRestriction) internalRestriction;
            ExpirationRestriction expirationRestriction = new ExpirationRestriction();
            expirationRestriction.setId(internalExpirationRestriction.getId());
            expirationRestriction.setInfo(internalExpirationRestriction.getInfo());
            DateFormat startDateFormat = new SimpleDateFormat("MM-dd-yyyy");
            expirationRestriction.setStartDate(startDateFormat.format(
                    internalExpirationRestriction.getStartDate()
            ));
            expirationRestriction.setLimit(internalExpirationRestriction.getLimit());
            expirationRestriction.setRolloverDuration(internalExpirationRestriction
                    .getRolloverDuration());
            expirationRestriction.setRolloverAmount(internalExpirationRestriction
                    .getRolloverAmount());
            expirationRestriction.setWarningAmount(internalExpirationRestriction
                    .getWarningAmount());
            expirationRestriction.setGraceAmount(internalExpirationRestriction.getGraceAmount());

            // The end date is the start date plus limit days, so limit is read as a day count
            // here. The int cast keeps only the low 32 bits, so a limit outside the int range
            // wraps. Calendar.add rolls months and years over as needed.
            Calendar exp = Calendar.getInstance();
            exp.setTime(internalRestriction.getStartDate());
            exp.add(Calendar.DAY_OF_YEAR, (int) internalRestriction.getLimit());

            Calendar now = Calendar.getInstance();
            // Despite its name, this holds today's date, not the restriction's start.
            // Calendar.MONTH counts from zero, so one is added to pass a one-based month.
            Date startDate = new Date(
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH) + 1,
                    now.get(Calendar.DAY_OF_MONTH)
            );

            // Reading only the year, month and day at both ends drops the time of day, so the gap
            // is counted in whole calendar days. For example, a limit of 30 with a start ten days
            // before today puts the end date twenty days after today.
            Calendar then = Calendar.getInstance();
            then.setTime(exp.getTime());
            Date endDate = new Date(
                    then.get(Calendar.YEAR),
                    then.get(Calendar.MONTH) + 1,
                    then.get(Calendar.DAY_OF_MONTH)
            );

            // The count is computed at conversion time, so the same license converted on a later
            // day reports a different value.
            int daysRemaining = startDate.daysBetween(endDate);
            expirationRestriction.setDaysRemaining(daysRemaining);

            // Set the expiration restriction.
            restriction = expirationRestriction;
        } else {
            // Throw an exception here, unknown Restriction type.
            throw new IllegalArgumentException(
                    "Invalid restriction type: " + internalRestriction.getType()
            );
        }
        
        // Never null here, because each branch either sets restriction or throws.
        return restriction;
    }
}
